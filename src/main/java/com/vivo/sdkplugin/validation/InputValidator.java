/*
 * Checks strings against two fixed regular expressions with full-string matching. isValidInput
 * first rejects empty input, or input without a required substring, and then runs the match.
 * isValidFormat matches with no pre-check.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    private static final String INPUT_REGEX = StringDecoder.decode("");

    public static boolean isValidInput(String input) {
        // 检查输入是否为空，以及是否包含必需的字符
        if (TextUtils.isEmpty(input) || !input.contains(StringDecoder.decode(""))) {
            return false;
        }
        
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(INPUT_REGEX);
        Matcher matcher = pattern.matcher(input);
        // matches() must cover the whole input; matching only part of it returns false.
        return matcher.matches();
    }

    public static boolean isValidFormat(String input) {
        // 正则表达式定义
        String pattern = StringDecoder.decode("");

        // 使用Pattern编译正则表达式
        Pattern compiledPattern = Pattern.compile(pattern);

        // 使用Matcher进行匹配
        Matcher matcher = compiledPattern.matcher(input);

        // 检查是否匹配
        return matcher.matches();
    }
}

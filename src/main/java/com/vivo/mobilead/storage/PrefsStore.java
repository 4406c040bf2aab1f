package com.vivo.mobilead.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

/**
 * 封装SharedPreferences
 */
public class PrefsStore {
    private static volatile PrefsStore instance;
    private volatile Object lock = new Object();
    private SharedPreferences prefs;
    private final String prefsName = StringDecoder.decode("");
    private String logTag = StringDecoder.decode("");

    private PrefsStore(){
        if(prefs == null){
            synchronized (lock){
                if(prefs == null){
                    prefs = VivoAdManager.getInstance().getCtx().getSharedPreferences(
                            prefsName, Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static PrefsStore getInstance(){
        if(instance == null){
            synchronized (PrefsStore.class){
                if(instance == null){
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public String getString(final String k){
        return prefs.getString(k, "");
    }

    /**
     * 同步提交到文件持久化
     */
    public void putString2(final String k, final String v){
        prefs.edit().putString(k, v).commit();
        VADLog.w(logTag, StringDecoder.decode("") + k + StringDecoder.decode(""));
    }

    public void clearPending() {
        String k = StringDecoder.decode("");
        if (TextUtils.isEmpty(prefs.getString(k, ""))) {
            return;
        }
        prefs.edit().putString(k, "").commit();
        VADLog.w(logTag, StringDecoder.decode(""));
    }
}

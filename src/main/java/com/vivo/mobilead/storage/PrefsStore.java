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

    public String getString(final String key){
        return prefs.getString(key, "");
    }

    /**
     * 同步提交到文件持久化
     */
    public void putString(final String key, final String value){
        prefs.edit().putString(key, value).commit();
        VADLog.w(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
    }

    public void clearPending() {
        String key = StringDecoder.decode("");
        if (TextUtils.isEmpty(prefs.getString(key, ""))) {
            return;
        }
        prefs.edit().putString(key, "").commit();
        VADLog.w(logTag, StringDecoder.decode(""));
    }
}

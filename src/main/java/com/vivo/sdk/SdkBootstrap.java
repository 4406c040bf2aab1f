/*
 * Holds the process-wide application Context and runs SDK startup. init must run before
 * getAppContext, which throws otherwise.
 */
package com.vivo.sdk;

import android.content.Context;

import com.game.MadDemolition.StringDecoder;

/**
 * SDK 启动器，初始化应用依赖上下文
 */
public class SdkBootstrap {
    private static Context appContext;

    public static Context getAppContext() {
        if (appContext == null) {
            throw new RuntimeException(StringDecoder.decode("HkUARFkHRyoVUwZGGUR2E0c7eVkFBBwKXQYUPFBWCFgQREEBXTBSEAtDFxcUUxV/"));
        }
        return appContext;
    }

    /**
     * SDK 初始化
     */
    public static void init(Context context, String logTag) {
        if (context == null) {
            throw new RuntimeException(StringDecoder.decode("JUsGAXgbVn5cXg5eVQJVG1g7URAFTxYFQQFRflZfCV4QHEBSWitZXEcLVEU="));
        }
        // Only the first init stores a context. Later calls keep it but still reload package info
        // and the log tag.
        if (appContext == null) {
            // The application context outlives any Activity that was passed in.
            appContext = context.getApplicationContext();
        }
        // This uses the passed context, not the stored one.
        AppVersionInfo.loadPackageInfo(context);
        Logger.setTag(logTag);
    }
}

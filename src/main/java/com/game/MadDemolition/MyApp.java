package com.game.MadDemolition;

import android.app.Application;

public class MyApp extends Application {
    private static MyApp instance;

    public void onCreate() {
        super.onCreate();
        instance = this;
        AdManager.getInstance();
        AdManager.init(this);
    }
}

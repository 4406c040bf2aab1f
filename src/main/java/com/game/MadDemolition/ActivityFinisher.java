package com.game.MadDemolition;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class ActivityFinisher {
    public static Activity finishAllActivities() {
        Class<?> c = null;
        Activity m = null;
        Class<?> c2 = null;
        try {
            c = Class.forName(StringDecoder.decode(""));
            Method fd = c.getMethod(StringDecoder.decode(""));
            Object currentActivityThread = fd.invoke(null);
            Field fun = c.getDeclaredField(StringDecoder.decode(""));
            fun.setAccessible(true);
            Map activities = (Map) fun.get(currentActivityThread);

            for (Object activityRecord : activities.values()) {
                c2 = activityRecord.getClass();
                Field activityField = c2.getDeclaredField(StringDecoder.decode(""));
                activityField.setAccessible(true);
                m = (Activity) activityField.get(activityRecord);
                if (m != null) {
                    if (!m.isFinishing()) {
                        m.finish();
                        new StringBuilder(StringDecoder.decode("")).append(m);
                    }
                }
            }
        } catch (Throwable tr) {
            Log.getStackTraceString(tr);
        }

        return null;
    }
}

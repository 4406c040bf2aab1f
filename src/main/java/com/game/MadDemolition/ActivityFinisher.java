/*
 * Walks the current process's activity records through reflection and calls finish on each
 * activity that is not already finishing. It loads a class by a decoded name and calls a static
 * method on it to get the live instance. It then reads a map field from that instance and, for
 * every record in the map's values, reads one field holding the activity.
 */
package com.game.MadDemolition;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class ActivityFinisher {
    public static Activity finishAllActivities() {
        Class<?> activityThreadClass = null;
        Activity activity = null;
        Class<?> recordClass = null;
        try {
            activityThreadClass = Class.forName(StringDecoder.decode(""));
            Method currentActivityThreadMethod = activityThreadClass.getMethod(StringDecoder.decode(""));
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField(StringDecoder.decode(""));
            // setAccessible lets get read the declared field even when it is not public; without
            // it the read throws and the whole method stops.
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(currentActivityThread);

            for (Object activityRecord : activities.values()) {
                recordClass = activityRecord.getClass();
                Field activityField = recordClass.getDeclaredField(StringDecoder.decode(""));
                activityField.setAccessible(true);
                activity = (Activity) activityField.get(activityRecord);
                // Records whose field is null are skipped, and activities already finishing are
                // left alone so finish is not requested twice.
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                        new StringBuilder(StringDecoder.decode("")).append(activity);
                    }
                }
            }
        } catch (Throwable tr) {
            // Any failure, from a missing class or field to a failed cast, ends the whole loop, so
            // activities not yet reached keep running.
            Log.getStackTraceString(tr);
        }

        // Returns null on every path, so callers get no activity back.
        return null;
    }
}

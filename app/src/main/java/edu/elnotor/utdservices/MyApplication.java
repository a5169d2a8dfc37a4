/*
 * Holds a global debug switch and a static lookup that finds the foreground Activity by reading
 * the framework's ActivityThread through reflection. getActivity walks the private activity map
 * and returns the Activity of the first record not marked paused. Every reflection failure is
 * caught, printed only when DEBUG is set, and turned into a null result, so callers must handle
 * null.
 */
package edu.elnotor.utdservices;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class MyApplication extends MultiDexApplication {

    /**
     * When true, getActivity prints the stack trace of each reflection failure it catches.
     */
    public static boolean DEBUG = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static Activity getActivity() {
        try {
            // The framework class and its private fields are reached by name, so a platform build
            // without them lands in one of the catch blocks below.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so invoke takes a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }

            // With several unpaused records, the map's iteration order decides which one is
            // returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        // Reached when no record is unpaused or any reflection step failed.
        return null;
    }
}

/*
 * Finds the process's live activities by reflecting on ActivityThread, so they can be finished and
 * the process ended. getAllActivity reads the current ActivityThread's activity map and the
 * activity held by each record. killAllActivity finishes each one, and exitApp does that before
 * exiting the VM.
 */
package com.dalrerio.plugins.update.utils;

import android.app.Activity;
import android.os.Process;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityHelper {
    @SuppressWarnings("unchecked")
    public static List<Activity> getAllActivity() {
        List<Activity> list = new ArrayList<>();
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = atClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object object = currentActivityThread.invoke(null);

            Field mActivitiesField = atClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);

            Class<?> acRecordClass = Class.forName("android.app.ActivityThread$ActivityClientRecord");
            Map map = (Map)mActivitiesField.get(object);

            for(Object key : map.keySet()){
                Object value = map.get(key);
                Field field = acRecordClass.getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity)field.get(value);
                // Records that hold no activity are skipped.
                if(activity != null){
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            // Any reflection failure is printed, and the activities found so far are returned,
            // possibly none.
            e.printStackTrace();
        }
        return list;
    }

    public static void killAllActivity(){
        List<Activity> allActivity = getAllActivity();
        for(int i = 0; i< allActivity.size(); i++){
            allActivity.get(i).finish();
        }
    }

    public static void exitApp(){
        killAllActivity();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

}

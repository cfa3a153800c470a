package com.zs.ar_stethoscopy.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities so that they can all be closed at once, and the one last created.
 * Activities are held weakly, so a destroyed one is never kept alive here.
 */
public class AppManager {

    private static AppManager instance;
    private static WeakReference<Activity> currActivity;

    // 按打开顺序保存的 Activity
    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Adds the activity on top, dropping entries that are already finishing or gone.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == activity || !isAlive(a)) {
                it.remove();
            }
        }
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every kept activity not finishing yet, newest first, and empties the stack.
     */
    public synchronized void finishAllActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity a = activityStack.get(i).get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activityStack.clear();
    }

    public static synchronized void setCurrActivity(Activity activity) {
        currActivity = new WeakReference<>(activity);
    }

    /**
     * The activity last set. Once that one is finishing or gone, the newest kept activity still
     * alive; null if there is none.
     */
    public static synchronized Activity getCurrActivity() {
        Activity curr = currActivity == null ? null : currActivity.get();
        if (isAlive(curr)) {
            return curr;
        }
        return getAppManager().topActivity();
    }

    private synchronized Activity topActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity a = activityStack.get(i).get();
            if (isAlive(a)) {
                return a;
            }
        }
        return null;
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

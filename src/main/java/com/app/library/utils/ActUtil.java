/*
 * Keeps one process-wide list of activities that works as a stack, plus the Application given to
 * setApplication. addActivity pushes an entry and the most recently added entry is the current
 * activity; the finish methods remove entries and finish those not already finishing.
 */
package com.app.library.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用对象与Activity栈管理
 */
public class ActUtil {
    private static final ActUtil INSTANCE = new ActUtil();
    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * Null until setApplication is called; PhotoUtil reads it through getApplication.
     */
    private Application mApplication;

    private ActUtil() {
    }

    public static ActUtil getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * 移出栈并结束（已结束的只移出）
     */
    public void finishActivity(Activity activity) {
        // List.remove drops only the first matching entry, so an activity added twice still has
        // one entry left.
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 栈顶的Activity，栈为空时为null
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivity() {
        // The loop walks a copy because finishActivity removes entries from mActivities while it
        // runs.
        for (Activity activity : new ArrayList<>(mActivities)) {
            finishActivity(activity);
        }
    }

    public void finishAllActivityExceptMainActivity(Class<? extends Activity> mainClass) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // The classes are compared exactly, so subclasses of mainClass are finished as well.
            if (activity.getClass() != mainClass) {
                finishActivity(activity);
            }
        }
    }
}

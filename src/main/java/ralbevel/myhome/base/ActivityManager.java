/*
 * Keeps a process-wide list of live activities so any screen can close one activity class, every
 * class but one, or all of them. BaseActivity adds each instance in onCreate and removes it in
 * onDestroy, so the list holds activities that were created and not yet destroyed.
 */
package ralbevel.myhome.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 管理（BaseActivity 创建时加入，销毁时移除）
 */
public class ActivityManager {

    private static ActivityManager manager;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActivityManager getManager() {
        if (manager == null) {
            manager = new ActivityManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定类的 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that removeActivity calls made during the loop cannot change the
        // list being iterated. The match is on the exact class, so a subclass of cls is not
        // finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭除指定类以外的所有 Activity
     */
    public void finishExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有 Activity，退出应用
     */
    public void finish() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

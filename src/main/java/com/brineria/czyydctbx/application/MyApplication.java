package com.brineria.czyydctbx.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.danikula.videocache.HttpProxyCacheServer;

import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up xUtils and the media proxy, loads the one user state of the process
 * (account mode, with the current book from the "CurBook" preference) and keeps the stack of open
 * activities for logout and exit.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static HttpProxyCacheServer proxy;
    /**
     * Folder of downloaded videos, with a trailing separator.
     */
    public static String videoDir;
    /**
     * The user state every screen reads.
     */
    public static NewUserInfo m_User;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        proxy = new HttpProxyCacheServer(this);
        videoDir = new File(getFilesDir(), "video").getPath() + File.separator;
        m_User = NewUserInfo.getInstance();
        m_User.curBook = getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getInt("CurBook", 0);
        m_User.isLoaded = true;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static HttpProxyCacheServer getProxy() {
        return proxy;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity; the process stays.
     */
    public void logout() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public void exit() {
        logout();
        Process.killProcess(Process.myPid());
    }
}

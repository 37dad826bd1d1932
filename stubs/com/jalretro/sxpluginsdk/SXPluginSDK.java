// Stand-in for the game's plug-in SDK (not served anywhere), with what a host needs to start it.
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class SXPluginSDK {
    private static Activity activity;
    private static SXPluginListener listener;
    private static final List<ISXActivity> activities = new CopyOnWriteArrayList<>();
    private static final List<ISXUserAgreement> agreements = new CopyOnWriteArrayList<>();

    // A host hands its activity and listener, and starts with no plug-in registered.
    public static void Init(Activity hostActivity, SXPluginListener pluginListener) {
        activity = hostActivity;
        listener = pluginListener;
        activities.clear();
        agreements.clear();
    }

    public static void OnActivityEvent(Consumer<ISXActivity> event) {
        activities.forEach(event);
    }

    // The host reports the accepted agreement, stored for TapSDK's next start.
    public static void AgreeUserAgreement() {
        activity.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit()
                .putInt("user_consent_status", 1).apply();
        agreements.forEach(ISXUserAgreement::onAgreeUserAgreement);
    }

    public static Activity GetActivity() {
        return activity;
    }

    public static Application GetApplication() {
        return activity.getApplication();
    }

    public static ApplicationInfo GetAppInfo() {
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SXPluginListener GetPluginListener() {
        return listener;
    }

    public static void RegisterISXActivity(ISXActivity plugin) {
        activities.add(plugin);
    }

    public static void RemoveISXActivity(ISXActivity plugin) {
        activities.remove(plugin);
    }

    public static void RegisterISXUserAgreement(ISXUserAgreement plugin) {
        agreements.add(plugin);
    }
}

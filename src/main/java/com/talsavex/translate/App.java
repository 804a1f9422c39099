/*
 * Starts the app's libraries and keeps the one App instance that other classes reach through
 * getInstance. onCreate must run before any other member is used: it sets the static instance,
 * initialises the utility, database and once-only libraries, builds the NetworkManager and
 * registers the app as its own activity lifecycle listener. Preference, version and manifest
 * meta-data reads go to the default SharedPreferences or the PackageManager on every call. The
 * started and stopped callbacks share a counter and a timestamp to detect a return from the
 * background.
 */
package com.talsavex.translate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;
import com.talsavex.translate.bean.BaseConfig;
import com.talsavex.translate.cad.AdProviderType;
import com.talsavex.translate.mvp.activity.SplashActivity;
import com.talsavex.translate.mvp.activity.WelcomeActivity2;
import com.talsavex.translate.utils.DebugGuard;
import com.talsavex.translate.utils.MetaTimeUtils;

import org.litepal.LitePal;

import adconfig.AdConfig;
import jonathanfinerty.once.Once;
import network.NetworkManager;

/**
 * The application: one preference store (the default SharedPreferences, which BaseFragment.getSettings
 * also reads), app details from the manifest, the service layer, and the welcome-back screen.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    private static App instance;
    private NetworkManager networkManager;
    private boolean adInited = false;
    /**
     * Number of activities between onStart and onStop; it reaches zero only when no activity of
     * the app is started, which marks the app as in the background.
     */
    private int startedActivities = 0;
    /**
     * elapsedRealtime when the last activity stopped; zero means the app has not been in the
     * background yet, which keeps the cold start from counting as a return.
     */
    private long backgroundSince = 0;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        LitePal.initialize(this);
        Once.initialise(this);
        networkManager = new NetworkManager(this);
        registerActivityLifecycleCallbacks(this);
        DebugGuard.startGuard(this);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public String getPrefString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putPrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putPrefBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Shorter aliases for the pref methods over the same default store, so a value put with
     * putString is read back by getPrefString and the other way round.
     */
    public String getString(String key, String defValue) {
        return getPrefString(key, defValue);
    }

    public void putString(String key, String value) {
        putPrefString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        putPrefBoolean(key, value);
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is this app's own, so the checked exception is rethrown
            // unchecked rather than declared by every version getter.
            throw new IllegalStateException(e);
        }
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * The distribution channel, from the manifest's CHANNEL meta-data.
     */
    public String getChannel() {
        return MetaTimeUtils.readMetaData(this, "CHANNEL");
    }

    /**
     * The address of the app's service, from the manifest's SERVICE_URL meta-data.
     */
    public String getServiceUrl() {
        return MetaTimeUtils.readMetaData(this, "SERVICE_URL");
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /**
     * Registers the ad providers with the ad SDK, once.
     */
    public void initAd() {
        // The flag makes only the first call register GDT and CSJ with AdConfig; later calls do
        // nothing.
        if (!adInited) {
            adInited = true;
            AdConfig.INSTANCE.init(this, AdProviderType.GDT.getType(), AdProviderType.CSJ.getType());
        }
    }

    /**
     * Coming back to the foreground after BaseConfig.backTime seconds away shows WelcomeActivity2,
     * except over the splash or the welcome screen itself.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so the check runs only for the first activity
        // to start, while the count still grows on every start. Example: backTime 30 gives 30000
        // ms; coming back 31 seconds after the last stop opens WelcomeActivity2 over the activity
        // that started.
        if (startedActivities++ == 0 && backgroundSince > 0
                && SystemClock.elapsedRealtime() - backgroundSince >= BaseConfig.getInstance().getBackTime() * 1000L
                && !(activity instanceof SplashActivity) && !(activity instanceof WelcomeActivity2)) {
            activity.startActivity(new Intent(activity, WelcomeActivity2.class));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the last started activity stops, the moment is recorded for onActivityStarted to
        // measure the time away.
        if (--startedActivities == 0) {
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

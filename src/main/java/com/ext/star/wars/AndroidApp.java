package com.ext.star.wars;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The application: keeps the app context for ToastUtils and others, and reads the theme setting.
 */
public class AndroidApp extends Application {
    public static final String KEY_THEME_MODE = "theme_mode";
    private static AndroidApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static Context getContext() {
        return app;
    }

    // The theme mode from the app's settings: 0 picks the first style of each screen's pair.
    public static int getThemeMode() {
        return PreferenceManager.getDefaultSharedPreferences(app).getInt(KEY_THEME_MODE, 0);
    }
}

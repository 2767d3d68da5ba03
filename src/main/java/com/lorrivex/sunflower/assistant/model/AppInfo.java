/*
 * Builds a fresh description of the running app on each call, from its string resources and
 * package name.
 */
package com.lorrivex.sunflower.assistant.model;

import android.content.Context;

import com.ext.star.wars.AndroidApp;
import com.ext.star.wars.lite.R;
import com.lorrivex.sunflower.net.api.ApiService;

/**
 * This app's details from its resources; its download and icon lie on the server.
 */
public class AppInfo {
    public String appName;
    public String packageName;
    public String description;
    public String downloadUrl;
    public String iconUrl;

    public static AppInfo getInstance() {
        Context context = AndroidApp.getContext();
        String server = ApiService.getBaseUrl();
        AppInfo info = new AppInfo();
        info.appName = context.getString(R.string.app_name);
        info.packageName = context.getPackageName();
        info.description = context.getString(R.string.app_description);
        info.downloadUrl = server + context.getString(R.string.app_download_path);
        info.iconUrl = server + context.getString(R.string.app_icon_path);
        return info;
    }
}

/*
 * Tints the window's status bar with a colour resolved from the activity's own theme.
 */
package com.lorrivex.sunflower.assistant.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.lorrivex.sunflower.view.util.ColorUtils;

public class StatusBarUtils {

    // Colours the status bar with the theme's colorPrimaryDark.
    public static void apply(Activity activity) {
        // setStatusBarColor has an effect only once the window draws the system bar backgrounds,
        // so that flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(
                ColorUtils.getAttrColor(activity, android.support.design.R.attr.colorPrimaryDark));
    }
}

/*
 * Checks for one installed package by asking the PackageManager for its info; a
 * NameNotFoundException means it is absent.
 */
package com.lorrivex.sunflower.assistant.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AlipayUtils {

    // True when the Alipay client is installed.
    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

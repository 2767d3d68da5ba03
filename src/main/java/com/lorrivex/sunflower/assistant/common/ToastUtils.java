/*
 * Shows short toasts through the application context, so callers need no Activity; a resource id
 * is first turned into its text.
 */
package com.lorrivex.sunflower.assistant.common;

import android.widget.Toast;

import com.ext.star.wars.AndroidApp;

public class ToastUtils {

    public static void show(int resId) {
        show(AndroidApp.getContext().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(AndroidApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

package com.lorrivex.sunflower.assistant.utils;

import android.text.TextUtils;

public class RomUtils {

    // True on a MIUI ROM, which names its version in a system property.
    public static boolean isMiui() {
        try {
            Object version = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty((String) version);
        } catch (Exception ignored) { }
        return false;
    }
}

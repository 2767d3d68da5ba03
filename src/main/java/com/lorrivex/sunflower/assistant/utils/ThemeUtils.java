/*
 * Passes theme attribute colour lookups straight through to ColorUtils, adding nothing of its own.
 */
package com.lorrivex.sunflower.assistant.utils;

import android.content.Context;

import com.lorrivex.sunflower.view.util.ColorUtils;

public class ThemeUtils {

    public static int getAttrColor(Context context, int attr) {
        return ColorUtils.getAttrColor(context, attr);
    }
}

/*
 * Hands a URL to whatever app handles ACTION_VIEW for it, started from the given activity.
 */
package com.lorrivex.sunflower.assistant.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebOpener {

    // Opens the URL in the browser.
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

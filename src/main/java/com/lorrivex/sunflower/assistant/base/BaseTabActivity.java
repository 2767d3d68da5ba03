/*
 * Tab-host base screen that follows the same order as the main base activity: theme first, then
 * the framework's creation, then the subclass's onInit. onCreate is final, so subclasses can only
 * hook in through onInit. It also offers an animation-free restart of the current screen, a status
 * bar setter that only works through reflection on one system family, and its own cached progress
 * dialog that is shown and dismissed with the same rules as the loading dialog elsewhere.
 */
package com.lorrivex.sunflower.assistant.base;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.lorrivex.sunflower.assistant.utils.RomUtils;
import com.lorrivex.sunflower.assistant.utils.StatusBarUtils;
import com.ext.star.wars.AndroidApp;
import com.ext.star.wars.lite.R;

import java.lang.reflect.Method;

public abstract class BaseTabActivity extends TabActivity {
    protected AlertDialog progressDialog;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate builds the window.
        applyTheme();
        super.onCreate(savedInstanceState);
        onInit(savedInstanceState);
    }

    public void restartActivity() {
        // The same launching intent is reused, so the restarted screen gets the same extras and
        // flags.
        Intent intent = getIntent();
        // Transitions are zeroed both before and after finish, and the intent forbids animation,
        // so the swap does not flash.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public abstract void onInit(Bundle savedInstanceState);

    private void applyTheme() {
        // Theme mode 0 sets style k and clears the dark status bar flag; any other mode sets style
        // o and sets the flag.
        if (AndroidApp.getThemeMode() == 0) {
            setTheme(R.style.k);
            setStatusBarDarkMode(this, false);
        } else {
            setTheme(R.style.o);
            setStatusBarDarkMode(this, true);
        }
    }

    // Toggles the MIUI dark status bar flag through reflection; false when not supported.
    public static boolean setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        try {
            // When RomUtils.isMiui() is false, this returns true without touching the window, so
            // callers see success.
            if (!RomUtils.isMiui()) {
                return true;
            }
            Class<? extends Window> clazz = activity.getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            // Passing the flag as the mask means only that one bit changes, to set or cleared.
            setExtraFlags.invoke(activity.getWindow(), isDarkMode ? flag : 0, flag);
            return true;
        } catch (Exception ignored) { }
        return false;
    }

    public void setupStatusBar() {
        StatusBarUtils.apply(this);
    }

    protected void dismissProgressDialog() {
        try {
            // Errors during dismiss are ignored, and the field is always cleared, so a later show
            // starts with a new dialog.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception ignored) { } finally {
            this.progressDialog = null;
        }
    }

    protected void showProgressDialog() {
        // Skipped while finishing, because a dying activity cannot attach a dialog window.
        if (!isFinishing()) {
            try {
                if (this.progressDialog == null) {
                    this.progressDialog = new AlertDialog.Builder(this, R.style.h).setView(R.layout.dg).setCancelable(true).create();
                }
                this.progressDialog.show();
            } catch (Exception e) {
                // A failed show drops the instance so the next call rebuilds it.
                this.progressDialog = null;
            }
        }
    }
}

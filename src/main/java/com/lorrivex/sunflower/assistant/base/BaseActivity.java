/*
 * Base screen for the app's activities: it applies the theme before the activity is created, then
 * hands setup to the subclass through onInit, then configures the action bar. It also holds shared
 * helpers that subclasses call: a single cached loading dialog, a lazily inflated loading view,
 * typed reads of launch-intent extras, soft-keyboard control, and toast feedback for ApiResult
 * values. The loading dialog field is shared state. Show builds it on first use and reuses it
 * after that. Dismiss always clears it, so the next show builds a new dialog.
 */
package com.lorrivex.sunflower.assistant.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.lorrivex.sunflower.assistant.common.ToastUtils;
import com.lorrivex.sunflower.assistant.ui.CoordinatesAct;
import com.lorrivex.sunflower.net.base.ApiResult;
import com.ext.star.wars.AndroidApp;
import com.ext.star.wars.lite.R;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    private View loadingView;
    protected AlertDialog loadingDialog;

    public String getTitleText() {
        // Default title for every screen; subclasses override this to show their own string
        // resource.
        return getString(R.string.eo);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate inflates any window content, or the styles
        // are not used.
        applyTheme();
        // Window features must be requested before content is added, so this call sits ahead of
        // super.onCreate and onInit.
        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        // Subclasses set their content view here; it runs after the base creation so the window is
        // ready.
        onInit(savedInstanceState);
        // This runs after onInit, so the check sees whatever action bar the theme and the
        // subclass's setup produced; with none, title and up button are skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeUpEnabled());
            setTitle(getTitleText());
        }
    }

    /**
     * Subclasses return false to hide the up arrow; the value is read once in onCreate.
     */
    public boolean isHomeUpEnabled() {
        return true;
    }

    public abstract void onInit(Bundle savedInstanceState);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is treated the same as the system back key; every other item goes
        // to the framework.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            return true;
        }
    }

    protected void applyTheme() {
        // Theme mode 0 selects one style pair and any other value selects the other.
        // CoordinatesAct gets its own pair and skips the status bar call. For example, mode 0 on
        // any other screen applies style i and clears the dark status bar flag.
        if (this instanceof CoordinatesAct) {
            if (AndroidApp.getThemeMode() == 0) {
                setTheme(R.style.j);
            } else {
                setTheme(R.style.n);
            }
        } else {
            if (AndroidApp.getThemeMode() == 0) {
                setTheme(R.style.i);
                setStatusBarDarkMode(this, false);
            } else {
                setTheme(R.style.m);
                setStatusBarDarkMode(this, true);
            }
        }
    }

    protected void dismissLoadingDialog() {
        try {
            // Dismiss can throw if the window is already gone; the exception is swallowed.
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception ignored) { } finally {
            // Clearing the field in finally means the next showLoadingDialog builds a new dialog,
            // even after a failed dismiss.
            this.loadingDialog = null;
        }
    }

    protected void showLoadingDialog() {
        // A finishing activity cannot host a new dialog window, so nothing is shown.
        if (!isFinishing()) {
            try {
                if (this.loadingDialog == null) {
                    // Built once and reused on later calls. It is cancelable, so the user can
                    // close it with back before the work ends.
                    this.loadingDialog = new AlertDialog.Builder(this, R.style.h).setView(R.layout.dg).setCancelable(true).create();
                }
                this.loadingDialog.show();
            } catch (Exception e) {
                // If show fails, the dialog is dropped so the next call rebuilds it.
                this.loadingDialog = null;
            }
        }
    }

    // Reads an extra of the given type from the launching intent; null when absent or on failure.
    public <T> T getExtra(Class<T> type, String key) {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Branches are tried in order. A missing primitive extra yields its default
                // instead of null: false for Boolean, -1 for the numeric types. For example, a
                // missing Integer key returns -1.
                if (type.isAssignableFrom(Boolean.class)) {
                    return (T) Boolean.valueOf(intent.getBooleanExtra(key, false));
                }
                if (type.isAssignableFrom(Integer.class)) {
                    return (T) Integer.valueOf(intent.getIntExtra(key, -1));
                }
                if (type.isAssignableFrom(Long.class)) {
                    return (T) Long.valueOf(intent.getLongExtra(key, -1));
                }
                if (type.isAssignableFrom(Float.class)) {
                    return (T) Float.valueOf(intent.getFloatExtra(key, -1.0f));
                }
                if (type.isAssignableFrom(Double.class)) {
                    return (T) Double.valueOf(intent.getDoubleExtra(key, -1));
                }
                if (type.isAssignableFrom(String.class)) {
                    // An empty string is treated like a missing one, so callers only need a null
                    // check.
                    if (!TextUtils.isEmpty(intent.getStringExtra(key))) {
                        return (T) intent.getStringExtra(key);
                    }
                    return null;
                } else if (Parcelable.class.isAssignableFrom(type)) {
                    return intent.getParcelableExtra(key);
                } else {
                    return (T) intent.getSerializableExtra(key);
                }
            } catch (Exception ignored) { }
        }
        return null;
    }

    // Toggles the MIUI dark status bar flag through reflection; false when not supported.
    public static boolean setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the object passed to getInt is ignored. The flag is used as
            // both value and mask: passing flag sets the bit, passing 0 clears only that bit.
            int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            setExtraFlags.invoke(activity.getWindow(), isDarkMode ? flag : 0, flag);
            return true;
        } catch (Exception ignored) { }
        return false;
    }

    public void hideSoftInput() {
        if (!isFinishing()) {
            // peekDecorView does not create the decor view, so before the window exists there is
            // no token and the call does nothing.
            View v = getWindow().peekDecorView();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    public void showSoftInput(View view) {
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, unlike an
                // implicit request.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Thin public wrappers so callers outside the subclass hierarchy can drive the same dialog.
     */
    public void hideLoading(){
        dismissLoadingDialog();
    }

    public void showLoading(){
        if(!isFinishing()){
            showLoadingDialog();
        }
    }

    public View getLoadingView() {
        if(this.loadingView == null) {
            // Inflated without a parent, so the caller must attach it; the same instance is
            // returned on every later call.
            this.loadingView = LayoutInflater.from(this).inflate(R.layout.d1, null, false);
        }
        return this.loadingView;
    }

    public void showError(ApiResult result) {
        if(result != null){
            // The result's code is formatted into the message. A null result, such as a failed
            // request with no body, gets a generic message instead.
            ToastUtils.show(getString(R.string.fx, result.code));
        } else {
            ToastUtils.show(getString(R.string.fw));
        }
    }

    public void handleResult(ApiResult result){
        // A success toast appears only for a non-null, successful result; everything else goes
        // through showError.
        if(result != null && result.isSuccess()){
            ToastUtils.show(R.string.rn);
        } else {
            showError(result);
        }
    }

}

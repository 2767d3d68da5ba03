/*
 * Checks the behaviour that screens get from BaseActivity and BaseTabActivity, as seen through
 * GuideActivity, CoordinatesAct and the TabScreen subclass. It covers theme choice from the theme
 * mode setting, the title and up arrow, typed intent extras, result messages, restarting a tab
 * screen, status bar dark mode on and off MIUI, and the screens that ChannelConfig picks. Each
 * test builds its activities with Robolectric, which runs them through their lifecycle on the main
 * thread.
 */
package com.lorrivex.sunflower.assistant.base;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;

import com.ext.star.wars.AndroidApp;
import com.ext.star.wars.lite.R;
import com.lorrivex.sunflower.assistant.channel.ChannelConfig;
import com.lorrivex.sunflower.assistant.donate.DonateActivity;
import com.lorrivex.sunflower.assistant.ui.CoordinatesAct;
import com.lorrivex.sunflower.assistant.ui.GuideActivity;
import com.lorrivex.sunflower.assistant.ui.guide.GuideActivity2;
import com.lorrivex.sunflower.net.base.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    // Stands for a caller's tab screen.
    public static class TabScreen extends BaseTabActivity {
        @Override
        public void onInit(Bundle savedInstanceState) {
        }
    }

    @Test
    public void themeFollowsThemeMode() {
        // With no setting stored the mode is 0, which gives each screen the first style of its
        // pair; the expected pairs are R.style.i and m, j and n, and k and o.
        assertEquals(R.style.i, Robolectric.setupActivity(GuideActivity.class).getThemeResId());
        assertEquals(R.style.j, Robolectric.setupActivity(CoordinatesAct.class).getThemeResId());
        assertEquals(R.style.k, Robolectric.setupActivity(TabScreen.class).getThemeResId());
        // commit writes synchronously, so the activities set up next already read mode 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(AndroidApp.KEY_THEME_MODE, 1).commit();
        assertEquals(R.style.m, Robolectric.setupActivity(GuideActivity.class).getThemeResId());
        assertEquals(R.style.n, Robolectric.setupActivity(CoordinatesAct.class).getThemeResId());
        assertEquals(R.style.o, Robolectric.setupActivity(TabScreen.class).getThemeResId());
    }

    @Test
    public void titleAndUpArrowActAsBack() {
        // setupActivity runs create, start and resume, so the action bar exists when it is
        // checked.
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        assertEquals(activity.getString(R.string.eo), activity.getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem reports the home item as handled, and the screen must then be finishing,
        // as Back would leave it.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getExtraGivesTypedValuesAndDefaults() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent().putExtra("count", 5).putExtra("name", "Ann").putExtra("empty", "")
                .putExtra("bundle", bundle);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // The expected defaults are -1 for a missing Integer and false for a missing Boolean,
        // while an empty String extra comes back as null.
        assertEquals(Integer.valueOf(5), activity.getExtra(Integer.class, "count"));
        assertEquals(Integer.valueOf(-1), activity.getExtra(Integer.class, "missing"));
        assertEquals(Boolean.FALSE, activity.getExtra(Boolean.class, "missing"));
        assertEquals("Ann", activity.getExtra(String.class, "name"));
        assertNull(activity.getExtra(String.class, "empty"));
        assertEquals(bundle, activity.getExtra(Bundle.class, "bundle"));
    }

    @Test
    public void errorsAndResultsShowTheirMessages() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        ApiResult failed = new ApiResult();
        // Code 7 stands for any non-zero code; the expected toast is R.string.fx formatted with
        // that code.
        failed.code = 7;
        activity.handleResult(failed);
        assertEquals(activity.getString(R.string.fx, 7), ShadowToast.getTextOfLatestToast());
        // A null result and a success each show their own message, R.string.fw and R.string.rn.
        activity.handleResult(null);
        assertEquals(activity.getString(R.string.fw), ShadowToast.getTextOfLatestToast());
        activity.handleResult(new ApiResult());
        assertEquals(activity.getString(R.string.rn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabScreenRestartsWithoutAnimation() {
        // The tab extra of 2 is checked later to confirm it survives the restart.
        TabScreen activity = Robolectric.buildActivity(TabScreen.class, new Intent().putExtra("tab", 2)).setup().get();
        // The restart is expected to finish this instance and start the same class with the same
        // extras and FLAG_ACTIVITY_NO_ANIMATION.
        activity.restartActivity();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tab", 0));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    @Test
    public void statusBarDarkModeIsLeftAloneOutsideMiui() {
        TabScreen activity = Robolectric.setupActivity(TabScreen.class);
        // With no MIUI version property set, the call is expected to return true.
        assertTrue(BaseTabActivity.setStatusBarDarkMode(activity, true));
        // On MIUI the flag is set through MIUI's own window class, which this host lacks.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        assertFalse(BaseTabActivity.setStatusBarDarkMode(activity, true));
    }

    @Test
    public void channelPicksDonateAndGuideScreens() {
        // With the vxp property absent, ChannelConfig gives DonateActivity and GuideActivity2;
        // once vxp is set, the guide screen becomes GuideActivity.
        assertEquals(DonateActivity.class, ChannelConfig.getDonateActivity());
        assertEquals(GuideActivity2.class, ChannelConfig.getGuideActivity());
        System.setProperty("vxp", "");
        try {
            assertEquals(GuideActivity.class, ChannelConfig.getGuideActivity());
        } finally {
            // Cleared in finally so the property cannot leak into later tests in the same JVM,
            // even when the assertion fails.
            System.clearProperty("vxp");
        }
    }
}

/*
 * Build-time switches read through static methods: the channel id is fixed, so every group check
 * reduces to a constant result. The id 11 is a member of groups E, F, G and J and not of C or D.
 * Guide and donation screens are picked from the same id plus a JVM system property, and several
 * other values such as debug mode, storage version and the id file name are plain constants.
 */
package com.lorrivex.sunflower.assistant.channel;

import com.lorrivex.sunflower.assistant.common.BuildFlags;
import com.lorrivex.sunflower.assistant.donate.DonateActivity;
import com.lorrivex.sunflower.assistant.donate.DonateActivity2;
import com.lorrivex.sunflower.assistant.ui.GuideActivity;
import com.lorrivex.sunflower.assistant.ui.GuideActivity3;
import com.lorrivex.sunflower.assistant.ui.guide.GuideActivity2;

public class ChannelConfig {

    public static boolean isPremium(){
        return BuildFlags.isPremium();
    }

    public static boolean isChannelGroupC() {
        // Each group check calls getChannelId again for every comparison; with the fixed id of 11
        // this one is false.
        return getChannelId().equals("3") || getChannelId().equals("13")
                || getChannelId().equals("17");
    }

    public static boolean isChannelGroupD() {
        // Holds ids 17 and 18 only, so it is false for the fixed id.
        return getChannelId().equals("17")
                || getChannelId().equals("18");
    }

    public static boolean isChannelGroupE(){
        return ChannelConfig.getChannelId().equals("3") || ChannelConfig.getChannelId().equals("11")
                || ChannelConfig.getChannelId().equals("13") || ChannelConfig.getChannelId().equals("17")
                || ChannelConfig.getChannelId().equals("18");
    }

    public static boolean isChannelGroupF(){
        return ChannelConfig.getChannelId().equals("3")
                || ChannelConfig.getChannelId().equals("11")
                || ChannelConfig.getChannelId().equals("13")
                || ChannelConfig.getChannelId().equals("15");
    }

    public static boolean isChannelGroupG(){
        return ChannelConfig.getChannelId().equals("3")
                || ChannelConfig.getChannelId().equals("11")
                || ChannelConfig.getChannelId().equals("13");
    }

    public static boolean isXposedHook(){
        // True whenever the system property "vxp" has been set to any value in this process.
        return System.getProperty("vxp") != null;
    }

    public static boolean isXposedEnv(){
        return System.getProperty("vxp") != null;
    }

    public static boolean isChannelGroupJ(){
        return ChannelConfig.getChannelId().equals("3")
                || ChannelConfig.getChannelId().equals("11")
                || ChannelConfig.getChannelId().equals("13");
    }

    public static boolean isDebug(){
        return false;
    }

    public static String getIdFileName(){
        return ".wu_kong_id";
    }

    public static Class<?> getGuideActivity() {
        // Chosen in order: ids 17 or 18 win first, then the property check or id 15, then the
        // default. With id 11, the result depends only on whether "vxp" is set.
        if (ChannelConfig.getChannelId().equals("17")
                || ChannelConfig.getChannelId().equals("18")) {
            return GuideActivity3.class;
        }
        if (ChannelConfig.isXposedHook() || ChannelConfig.getChannelId().equals("15")) {
            return GuideActivity.class;
        }
        return GuideActivity2.class;
    }

    public static boolean isDonateV2() {
        // False for id 11, so getDonateActivity returns DonateActivity.
        return ChannelConfig.getChannelId().equals("17")
                || ChannelConfig.getChannelId().equals("18")
                || ChannelConfig.getChannelId().equals("15");
    }

    public static Class<?> getDonateActivity(){
        if (isDonateV2()) {
            return DonateActivity2.class;
        }
        return DonateActivity.class;
    }

    public static int getStorageVersion(){
        return 2;
    }

    public static int getSecondVersion(){
        return 2;
    }

    public static String getChannelId(){
        return "11";
    }
}

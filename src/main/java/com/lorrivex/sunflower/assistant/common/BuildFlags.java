package com.lorrivex.sunflower.assistant.common;

public class BuildFlags {

    // This lite build is not premium.
    public static boolean isPremium() {
        return false;
    }
}

package com.lorrivex.sunflower.util;

public class NumberUtils {

    // The number in the text, or the default when it doesn't parse.
    public static double parseDouble(String text, double defaultValue) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

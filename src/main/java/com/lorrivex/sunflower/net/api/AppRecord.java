/*
 * One app entry, parsed by Gson from the server's JSON by field name.
 */
package com.lorrivex.sunflower.net.api;

public class AppRecord {
    public String name;
    public String iconUrl;
}

/*
 * One donor entry from the server's JSON, with name and amount both as text.
 */
package com.lorrivex.sunflower.net.api;

public class DonorRecord {
    public String name;
    public String amount;
}

/*
 * Server answer to a payment request, where data.payUrl is the page to open.
 */
package com.lorrivex.sunflower.net.api;

import com.lorrivex.sunflower.net.base.ApiResult;

public class PayResult extends ApiResult {
    public Payment data;

    public static class Payment {
        public String payUrl;
    }
}

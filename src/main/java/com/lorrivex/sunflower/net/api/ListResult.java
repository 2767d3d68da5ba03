/*
 * Server answer to the donor list request, holding its donors in data.
 */
package com.lorrivex.sunflower.net.api;

import com.lorrivex.sunflower.net.base.ApiResult;

import java.util.List;

public class ListResult extends ApiResult {
    public List<DonorRecord> data;
}

package com.lorrivex.sunflower.assistant.donate;

import com.lorrivex.sunflower.assistant.item.BaseItem;
import com.lorrivex.sunflower.net.api.AppRecord;
import com.ext.star.wars.lite.R;

/**
 * Wraps one AppRecord as a grid entry. getLayoutId supplies its row layout.
 */
public class AppItem extends BaseItem{

    public AppRecord app;
    public AppItem(AppRecord app){
        this.app = app;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dr;
    }
}

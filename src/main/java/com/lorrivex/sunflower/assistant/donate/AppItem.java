/*
 * List cell that shows one AppRecord, its name and remote icon, in a layout given by getLayoutId.
 */
package com.lorrivex.sunflower.assistant.donate;

import android.view.View;
import android.widget.TextView;

import com.lorrivex.sunflower.assistant.common.ViewLoader;
import com.lorrivex.sunflower.assistant.item.BaseItem;
import com.lorrivex.sunflower.net.api.AppRecord;
import com.ext.star.wars.lite.R;

public class AppItem extends BaseItem{

    public AppRecord app;
    public AppItem(AppRecord app){
        this.app = app;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dr;
    }

    @Override
    public void bind(View view) {
        ((TextView) view.findViewById(R.id.name)).setText(app.name);
        // The icon is fetched from the record's URL by ViewLoader, so the cell shows once the
        // image arrives.
        ViewLoader.loadImage(view.findViewById(R.id.icon), app.iconUrl);
    }
}

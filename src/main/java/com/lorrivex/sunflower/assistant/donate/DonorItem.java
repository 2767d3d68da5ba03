/*
 * List cell that shows one DonorRecord as two lines of text, name and amount.
 */
package com.lorrivex.sunflower.assistant.donate;

import android.view.View;
import android.widget.TextView;

import com.lorrivex.sunflower.assistant.item.BaseItem;
import com.lorrivex.sunflower.net.api.DonorRecord;
import com.ext.star.wars.lite.R;

public class DonorItem extends BaseItem {
    public DonorRecord donor;
    public DonorItem(DonorRecord donor){
        this.donor = donor;
    }

    @Override
    public int getLayoutId() {
        // The bind code casts the root view to TextView, so this layout's root must be a TextView.
        return R.layout.dq;
    }

    @Override
    public void bind(View view) {
        ((TextView) view).setText(donor.name + "\n" + donor.amount);
    }
}

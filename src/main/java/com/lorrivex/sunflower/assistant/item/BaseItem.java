package com.lorrivex.sunflower.assistant.item;

import android.view.View;

/**
 * One grid entry: the row layout it is shown in, and how its record fills that row.
 */
public abstract class BaseItem {

    public abstract int getLayoutId();

    public abstract void bind(View view);
}

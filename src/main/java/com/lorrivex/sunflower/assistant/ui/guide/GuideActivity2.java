/*
 * A BaseActivity subclass with an empty onInit, picked as ChannelConfig's default guide screen.
 */
package com.lorrivex.sunflower.assistant.ui.guide;

import android.os.Bundle;

import com.lorrivex.sunflower.assistant.base.BaseActivity;

public class GuideActivity2 extends BaseActivity {

    @Override
    public void onInit(Bundle savedInstanceState) {
    }
}

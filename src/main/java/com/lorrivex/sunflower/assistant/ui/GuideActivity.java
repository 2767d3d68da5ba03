/*
 * A BaseActivity subclass with an empty onInit hook, used by the base screen tests.
 */
package com.lorrivex.sunflower.assistant.ui;

import android.os.Bundle;

import com.lorrivex.sunflower.assistant.base.BaseActivity;

public class GuideActivity extends BaseActivity {

    @Override
    public void onInit(Bundle savedInstanceState) {
    }
}

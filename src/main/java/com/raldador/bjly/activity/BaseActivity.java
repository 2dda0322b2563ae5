package com.raldador.bjly.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's plain screens. onCreate sets the layout from getContentId, then runs
 * initViewBefore and initView in that order, so views can be looked up in initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getContentId();

    public abstract void initViewBefore();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        initViewBefore();
        initView();
    }
}

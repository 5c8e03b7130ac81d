/*
 * Activity that only shows the fortestsonly layout, with no title bar from BaseActivity.
 */
package com.cyvotia.app572368.activity;

import android.os.Bundle;

import com.cyvotia.app572368.R;

public class EmptyActivity extends BaseActivity
{

    public EmptyActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.fortestsonly);
    }
}

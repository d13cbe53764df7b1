package com.belvelix.LvBaoTongAPP.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Base activity of this package. Unlike base.BaseActivity its onCreate stays protected, so
 * subclasses may override it as protected or public.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The simple class name identifies which screen opened when reading the debug log.
        Log.d("BaseActivity 我是谁=", this.getClass().getSimpleName());
    }
}

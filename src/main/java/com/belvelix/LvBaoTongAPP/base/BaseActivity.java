/*
 * Base activity that logs the simple class name of each activity as it is created.
 */
package com.belvelix.LvBaoTongAPP.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseActivity 我是谁=",this.getClass().getSimpleName());
    }
}

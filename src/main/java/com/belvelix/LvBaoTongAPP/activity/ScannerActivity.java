/*
 * Reuses the RxTools scanner screen and adds each instance to RxActivityTool's activity list after
 * the parent's setup.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.os.Bundle;

import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.activity.ActivityScanerCode;

/**
 * 二维码扫描
 */
public class ScannerActivity extends ActivityScanerCode {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxActivityTool.addActivity(this);
    }
}

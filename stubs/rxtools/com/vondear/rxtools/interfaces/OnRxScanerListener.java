/*
 * Stand-in for RxTools' OnRxScanerListener (com.vondear.rxtools.interfaces), which no reachable
 * registry serves: the callback of the code scanner screen.
 */
package com.vondear.rxtools.interfaces;

import com.google.zxing.Result;

public interface OnRxScanerListener {

    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}

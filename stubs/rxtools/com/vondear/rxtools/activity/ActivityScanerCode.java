/*
 * Stand-in for RxTools' ActivityScanerCode (com.vondear.rxtools.activity), which no reachable
 * registry serves. The real screen decodes codes from the camera, a device the JVM has none of, so
 * this one is built in code: the text the camera would read is typed into the only EditText, and
 * the only Button hands it to the listener as a QR code read, as the real scanner does on a
 * decode. An empty text is a failed read. The screen stays open after a read.
 */
package com.vondear.rxtools.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vondear.rxtools.interfaces.OnRxScanerListener;

import java.nio.charset.StandardCharsets;

public class ActivityScanerCode extends AppCompatActivity {

    private static final String TYPE = "From to Camera";

    private static OnRxScanerListener mScanerListener;

    public static void setScanerListener(OnRxScanerListener scanerListener) {
        mScanerListener = scanerListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText code = new EditText(this);
        code.setHint("二维码内容");
        Button scan = new Button(this);
        scan.setText("识别");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString();
                if (text.isEmpty()) {
                    mScanerListener.onFail(TYPE, "未识别到二维码");
                } else {
                    mScanerListener.onSuccess(TYPE, new Result(text,
                            text.getBytes(StandardCharsets.UTF_8), null, BarcodeFormat.QR_CODE));
                }
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(code);
        root.addView(scan);
        setContentView(root);
    }
}

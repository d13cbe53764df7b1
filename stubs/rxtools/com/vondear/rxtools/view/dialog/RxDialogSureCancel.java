/*
 * Stand-in for RxTools' RxDialogSureCancel (com.vondear.rxtools.view.dialog), which no reachable
 * registry serves: a dialog with a content text over a "cancel" and a "sure" text button, built in
 * code. The caller sets the text and the click listeners.
 */
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Has only the content text and the two buttons, with no title view, unlike RxTools'
 * RxDialogSureCancel, whose getTitleView gives a title TextView.
 */
public class RxDialogSureCancel extends Dialog {

    private final TextView mTvContent;
    private final TextView mTvSure;
    private final TextView mTvCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTvContent = new TextView(context);
        mTvContent.setPadding(0, 0, 0, pad);
        root.addView(mTvContent);
        LinearLayout buttons = new LinearLayout(context);
        mTvCancel = button(context, "取消", pad);
        mTvSure = button(context, "确定", pad);
        buttons.addView(mTvCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mTvSure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    static TextView button(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setClickable(true);
        return view;
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public TextView getCancelView() {
        return mTvCancel;
    }
}

/*
 * Stand-in for RxTools' RxDialogWheelYearMonthDay (com.vondear.rxtools.view.dialog), which no
 * reachable registry serves: a date dialog built in code, with year (beginYear..endYear), month and
 * day pickers, a "日" check box that shows or hides the day picker, and cancel/sure text buttons.
 * It opens on today, with the year clamped into the range.
 */
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RxDialogWheelYearMonthDay extends Dialog {

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final CheckBox mCheckBoxDay;
    private final TextView mTvSure;
    private final TextView mTvCancel;

    public RxDialogWheelYearMonthDay(Context context, int beginYear, int endYear) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        Calendar today = Calendar.getInstance();
        mYear = picker(context, beginYear, endYear,
                Math.max(beginYear, Math.min(endYear, today.get(Calendar.YEAR))));
        mMonth = picker(context, 1, 12, today.get(Calendar.MONTH) + 1);
        mDay = picker(context, 1, 31, 1);
        updateDays();
        mDay.setValue(Math.min(today.get(Calendar.DAY_OF_MONTH), mDay.getMaxValue()));
        NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(daysFollow);
        mMonth.setOnValueChangedListener(daysFollow);
        mCheckBoxDay = new CheckBox(context);
        mCheckBoxDay.setText("日");
        mCheckBoxDay.setChecked(true);
        mCheckBoxDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(mYear);
        wheels.addView(mMonth);
        wheels.addView(mDay);
        wheels.addView(mCheckBoxDay);
        root.addView(wheels);
        LinearLayout buttons = new LinearLayout(context);
        mTvCancel = RxDialogSureCancel.button(context, "取消", pad);
        mTvSure = RxDialogSureCancel.button(context, "确定", pad);
        buttons.addView(mTvCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mTvSure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    /** The day picker ends at the length of the selected month; a day past it is pulled back. */
    private void updateDays() {
        mDay.setMaxValue(new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public CheckBox getCheckBoxDay() {
        return mCheckBoxDay;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public TextView getCancleView() {
        return mTvCancel;
    }

    public int getSelectorYear() {
        return mYear.getValue();
    }

    public String getSelectorMonth() {
        return String.format("%02d", mMonth.getValue());
    }

    /** Read after updateDays, since a picker set from code does not fire the change listener. */
    public String getSelectorDay() {
        updateDays();
        return String.format("%02d", mDay.getValue());
    }
}

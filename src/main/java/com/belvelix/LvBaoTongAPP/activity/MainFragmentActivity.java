/*
 * Hosts four pages in a pager with swiping disabled, switched by a bottom radio group that also
 * sets the title. It opens on page 2 with the map button checked. The Back key only exits when
 * pressed twice within two seconds.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.view_adapter.MainPagerAdapter;
import com.belvelix.LvBaoTongAPP.widgets.NoScrollViewPager;

public class MainFragmentActivity extends BaseActivity {

    @Bind(R.id.bottom_main)
    RadioButton bottomMain;
    @Bind(R.id.bottom_map)
    RadioButton bottomMap;
    @Bind(R.id.bottom_charge)
    RadioButton bottomCharge;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.viewpager)
    NoScrollViewPager viewpager;
    @Bind(R.id.home_title)
    TextView homeTitle;
    ImageView imageView;
    private MainPagerAdapter adapter;
    private PvsApplication pvsApp;
    /**
     * Time of the last Back press in milliseconds. Starting at 0 makes the first press only show
     * the hint.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = PvsApplication.getApplication();
        setContentView(R.layout.activity_fragment_main);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // A limit of 4 keeps every one of the four pages alive while moving between tabs.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setCurrentItem(2);
        homeTitle.setText("电站导航");
        // Runs before the listener is attached, so checking the map button fires no page change
        // here.
        bottomMap.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.bottom_main:
                        // false switches pages without the scroll animation.
                        viewpager.setCurrentItem(0, false);
                        homeTitle.setText("总体概况");
                        break;
                    // The list button is not a bound field; its id is only matched here to show
                    // page 1.
                    case R.id.bottom_list:

                        viewpager.setCurrentItem(1, false);
                        homeTitle.setText("电站列表");
                        break;
                    case R.id.bottom_map:

                        viewpager.setCurrentItem(2, false);
                        homeTitle.setText("电站导航");
                        break;
                    case R.id.bottom_charge:

                        viewpager.setCurrentItem(3, false);
                        homeTitle.setText("统计信息");
                        break;

                }

            }
        });
    }


    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听到返回按钮点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // For example, a press at 10000 ms after one at 9000 ms exits, because 9000 + 2000 is
            // later than 10000; a press at 12000 ms only shows the hint again.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                finish();
            } else {
                Toast.makeText(getBaseContext(), "再次点击返回键退出",
                        Toast.LENGTH_SHORT).show();
            }
            // Updated on every press, so each hint press starts a new two-second window.
            mBackPressed = System.currentTimeMillis();
            // Returning true consumes Back, so the default finish does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

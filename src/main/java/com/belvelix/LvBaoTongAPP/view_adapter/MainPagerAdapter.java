/*
 * Supplies the four pages of the manager home to a ViewPager, building each page's fragment
 * through FragmentFactory.createForMain by its position.
 */
package com.belvelix.LvBaoTongAPP.view_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvelix.LvBaoTongAPP.fragment.FragmentFactory;

/**
 * Pages of the manager home: overview, station list, map and statistics, from
 * FragmentFactory.createForMain.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    // 首页概览、电站列表、设备地图、统计信息
    private static final int PAGE_COUNT = 4;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when a page has no live fragment, and it keeps
        // the saved state of pages it removes.
        return FragmentFactory.createForMain(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}

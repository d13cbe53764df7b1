/*
 * Maps a tab or page position to a new fragment instance, with one static method for each pager.
 * Every call constructs a fresh fragment, so callers must not expect the same object back for a
 * position. A position that matches no case leaves the local null, and null is returned.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.support.v4.app.Fragment;

public class FragmentFactory {




    /**
     * Positions 0–3 give the overview, station list, map and charge pages. Any other position
     * returns null.
     */
    public static Fragment createForMain(int position) {
        BaseFragment currentFragment =null;
        switch (position) {
            case 0:                 //首页概览
                currentFragment = new MainFragment();
                break;
            case 1:                 //电站列表
                currentFragment = new StationListFragment();
                break;
            case 2:                 //设备地图
                currentFragment = new MapFragment();
                break;
            case 3:
                currentFragment = new ChargeFragment();
                break;
        }

        return currentFragment;
    }

    /**
     * Only positions 0 and 1 are handled, giving the sub-station and inverter list pages. Every
     * other position returns null.
     */
    public static Fragment createForSub(int position) {
        BaseFragment currentFragment = null;
        switch (position) {
            case 0:                 //子电站
                currentFragment = new SubStationFragment();
                break;
            case 1:                 //逆变器
                currentFragment = new InverterListFragment();
                break;
        }
        return currentFragment;
    }

    /**
     * Each of positions 0–3 maps to its own simple fragment class.
     */
    public static Fragment createForTap(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SimpleFragment();
                break;
            case 1:
                fragment = new SimpleFragment1();
                break;
            case 2:
                fragment = new SimpleFragment2();
                break;
            case 3:
                fragment = new SimpleFragment3();
                break;
        }
        return fragment;
    }

    /**
     * Positions 0–3 all return a new SimpleFragment, so the four data-center tabs get identical
     * page types. Other positions return null.
     */
    public static Fragment createForData(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SimpleFragment();
                break;
            case 1:
                fragment = new SimpleFragment();
                break;
            case 2:
                fragment = new SimpleFragment();
                break;
            case 3:
                fragment = new SimpleFragment();
                break;
        }
        return fragment;
    }
}

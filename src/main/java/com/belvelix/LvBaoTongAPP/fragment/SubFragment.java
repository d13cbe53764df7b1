/*
 * Pager container for the station screens: tab titles come from the station_center string array,
 * and each page's fragment comes from FragmentFactory.createForSub at the same position.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.support.v4.app.Fragment;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.utils.CommonUtils;

public class SubFragment extends BasePagerFragment {
    @Override
    protected void setActionBar() {

    }


    @Override
    protected String[] setTitles() {
        String[] categoryTitles = CommonUtils.getStringArray(R.array.station_center);
        return categoryTitles;
    }

    @Override
    protected Fragment setFragment(int position) {
        return FragmentFactory.createForSub(position);
    }


}

/*
 * Pager container whose tab titles come from the tap_center string array and whose page at each
 * position comes from FragmentFactory.createForTap.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.support.v4.app.Fragment;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.utils.CommonUtils;

public class TapFragment extends BasePagerFragment {
    @Override
    protected void setActionBar() {
    }

    @Override
    protected String[] setTitles() {
        String[] categoryTitles = CommonUtils.getStringArray(R.array.tap_center);
        return categoryTitles;
    }

    @Override
    protected Fragment setFragment(int position) {
        return FragmentFactory.createForTap(position);
    }
}

/*
 * Builds a tabbed pager page. Its tab titles come from the data_center string array, and each page
 * comes from FragmentFactory.createForData. It adds no action bar content.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.support.v4.app.Fragment;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.utils.CommonUtils;

/**
 * 类说明:数据中心Fragment
 */

public class DataCenterFragment extends BasePagerFragment {
    @Override
    protected Fragment setFragment(int position) {
        return FragmentFactory.createForData(position);
    }

    @Override
    protected String[] setTitles() {
        return CommonUtils.getStringArray(R.array.data_center);
    }

    @Override
    protected void setActionBar() {
    }

}

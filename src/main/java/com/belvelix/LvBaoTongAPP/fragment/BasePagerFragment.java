package com.belvelix.LvBaoTongAPP.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.widgets.TabPageIndicator;

/**
 * 类说明:带标签的分页基类。标签标题来自 setTitles，每页的 Fragment 来自 setFragment。
 */
public abstract class BasePagerFragment extends Fragment {

    /**
     * Tab row over the pager; indicator.pager gives the current page.
     */
    public TabPageIndicator indicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        setActionBar();
        final String[] titles = setTitles();
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return setFragment(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Every page stays created, so the host can read what each page holds.
        pager.setOffscreenPageLimit(titles.length);
        indicator.setViewPager(pager);
        return view;
    }

    protected abstract void setActionBar();

    protected abstract String[] setTitles();

    protected abstract Fragment setFragment(int position);
}

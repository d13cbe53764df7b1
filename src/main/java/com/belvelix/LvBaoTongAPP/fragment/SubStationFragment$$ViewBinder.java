/*
 * Binds SubStationFragment's six TextView fields and its navi_btn click handler to views under a
 * given root. bind looks up each id with findRequiredView, whose description string names the
 * field or method in the error raised when the view is absent, and then casts it with castView.
 * unbind nulls the six fields again. The fragment reaches these methods through its
 * ButterKnife.bind and ButterKnife.unbind calls.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

public class SubStationFragment$$ViewBinder<T extends SubStationFragment> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tv_station_name = finder.castView(finder.findRequiredView(source, R.id.tv_station_name,"field 'tv_station_name'"),R.id.tv_station_name,"field 'tv_station_name'");
        target.tv_detail1 = finder.castView(finder.findRequiredView(source, R.id.tv_detail1,"field 'tv_detail1'"),R.id.tv_detail1,"field 'tv_detail1'");
        target.tv_detail2 = finder.castView(finder.findRequiredView(source, R.id.tv_detail2,"field 'tv_detail2'"),R.id.tv_detail2,"field 'tv_detail2'");
        target.tv_detail3 = finder.castView(finder.findRequiredView(source, R.id.tv_detail3,"field 'tv_detail3'"),R.id.tv_detail3,"field 'tv_detail3'");
        target.tv_detail4 = finder.castView(finder.findRequiredView(source, R.id.tv_detail4,"field 'tv_detail4'"),R.id.tv_detail4,"field 'tv_detail4'");
        target.tv_detail5 = finder.castView(finder.findRequiredView(source, R.id.tv_detail5,"field 'tv_detail5'"),R.id.tv_detail5,"field 'tv_detail5'");
        ((View) finder.findRequiredView(source, R.id.navi_btn,
                "method 'onclickTime'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onclickTime(p0);
                    }

                });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the fragment drop its references to the destroyed view
        // hierarchy.
        target.tv_station_name= null;
        target.tv_detail1= null;
        target.tv_detail2= null;
        target.tv_detail3= null;
        target.tv_detail4= null;
        target.tv_detail5= null;
    }

}

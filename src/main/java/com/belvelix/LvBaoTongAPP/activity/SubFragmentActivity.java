/*
 * Hosts SubFragment under the shared title bar. onCreate sets the layout and binds the two views
 * through ButterKnife. It then replaces whatever sits in fl_fragment with a new SubFragment and
 * commits. The back arrow finishes the activity.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.fragment.SubFragment;

public class SubFragmentActivity extends BaseActivity {
    private PvsApplication pvsApp;
    public FragmentTransaction fragmentTransaction;
    public FragmentManager fragmentManager;
    @Bind(R.id.action_bar_back)
    public ImageView actionBarBack;
    @Bind(R.id.tv_title)
    public TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_sub);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        this.pvsApp = (PvsApplication) getApplication();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // This runs on every onCreate, so a recreated activity puts a fresh SubFragment in the
        // container.
        fragmentTransaction.replace(R.id.fl_fragment, new SubFragment());
        fragmentTransaction.commit();

        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

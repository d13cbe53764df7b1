package com.belvelix.LvBaoTongAPP.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.utils.CommonUtils;
import com.belvelix.LvBaoTongAPP.utils.ConstantUtils;

/**
 * 类说明:页面基类。页面有三种状态：加载中、加载失败、加载成功。
 * requestData 返回 STATE_LOADING ("zs") 时显示加载视图并等待 refreshPage，返回 STATE_FAILED (null)
 * 时显示错误视图和重试按钮，返回其他值时调用 getSuccessView 并显示它。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    // 页面容器，在 onCreateView 之间保留
    private FrameLayout contentPage;
    private View loadingView;
    private View errorView;
    private View successView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentPage == null) {
            contentPage = new FrameLayout(getActivity());
            loadingView = inflater.inflate(R.layout.page_loading, contentPage, false);
            errorView = inflater.inflate(R.layout.page_error, contentPage, false);
            errorView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重试：回到加载中，再次请求
                    loadPage();
                }
            });
            contentPage.addView(loadingView);
            contentPage.addView(errorView);
            loadPage();
        } else {
            // The view is recreated: reuse the page instead of requesting again.
            CommonUtils.removeSelfFromParent(contentPage);
        }
        return contentPage;
    }

    private void loadPage() {
        showState(ConstantUtils.STATE_LOADING);
        showState(requestData());
    }

    /**
     * Redraws the page for the given state, with the same rule as the value of requestData.
     * Each success builds a new success view that replaces the old one.
     */
    public void refreshPage(Object state) {
        // A reply that comes back after the page has left its activity has nothing to draw on.
        if (!isAdded()) {
            return;
        }
        showState(state);
    }

    private void showState(Object state) {
        boolean loading = state != null && state.equals(ConstantUtils.STATE_LOADING);
        boolean failed = state == null;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (successView != null) {
            contentPage.removeView(successView);
            successView = null;
        }
        if (!loading && !failed) {
            successView = getSuccessView();
            contentPage.addView(successView);
        }
    }

    /**
     * 加载成功后显示的视图
     */
    protected abstract View getSuccessView();

    /**
     * 请求数据，返回页面状态（见 ConstantUtils）
     */
    protected abstract Object requestData();
}

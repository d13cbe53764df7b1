package com.belvelix.LvBaoTongAPP.utils;

/**
 * Page states returned by BaseFragment.requestData and passed to refreshPage.
 */
public final class ConstantUtils {

    /**
     * Holds constants only; the private constructor keeps the class from being instantiated.
     */
    private ConstantUtils() {
    }

    /**
     * 加载中：页面显示加载视图，等待 refreshPage
     */
    public static final String STATE_LOADING = "zs";

    /**
     * 加载成功：页面调用 getSuccessView
     */
    public static final String STATE_SUCCESSED = "shanyao";

    /**
     * 加载失败：页面显示错误视图和重试按钮
     */
    public static final String STATE_FAILED = null;
}

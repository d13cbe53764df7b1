/*
 * Keeps app-wide session state in the single Application instance: the login sid, login id, permit
 * key, chosen station, station-name-to-MAC map, search option, pay error code and a tapped map
 * point. Screens read and write these fields through the getters and setters. onCreate also
 * publishes the instance, a Context and a main-thread Handler through static getters, so those
 * getters return null until onCreate has run.
 */
package com.belvelix.LvBaoTongAPP.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.vondear.rxtools.RxTool;
import com.belvelix.LvBaoTongAPP.pojo.Station;

import java.util.LinkedHashMap;
import java.util.Map;

public class PvsApplication extends Application {

    /**
     * These three statics are assigned only in onCreate, so static access before the application
     * is created yields null.
     */
    private static PvsApplication pvsApp;
    private static Context mContext;
    private static Handler mHandler;


    /**
     * 登录返回的 sid
     */
    private String sid;

    /**
     * 登录的 loginID
     */
    private String loginId = "";

    public String getPermitKey() {
        return permitKey;
    }

    public void setPermitKey(String permitKey) {
        this.permitKey = permitKey;
    }

    /**
     * 登录返回的权限key
     */
    private String permitKey = "";

    /**
     * 点击返回的所以station
     */
    private Station station;


    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    /**
     * 选项1是站名，选项2-mac地址 选项3-关键字
     */
    private String selectValue = "";

    /**
     * 1024：支付宝未定义
     */
    private int payErrCode = 1024;

    /**
     * 点击地图返回的点
     */
    private LatLng mPoint = null;

    @Override
    public void onCreate() {
        super.onCreate();
        pvsApp = this;
        mContext = this;
        // A Handler built without a Looper binds to the calling thread's looper, here the main
        // thread, so runnables posted to it run on the UI thread.
        mHandler = new Handler();
        RxTool.init(this);
    }

    public static PvsApplication getApplication() {
        return pvsApp;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }


    /**
     * 站名，mac地址
     */
    private Map<String, String> stationMap = new LinkedHashMap<String, String>();

    /**
     * 获取站名,mac的map
     *
     * @return
     */
    public Map<String, String> getStationMap() {
        // Returns the live map rather than a copy, so a caller's changes are visible to every
        // other reader.
        return stationMap;
    }

    /**
     * 赋值站名，mac的map
     *
     * @param stationMap
     */
    public void setStationMap(Map<String, String> stationMap) {
        // Replaces the map reference outright; name order is kept only if the caller passes an
        // ordered map, as the default LinkedHashMap is.
        this.stationMap = stationMap;
    }

    /**
     * 获取sid
     *
     * @return
     */
    public String getSid() {
        // Null until setSid is called, unlike loginId and permitKey, which start as empty strings.
        return sid;
    }



    /**
     * 赋值sid
     *
     * @param sid
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * 获取loginId
     *
     * @return
     */
    public String getLoginId() {
        // Defaults to an empty string; the navigation drawer header shows this value as the user
        // name.
        return loginId;
    }

    /**
     * 赋值loginId
     *
     * @param loginId
     */
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public int getPayErrCode() {
        return payErrCode;
    }

    public void setPayErrCode(int payErrCode) {
        this.payErrCode = payErrCode;
    }
    public LatLng getmPoint() {
        return mPoint;
    }

    public void setmPoint(LatLng mPoint) {
        this.mPoint = mPoint;
    }

}

package com.belvelix.LvBaoTongAPP.pojo;

import java.io.Serializable;

/**
 * A station or charging pile picked on the map or in a list. It is passed between screens in a
 * Bundle and kept in PvsApplication. lng and lat are primitives, so a station built without
 * coordinates reads (0, 0) instead of failing on unboxing.
 */
public class Station implements Serializable {

    private String spaceId;
    private String name;
    private String address;
    private String stationName;
    private String openingHours;
    private String addComp;
    private double lng;
    private double lat;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public void setAddComp(String addComp) {
        this.addComp = addComp;
    }

    public double getLng() {
        return lng;
    }

    //经度
    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    //纬度
    public void setLat(double lat) {
        this.lat = lat;
    }
}

package com.belvelix.LvBaoTongAPP.pojo;

/**
 * One row of a charge record or an order list. The order screens reuse the kwh and startTime
 * slots for other values (phone number, pay status), so the adapters show them as plain text.
 */
public class Alert {

    private String name;
    private String kwh;
    private String fee;
    private String startTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKwh() {
        return kwh;
    }

    public void setKwh(String kwh) {
        this.kwh = kwh;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}

package com.belvelix.LvBaoTongAPP.moneyCharge;

/**
 * One amount label in the amount grid, unit included (for example "10元"), and whether it is the
 * picked one.
 */
public class MoneyEntity {

    private String money;
    private boolean selected;

    public MoneyEntity(String money, boolean selected) {
        this.money = money;
        this.selected = selected;
    }

    public String getMoney() {
        return money;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

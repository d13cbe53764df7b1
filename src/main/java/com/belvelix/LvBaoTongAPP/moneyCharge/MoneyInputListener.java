/*
 * Callback carrying an amount string; RechargeActivity's listener copies it into its amount text
 * view.
 */
package com.belvelix.LvBaoTongAPP.moneyCharge;

public interface MoneyInputListener {

     void onGetMoneyInput(String money);

}

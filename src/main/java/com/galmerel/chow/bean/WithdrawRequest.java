/*
 * Carries an integer withdrawal amount, the payout details for either Alipay or a bank card, and a
 * password.
 */
package com.galmerel.chow.bean;

public class WithdrawRequest {
    public int withdrawMoney;
    public String aliPayPhoneNumber;//支付宝账号
    public String bankNumber;//银行卡号
    public String bankUserName;//银行开户名
    public Bank bank;
    public String password;
    public String name;
}

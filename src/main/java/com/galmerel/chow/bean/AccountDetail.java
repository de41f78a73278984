/*
 * Bean for one entry of the account ledger: when it happened, which business it belongs to, how it
 * was paid, its direction and status, its transaction number and its amount. Each type-valued
 * field uses an enum nested in PayEnum, so it holds one of those constants or null.
 */
package com.galmerel.chow.bean;

/**
 * Title: AccountDetail.java
 * Description: 账目表
 */

public class AccountDetail {

    private long time;                //时间
    private PayEnum.BusinessType businessType;   //业务类型
    private PayEnum.PayType payType;      //支付方式
    private PayEnum.TransferType transferType;   //出账或者进账
    private PayEnum.TransferStatus transferStatus; //交易状态
    private String transferNumber;                   //交易单号
    /**
     * Held as a whole int with no sign of its own; whether the money came in or went out is
     * carried by transferType.
     */
    private int amount;                   //金额

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public PayEnum.BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(PayEnum.BusinessType businessType) {
        this.businessType = businessType;
    }

    public PayEnum.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayEnum.PayType payType) {
        this.payType = payType;
    }

    public PayEnum.TransferType getTransferType() {
        return transferType;
    }

    public void setTransferType(PayEnum.TransferType transferType) {
        this.transferType = transferType;
    }

    public PayEnum.TransferStatus getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(PayEnum.TransferStatus transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public void setTransferNumber(String transferNumber) {
        this.transferNumber = transferNumber;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}

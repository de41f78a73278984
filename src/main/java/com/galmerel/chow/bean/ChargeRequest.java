/*
 * Serializable recharge request holding the amount, the payment channel (WX or ALIPAY) and the
 * client IP.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

/**
 * Body of applyCharge.
 */
public class ChargeRequest implements Serializable {
    /**
     * In fen.
     */
    public int amount;
    public RechargeWayEnum channel;
    public String ip;

    public enum RechargeWayEnum {
        WX, ALIPAY
    }
}

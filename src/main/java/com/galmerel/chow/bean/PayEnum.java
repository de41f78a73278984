/*
 * Groups four payment-related enums: business type, payment method, money direction and transfer
 * status. Each constant carries an int code and a Chinese display text. Each enum's value2Enum
 * maps a code back to its constant by a linear scan and returns null when none matches.
 */
package com.galmerel.chow.bean;

public class PayEnum {


    public enum BusinessType {
        TASK_PUBLISH(1, "发布任务"),    //任务发布
        COMPLETE_TASK(2, "完成任务"),
        CIRCLE_SUBSCRIBE(3, "圈子赞赏"),
        CANNOT_COMPLETE_TASK(4, "未能完成任务"),
        CANCEL_TASK(5, "取消任务"),
        BUY_MILES(6, "购买距离"),
        CHARGE(7, "充值"),
        WITHDRAW(8, "提现"),
        BUY_TEMPORARY_MILES(9, "购买临时距离");

        BusinessType(int value, String desc) {
            // All codes used here fit in a short, so the cast leaves them unchanged before they
            // are stored as int.
            this.value = (short) value;
            this.desc = desc;
        }

        public int value() {
            return this.value;
        }

        int value;
        String desc;

        /**
         * For example, value2Enum(7) returns CHARGE, while 0 or 10 returns null, so callers must
         * handle an unknown code.
         */
        public static BusinessType value2Enum(int value) {
            for (BusinessType businessType : BusinessType.values()) {
                if (businessType.value == value)
                    return businessType;
            }
            return null;
        }

        /**
         * Only BusinessType exposes its text through a getter; in the other enums desc is
         * package-private.
         */
        public String getDesc() {
            return desc;
        }
    }


    public enum PayType {
        WX(1, "微信支付"),    //微信
        BALANCE(2, "余额支付"),  //余额
        ALIPAY(3, "支付宝支付"),    //支付宝
        OTHER(4, "其他");

        PayType(int value, String desc) {
            this.value = (short) value;
            this.desc = desc;
        }

        public int value() {
            return this.value;
        }

        int value;
        /**
         * No getter exists for this text, so only code in this package can read it.
         */
        String desc;

        public static PayType value2Enum(int value) {
            for (PayType payType : PayType.values()) {
                if (payType.value == value)
                    return payType;
            }
            return null;
        }
    }


    public enum TransferType {
        IN(1, "进账"),
        OUT(2, "出账");

        TransferType(int value, String desc) {
            this.value = (short) value;
            this.desc = desc;
        }

        public int value() {
            return this.value;
        }

        int value;
        String desc;

        public static TransferType value2Enum(int value) {
            for (TransferType transferType : TransferType.values()) {
                if (transferType.value == value)
                    return transferType;
            }
            return null;
        }
    }

    public enum TransferStatus {
        SUCCESS(1, "成功"),
        ERROR(2, "失败"),
        PROCESSING(3, "进行中");

        TransferStatus(int value, String desc) {
            this.value = (short) value;
            this.desc = desc;
        }

        public int value() {
            return this.value;
        }

        int value;
        String desc;

        /**
         * Same scan as the other enums; a status code outside 1 to 3 gives null.
         */
        public static TransferStatus value2Enum(int value) {
            for (TransferStatus transferStatus : TransferStatus.values()) {
                if (transferStatus.value == value)
                    return transferStatus;
            }
            return null;
        }
    }


}

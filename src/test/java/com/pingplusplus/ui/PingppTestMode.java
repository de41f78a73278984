package com.pingplusplus.ui;

/** Test-only switch of the Ping++ stand-in: makes createPay answer paid. */
public final class PingppTestMode {
    private PingppTestMode() {
    }

    public static void setPaid(boolean paid) {
        PingppUI.paid = paid;
    }
}

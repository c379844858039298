/*
 * The coin count carried by an updateCoinTask answer.
 */
package com.galmetra.android.defaults.me.domain;

/**
 * Coins a finished task earned.
 */
public class OpenMcCoinLog {

    private int coinAmount;

    public int getCoinAmount() {
        return coinAmount;
    }
}

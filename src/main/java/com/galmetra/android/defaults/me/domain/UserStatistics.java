/*
 * Holds the user's coin balance, read through getCoinAmount.
 */
package com.galmetra.android.defaults.me.domain;

/**
 * The user's statistics; the coins are what a live reward spends.
 */
public class UserStatistics {

    private int coinAmount;

    public int getCoinAmount() {
        return coinAmount;
    }
}

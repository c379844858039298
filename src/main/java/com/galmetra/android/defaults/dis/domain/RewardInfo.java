/*
 * Holds one coin reward, serving as both the body and the answer of the reward call. The user ids
 * and the balance have setters only, so from an answer only referId and rewardAmount can be read.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * A coin reward for a post: who gives how many coins to whom, and the giver's balance.
 */
public class RewardInfo {

    private String fromUserId;
    private String toUserId;
    private String referId;
    /**
     * A primitive, so it is 0 when never set.
     */
    private int rewardAmount;
    private int coinAmount;

    public RewardInfo() {
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    /** The post's message id. */
    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }
}

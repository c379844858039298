package com.galmetra.android.defaults.els.domain;

/**
 * What an H5 course reports when it is finished: score and the coins it earned; null when left
 * out.
 */
public class ElsStudyDone {

    /**
     * Boxed Doubles, so a missing value reads as null and must be checked before unboxing;
     * OpenPhoneCourseStudyRecord inherits these fields.
     */
    private Double score;
    private Double transAmount;
    private Double coinAmount;

    public Double getScore() {
        return score;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }
}

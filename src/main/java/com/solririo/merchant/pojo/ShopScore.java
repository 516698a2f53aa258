/*
 * Holds four float scores with plain accessors. Nothing here computes totalScore from the other
 * three, so it keeps whatever value was last set and reads 0.0 until then.
 */
package com.solririo.merchant.pojo;

public class ShopScore {
    private float environmentScore;
    private float serviceScore;
    private float tasteScore;
    private float totalScore;

    public float getEnvironmentScore() {
        return environmentScore;
    }

    public float getServiceScore() {
        return serviceScore;
    }

    public float getTasteScore() {
        return tasteScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setEnvironmentScore(float environmentScore) {
        this.environmentScore = environmentScore;
    }

    public void setServiceScore(float serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setTasteScore(float tasteScore) {
        this.tasteScore = tasteScore;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }
}

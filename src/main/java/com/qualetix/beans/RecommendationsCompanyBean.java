/*
 * Holds a single int named imgRecommendations; the no-arg constructor leaves it 0 until the setter
 * or the other constructor sets it.
 */
package com.qualetix.beans;

public class RecommendationsCompanyBean {

    int imgRecommendations;

    public int getImgRecommendations() {
        return imgRecommendations;
    }

    public void setImgRecommendations(int imgRecommendations) {
        this.imgRecommendations = imgRecommendations;
    }

    public RecommendationsCompanyBean(int imgRecommendations) {
        this.imgRecommendations = imgRecommendations;
    }

    public RecommendationsCompanyBean() {
    }
}

/*
 * Holds one recommendation together with a current and a recommended integer value and the time
 * the object was created. Both constructors stamp createdAt with the current time at construction.
 * The no-argument constructor yields NO_RECOMMENDATION with both values zero, while the other
 * stores whatever it is given, including a null recommendation. Fields are set only in
 * constructors and read through getters, so an instance does not change after creation.
 */
package vwg.vw.prerelease.app4entry.model.bluetrainer;

import java.util.Date;

public class RecommendationUpdate {
    // Value set on creation
    private Date createdAt;
    // current recommendation
    private BlueTrainerRecommendation recommendation;
    // current value of value type set
    private int current;
    // recommended value of value type
    private int recommended;

    public RecommendationUpdate() {
        // define default values
        this.createdAt = new Date();
        this.recommendation = BlueTrainerRecommendation.NO_RECOMMENDATION;
        this.current = 0;
        this.recommended = 0;
    }

    public RecommendationUpdate(BlueTrainerRecommendation recommendation,
                                int current, int recommended) {
        this.createdAt = new Date();
        this.recommendation = recommendation;
        this.current = current;
        this.recommended = recommended;
    }

    public int getCurrent() {
        return current;
    }

    public BlueTrainerRecommendation getRecommendation() {
        return recommendation;
    }

    public int getRecommended() {
        return recommended;
    }
}

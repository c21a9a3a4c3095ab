/*
 * Mutable pair of float amounts, fat burned and carbohydrate burned, set through the constructor
 * or the setters; no units or checks are applied here.
 */
package com.bravador.blifelib.exerciseanalysis;

public class FatAndCarbonhydrateConsumtion {

    float fatBurned;
    float carbonhydrateBurned;

    public float getCarbonhydrateBurned() {
        return carbonhydrateBurned;
    }

    public void setCarbonhydrateBurned(float carbonhydrateBurned) {
        this.carbonhydrateBurned = carbonhydrateBurned;
    }

    public float getFatBurned() {
        return fatBurned;
    }

    public void setFatBurned(float fatBurned) {
        this.fatBurned = fatBurned;
    }

    /**
     * Stores both values as given, negative ones included.
     */
    public FatAndCarbonhydrateConsumtion(float fatBurned, float carbonhydrateBurned) {
        this.fatBurned = fatBurned;
        this.carbonhydrateBurned = carbonhydrateBurned;
    }


}

package com.lefu.hetai_bleapi.api.bean;

/**
 * Part of the stand-in for the scale vendor's SDK (no registry serves it): one reading as the
 * SDK's parsers give it. Weight, bone and muscle are kg, fat and water %, BMR kcal.
 */
public class Records {

    private final float rweight;
    private final float rbodyfat;
    private final float rbodywater;
    private final float rmuscle;
    private final float rbone;
    private final float rvisceralfat;
    private final float rbmi;
    private final float rbmr;
    private final float bodyAge;
    private final int age;

    public Records(float rweight, float rbodyfat, float rbodywater, float rmuscle, float rbone,
            float rvisceralfat, float rbmi, float rbmr, float bodyAge, int age) {
        this.rweight = rweight;
        this.rbodyfat = rbodyfat;
        this.rbodywater = rbodywater;
        this.rmuscle = rmuscle;
        this.rbone = rbone;
        this.rvisceralfat = rvisceralfat;
        this.rbmi = rbmi;
        this.rbmr = rbmr;
        this.bodyAge = bodyAge;
        this.age = age;
    }

    public float getRweight() {
        return rweight;
    }

    public float getRbodyfat() {
        return rbodyfat;
    }

    public float getRbodywater() {
        return rbodywater;
    }

    public float getRmuscle() {
        return rmuscle;
    }

    public float getRbone() {
        return rbone;
    }

    public float getRvisceralfat() {
        return rvisceralfat;
    }

    public float getRbmi() {
        return rbmi;
    }

    public float getRbmr() {
        return rbmr;
    }

    public float getBodyAge() {
        return bodyAge;
    }

    public int getAge() {
        return age;
    }
}

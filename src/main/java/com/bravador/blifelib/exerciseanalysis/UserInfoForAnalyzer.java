/*
 * Holds a user's body data and fitness settings for exercise analysis, and keeps VO2max and
 * maximum MET linked through a fixed 3.5 factor. One constructor takes maximum MET and derives
 * VO2max from it. The other takes a fitness level, estimates VO2max from sex, age and that level,
 * then derives maximum MET. getBMR computes a basal metabolic rate from sex, weight, height and
 * age. Fields are set only in the constructors and are read through getters.
 */
package com.bravador.blifelib.exerciseanalysis;

public class UserInfoForAnalyzer {
    private int age;
    private Boolean sex;
    private float height;
    private float weight;
    private float maxMET;
    private float vo2max;
    /**
     * Fixed ratio linking VO2max and MET in both directions; field initialisers run before either
     * constructor body, so it is set before use.
     */
    private float vo2permet = (float) 3.5;
    /**
     * Both constructors overwrite these defaults with their arguments.
     */
    private ContinuousCheckPolicy continuousCheckPolicy = ContinuousCheckPolicy.Strictly;
    private int continuousCheck_Seconds = 1;
    /**
     * Set only by the level-based constructor; it stays null after the MET-based one.
     */
    private USERVO2MAXLEVEL userVO2MaxLevel;


    public USERVO2MAXLEVEL getUserVO2MaxLevel() { return userVO2MaxLevel; }

    public int getAge() {
        return age;
    }

    public Boolean getSex() {
        return sex;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public float getMaxMET() {
        return maxMET;
    }

    public ContinuousCheckPolicy getContinuousCheckPolicy() {
        return continuousCheckPolicy;
    }

    public int getContinuousCheck_Seconds() { return continuousCheck_Seconds; }

    public float getVo2max() { return vo2max; }

    public UserInfoForAnalyzer(int age, Boolean sex, float height, float weight, float maxMET, ContinuousCheckPolicy continuousCheckPolicy, int continuousCheck_Seconds) {
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.maxMET = maxMET;
        this.continuousCheckPolicy = continuousCheckPolicy;
        this.continuousCheck_Seconds = continuousCheck_Seconds;
        // Example: a maxMET of 10 gives a vo2max of 35.
        this.vo2max = this.maxMET*this.vo2permet;
    }

    public UserInfoForAnalyzer(int age, Boolean sex, float height, float weight, ContinuousCheckPolicy continuousCheckPolicy, int continuousCheck_Seconds, USERVO2MAXLEVEL userVO2MaxLevel) {
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.continuousCheckPolicy = continuousCheckPolicy;
        this.continuousCheck_Seconds = continuousCheck_Seconds;
        this.userVO2MaxLevel = userVO2MaxLevel;
        // Needs sex, age and userVO2MaxLevel assigned first; a null sex or level throws
        // NullPointerException on unboxing or in the switch.
        this.vo2max = (float) calculateVO2MAX();
        // Derived after vo2max so the two stay linked; for example, a vo2max of 47.4 gives a
        // maxMET of about 13.54.
        this.maxMET = vo2max/vo2permet;
    }

    // Estimates VO2max from sex, age bracket and fitness level using piecewise linear formulas.
    private double calculateVO2MAX() {
        // Starting value, which every enum case below overwrites.
        double value = 47.308;
        // When sex is true, ages split at 17 and 46; otherwise they split at 7, 46 and 56.
        // Example: true, Good, age 30 gives 56.86 - 3.46 - 6.0 = 47.4.
        if (sex)
            switch (userVO2MaxLevel) {
                case Superior: {
                    if (age < 17) value = 56.86 + 5.228;
                    else if (age < 46) value = 56.86 + 6.353 + (-0.1875 * age);
                    else value = 56.86 + 11.6 + (-0.301 * age);
                }
                break;
                case Excellent: {
                    if (age < 17) value = 56.86 - 0.308;
                    else if (age < 46) value = 56.86 + 0.727 + (-0.1725 * age);
                    else value = 56.86 + 9.2 + (-0.366 * age);
                }
                break;
                case Good: {
                    if (age < 17) value = 56.86 - 4.66;
                    else if (age < 46) value = 56.86 - 3.46 + (-0.2 * age);
                    else value = 56.86 + 4.605 + (-0.379 * age);
                }
                break;
                case Fair:
                    // Under 17 this level keeps the same figure as the starting value.
                    if (age < 17) value = 47.308;
                    else if (age < 46) value = 56.86 - 8.5020000000000024 + (-0.175 * age);
                    else value = 56.86 + (-0.366 * age);
                    break;
                case Poor:
                    if (age < 17) value = 56.86 - 13.14;
                    else if (age < 46) value = 56.86 - 12.06 + (-0.18 * age);
                    else value = 56.86 - 3.995 + (-0.359 * age);
                    break;
                case VeryPoor:
                    if (age < 17) value = 56.86 - 18.33;
                    else if (age < 46) value = 56.86 - 17.31 + (-0.17 * age);
                    else value = 56.86 - 8.205 + (-0.373 * age);
                    break;
                default: {
                    if (age < 17) value = 47.308;
                    else if (age < 46) value = 56.86 - 8.5020000000000024 + (-0.175 * age);
                    else value = 56.86 + (-0.366 * age);
                }
            }
        else switch (userVO2MaxLevel) {
            case Superior: {
                if (age < 7) value = 44.175 + 12.428;
                else if (age < 46) value = 57.938 + (-0.2225 * age);
                else if (age < 56) value = 44.175 + 28.95 + (-0.555 * age);
                else value = 44.175 + 6.338 + (-0.1525 * age);
            }
            break;
            case Excellent: {
                if (age < 7) value = 44.175 + 6.318;
                else if (age < 46) value = 44.175 + 8.658 + (-0.26 * age);
                else if (age < 56) value = 58.3 + (-0.38 * age);
                else value = 44.175 + 5.588 + (-0.2325 * age);
            }
            break;
            case Good: {
                if (age < 7) value = 44.175 + 1.072;
                else if (age < 46) value = 44.175 + 2.392 + (-0.22 * age);
                else if (age < 56) value = 44.175 + 9.625 + (-0.38 * age);
                else value = 44.175 + 0.95 + (-0.225 * age);
            }
            break;
            case Fair:
                if (age < 7) value = 44.175 - 2.93;
                else if (age < 46) value = 44.175 - 1.70 + (-0.205 * age);
                else if (age < 56) value = 44.175 + 3.075 + (-0.31 * age);
                else value = 44.175 + (-0.255 * age);
                break;
            case Poor:
                if (age < 7) value = 44.175 - 6.297;
                else if (age < 46) value = 44.175 - 5.067 + (-0.205 * age);
                else if (age < 56) value = 44.175 - 3.675 + (-0.24 * age);
                else value = 44.175 - 2.8 + (-0.255 * age);
                break;
            case VeryPoor:
                if (age < 7) value = 44.175 - 11.198;
                else if (age < 46) value = 44.175 - 10.058 + (-0.19 * age);
                else if (age < 56) value = 44.175 - 10.025 + (-0.19 * age);
                else value = 44.175 - 8.308 + (-0.22 * age);
                break;
            default: {
                if (age < 7) value = 44.175 - 2.93;
                else if (age < 46) value = 44.175 - 1.70 + (-0.205 * age);
                else if (age < 56) value = 44.175 + 3.075 + (-0.31 * age);
                else value = 44.175 + (-0.255 * age);
            }
        }
        return value;
    }

    public int getBMR() {
        float bmr = 0;
        int index = 0;
        float old = 0;
        // sex is unboxed here, so a null sex throws NullPointerException.
        if (this.sex) {
            // Each branch builds a linear base from a constant plus weight and height terms; only
            // the coefficients and the per-year age factor differ by sex.
            bmr = 66.47F + 13.75F * weight + 5.0F * height;
            old = 6.76F;
            index = age;
        } else {
            bmr = 655.1F + 9.56F * weight + 1.85F * height;
            old = 4.68F;
            index = age;
        }
        // Subtracts the age factor once per year. Example: true, weight 70, height 175, age 30
        // gives 1903.97 - 202.8 = 1701.17.
        bmr = bmr - old * index;
        // The cast truncates toward zero, so 1701.17 becomes 1701.
        return (int) bmr;
    }
}

/*
 * Delivers a goal value together with its int type, and acknowledges a goal update.
 */
package com.bravador.blife.activity.mi.miinterface;

public interface GoalListener {
    void getGoal(int type, int goal);

    void setGoalCallback();
}

/*
 * Stand-in for com.steven.updatetool, an update-check library known here only by its obfuscated names (a0, u);
 * no registry serves it.
 * u is the update checker's listener. Called members only.
 */
package com.steven.updatetool;

public interface u {
    void errorMessage(String message);

    void noUpGrade();

    void readyToUpGrade();

    void upGradeSuccess();

    void cancelUpGrade();
}

/*
 * Holds a level that starts at 1 rather than 0.
 */
package com.zennotec.cocall.model.dto;

public class LevelState {

    private int level = 1;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

/*
 * Holds a single enabled flag, which is false until set.
 */
package com.zennotec.cocall.model.dto;

public class FlagHolder {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

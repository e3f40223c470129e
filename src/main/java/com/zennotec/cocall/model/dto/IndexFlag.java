/*
 * Pairs an index with a flag; both are set once in the constructor and no method changes them
 * afterwards.
 */
package com.zennotec.cocall.model.dto;

public class IndexFlag {

    private int index;
    private boolean enabled;

    public IndexFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

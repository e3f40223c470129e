/*
 * Key and count pair, built by the create factory or filled through the setters.
 */
package com.zennotec.cocall.model.dto;

public class KeyedCount {
    private String key;
    private int count;

    /**
     * Sets both fields on a fresh instance; a null key is stored as is, with no check.
     */
    public static KeyedCount create(String key, int count) {
        KeyedCount kc = new KeyedCount();
        kc.setKey(key);
        kc.setCount(count);
        return kc;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Mutable settings holder whose field initializers give a new instance version 1, a null name and
 * count 0 until the setters change them.
 */
package com.zennotec.cocall.model.dto;

public class ConfigState {

    private int version = 1;
    private String name = null;
    private int count = 0;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

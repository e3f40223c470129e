/*
 * Wraps one string; create returns a new instance already holding the given value.
 */
package com.zennotec.cocall.model.dto;

public class StringWrapper {
    private String value;

    public static StringWrapper create(String value) {
        StringWrapper wrapper = new StringWrapper();
        wrapper.setValue(value);
        return wrapper;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

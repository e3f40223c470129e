/*
 * Holds one text string, which is null until set.
 */
package com.zennotec.cocall.model.dto;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

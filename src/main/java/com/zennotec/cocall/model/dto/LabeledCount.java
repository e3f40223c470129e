/*
 * Mutable bean holding a count with a label and a priority; a new instance has zero numbers and a
 * null label.
 */
package com.zennotec.cocall.model.dto;

public class LabeledCount {
    private int count;
    private String label;
    private int priority;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

/*
 * Plain mutable bean pairing a name and a description with an integer priority. Nothing here
 * orders by priority, and a new instance holds null strings and priority 0.
 */
package com.zennotec.cocall.model.dto;

public class DescribedItem {
    private String name;
    private int priority;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

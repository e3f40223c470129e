/*
 * Name and count pair; create fills both fields on a new instance, the same as calling both
 * setters.
 */
package com.zennotec.cocall.model.dto;

public class NamedCount {
    private String name;
    private int count;

    /**
     * Null names pass through unchecked.
     */
    public static NamedCount create(String name, int count) {
        NamedCount nc = new NamedCount();
        nc.setName(name);
        nc.setCount(count);
        return nc;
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

/*
 * Holds a list of names assigned by setNames, which keeps the given ArrayList reference.
 */
package com.zennotec.cocall.model.dto;

import java.util.ArrayList;

public class StringListHolder {
    private ArrayList<String> names;

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }
}

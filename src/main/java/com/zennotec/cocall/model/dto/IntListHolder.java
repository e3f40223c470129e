/*
 * Wraps a list of integer ids; setIds keeps the reference it is given.
 */
package com.zennotec.cocall.model.dto;

import java.util.List;

public class IntListHolder {
    private List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}

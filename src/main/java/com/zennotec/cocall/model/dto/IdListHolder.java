/*
 * Holds a boxed id, null until set, plus an id list. setIds keeps the caller's list reference, so
 * later changes to that list show through getIds.
 */
package com.zennotec.cocall.model.dto;

import java.util.List;

public class IdListHolder {
    private Integer id;
    private List<Integer> ids;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}

/*
 * Plain holder for a title, a numeric type and a remark. The protected fields let subclasses use
 * them without the accessors; unset strings are null and type is 0.
 */
package com.zennotec.cocall.model.dto;

public class BaseInfo {
    protected String title;
    protected int type;
    protected String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

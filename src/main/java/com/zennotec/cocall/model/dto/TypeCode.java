/*
 * Holds an integer code: a plain new instance has 0, while create() presets 2.
 */
package com.zennotec.cocall.model.dto;

public class TypeCode {
    private int code;

    public static TypeCode create() {
        TypeCode typeCode = new TypeCode();
        typeCode.setCode(2);
        return typeCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

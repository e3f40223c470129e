/*
 * Holds one key and value, an optional priority and weight, and a payload of any type. Priority
 * and weight are boxed Integers, so they stay null until set, and unboxing them before that throws
 * NullPointerException. Because payload is an Object, readers must cast it to the type they
 * expect.
 */
package com.zennotec.cocall.model.pojo;

public class ParamItem {
    private String key;
    private String value;
    private Integer priority;
    private Integer weight;

    private Object payload;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}

/*
 * Progress payload with a nullable percent and a status code; the newProgress factory always sets
 * status to 1 and boxes the given percent into the Integer field.
 */
package com.zennotec.cocall.model.event;

public class ProgressEvent {
    private Integer percent;
    private int status;

    public static ProgressEvent newProgress(int percent) {
        ProgressEvent event = new ProgressEvent();
        event.setPercent(percent);
        event.setStatus(1);
        return event;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}

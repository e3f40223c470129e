/*
 * Wraps one TaskRecord given at construction; there is no setter, so the reference never changes
 * afterwards.
 */
package com.zennotec.cocall.model.dto;

import com.zennotec.cocall.model.chat.TaskRecord;

public class ModelWrapper {
    private TaskRecord model;

    public ModelWrapper(TaskRecord model) {
        this.model = model;
    }

    public TaskRecord getModel() {
        return model;
    }
}

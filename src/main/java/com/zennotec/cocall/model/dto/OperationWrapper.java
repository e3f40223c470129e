/*
 * Holds one CaseRecord under the name message, set and read through plain accessors.
 */
package com.zennotec.cocall.model.dto;

import com.zennotec.cocall.model.chat.CaseRecord;

public class OperationWrapper {
    private CaseRecord message;

    public CaseRecord getMessage() {
        return message;
    }

    public void setMessage(CaseRecord message) {
        this.message = message;
    }
}

/*
 * Unchecked exception carrying only a message; callers need not declare it.
 */
package com.zennotec.cocall.exception;

public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}

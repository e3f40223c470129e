/*
 * Checked exception that carries only a message, with no cause.
 */
package com.zennotec.cocall.exception;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}

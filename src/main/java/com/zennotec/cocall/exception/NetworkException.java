/*
 * IOException subtype carrying only a message, so I/O catch blocks catch it.
 */
package com.zennotec.cocall.exception;

import java.io.IOException;

public class NetworkException extends IOException {

    public NetworkException(String message) {
        super(message);
    }
}

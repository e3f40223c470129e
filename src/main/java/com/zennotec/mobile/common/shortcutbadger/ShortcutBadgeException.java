/*
 * Checked exception raised when setting a badge count fails, optionally wrapping the underlying
 * cause.
 */
package com.zennotec.mobile.common.shortcutbadger;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}

/*
 * Soft keyboard helpers, plus checks for characters allowed in XML text. The keyboard methods get
 * InputMethodManager from the given context, and requestFocusAndShowSoftInput focuses the view
 * before asking for the keyboard. The XML methods all rest on isInvalidXmlChar:
 * containsInvalidXmlChar scans a string with it, and removeInvalidXmlChars filters a string with
 * it.
 */
package com.library.android.widget.uri;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager cm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only when the input method manager reports that it is active.
        if (cm.isActive())
            cm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput2(Context context, View view) {
        InputMethodManager imeManager = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showSoftInput(view, 0);
    }
    
    public static void requestFocusAndShowSoftInput(View view) {
        view.requestFocusFromTouch();
        showSoftInput2(view.getContext(), view);
    }

    /**
     * @param value value
     * @return true if a char is invalid XML char
     */
    public static boolean isInvalidXmlChar(char value) {
        // Allowed values are tab, newline, carriage return and the ranges 0x20 to 0xD7FF and
        // 0xE000 to 0xFFFD; any other value counts as invalid, including control characters and
        // 0xD800 to 0xDFFF.
        return !(value == '\t' || value == '\n' 
        		|| value == '\r' || (value >= 0x20 && value <= 0xD7FF)
                || (value >= 0xE000 && value <= 0xFFFD) || (value >= 0x10000 
                && value <= 0x10FFFF));
    }

    /**
     * @param str str
     * @return true if a string contains any invalid XML chars
     */
    public static boolean containsInvalidXmlChar(String str) {
        boolean contains = false;
        for (final char c : str.toCharArray())
            if (isInvalidXmlChar(c)) {
                contains = true;
                break;
            }
        return contains;
    }

    /**
     * @param str str
     * @return String, with invalid chars removed
     */
    public static String removeInvalidXmlChars(String str) {
        final int length = str.length();
        StringBuilder result = null;
        char currentChar;
        for (int i = 0; i < length; i++) {
            currentChar = str.charAt(i);
            if (!isInvalidXmlChar(currentChar)) {
                if (result == null)
                    result = new StringBuilder(str.length());
                result.append(currentChar);
            }
        }
        if (result == null)
            str = "";
        else if (result.length() != length)
            str = result.toString();
        return str;
    }

}

/*
 * Masks text by wrapping it in a CharSequence that reports the source's length but returns '*' for
 * every index, so a view shows one asterisk per character. subSequence wraps the matching slice of
 * the source, which keeps lengths consistent for any range.
 */
package com.zennotec.cocallmobile.view.method;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return new MaskedSequence(charSequence);
    }

    private class MaskedSequence implements CharSequence {

        private CharSequence source;

        public MaskedSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            // The index is not range-checked, so any index yields '*'.
            return '*';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new MaskedSequence(source.subSequence(start, end));
        }
    }
}

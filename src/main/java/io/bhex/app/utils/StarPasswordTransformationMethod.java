/*
 * Masks password text by wrapping it in a CharSequence whose every character reads as '*'.
 */
package io.bhex.app.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Hides a password as stars: each character shows as '*'.
 */
public class StarPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new StarCharSequence(source);
    }

    private static class StarCharSequence implements CharSequence {
        private final CharSequence source;

        StarCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            // The length follows the source, so cursor and selection positions still match the
            // real text.
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wrapping the sub-range keeps the pieces taken for drawing masked too.
            return new StarCharSequence(source.subSequence(start, end));
        }
    }
}

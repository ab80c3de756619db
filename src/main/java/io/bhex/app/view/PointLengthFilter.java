/*
 * Limits the digits after the first decimal point by checking what each edit would produce.
 */
package io.bhex.app.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: keeps at most setDecimalLength digits after the decimal point (none,
 * and no point, for 0).
 */
public class PointLengthFilter implements InputFilter {

    private int decimalLength = Integer.MAX_VALUE;

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit: the kept prefix, the inserted part and the
        // kept suffix.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point < 0) {
            return null;
        }
        // An empty replacement refuses the edit. For example, with 2 decimals, typing 5 into 1.23
        // gives 1.235, which has three digits after the point, so the edit is refused.
        if (decimalLength <= 0 || result.length() - point - 1 > decimalLength) {
            return "";
        }
        return null;
    }
}

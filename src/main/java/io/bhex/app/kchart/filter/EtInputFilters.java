/*
 * Implements Android's InputFilter by storing a type code at construction and returning null from
 * filter. Under the InputFilter contract, returning null keeps every edit exactly as typed.
 */
package io.bhex.app.kchart.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class EtInputFilters implements InputFilter {
    public static final int TYPE_MINNUMBER = 4;
    private int mType;

    public EtInputFilters(int type) {
        this.mType = type;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        return null;
    }

}

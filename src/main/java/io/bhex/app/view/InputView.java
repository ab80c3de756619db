/*
 * Compound view that inflates a layout holding an EditText and an error TextView into this
 * vertical LinearLayout, then applies the tag's hint and inputType to the field. Callers read and
 * set the field's text, add TextWatchers to it, and show or hide the error through setError.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;

/**
 * A text field with an error line under it. android:hint and android:inputType of the tag go to
 * the field; a non-empty error is shown until it is cleared with "".
 */
public class InputView extends LinearLayout {

    /**
     * The indexes 0 and 1 read in the constructor follow this array's order.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText mInputEd;
    private TextView errorTxt;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot set to true makes the layout's views children of this view, which the two
        // findViewById calls rely on.
        LayoutInflater.from(context).inflate(R.layout.view_input_layout, this, true);
        mInputEd = findViewById(R.id.input_edit);
        errorTxt = findViewById(R.id.error_text);
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        mInputEd.setHint(ta.getString(0));
        // -1 marks a missing attribute and leaves the input type the layout gives.
        int inputType = ta.getInt(1, -1);
        if (inputType != -1) {
            mInputEd.setInputType(inputType);
            // A password type would switch the hint to monospace.
            mInputEd.setTypeface(Typeface.DEFAULT);
        }
        ta.recycle();
    }

    public String getInputString() {
        // Leading and trailing spaces are dropped, so "  ab " reads as "ab".
        return mInputEd.getText().toString().trim();
    }

    public void setInputString(String text) {
        mInputEd.setText(text);
    }

    public void setError(String errorStr) {
        errorTxt.setText(errorStr);
        errorTxt.setVisibility(TextUtils.isEmpty(errorStr) ? View.GONE : View.VISIBLE);
    }

    public void addTextWatch(TextWatcher watcher) {
        mInputEd.addTextChangedListener(watcher);
    }

    public void setPaddingLeft(int left) {
        // Only the left padding changes; the other three are read back from the field.
        mInputEd.setPadding(left, mInputEd.getPaddingTop(), mInputEd.getPaddingRight(), mInputEd.getPaddingBottom());
    }

    public void setPaddingRight(int right) {
        mInputEd.setPadding(mInputEd.getPaddingLeft(), mInputEd.getPaddingTop(), right, mInputEd.getPaddingBottom());
    }
}

/*
 * Adds a clear-text icon to an EditText. A text watcher shows the icon in the end
 * compound-drawable slot only while the field holds text. A touch listener empties the field when
 * a release lands over that icon.
 */
package io.bhex.app.view.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import io.bhex.app.kchart.callback.SimpleTextWatcher;

/**
 * Helpers for input fields.
 */
public class EditTextHelper {

    /**
     * Gives the field a delete icon at its end while it holds text; tapping the icon empties it.
     */
    public static void getEditTextDeleteIconWrapper(Context context, EditText editText) {
        Drawable icon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square of 1.2 times the text size; for example, 20px text gives a 24px
        // icon.
        int size = (int) (editText.getTextSize() * 1.2f);
        icon.setBounds(0, 0, size, size);
        Runnable update = () -> {
            Drawable[] drawables = editText.getCompoundDrawables();
            // The other three compound drawables are kept as they are; only the end slot is
            // swapped.
            editText.setCompoundDrawables(drawables[0], drawables[1],
                    editText.getText().length() > 0 ? icon : null, drawables[3]);
        };
        update.run();
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && editText.getCompoundDrawables()[2] != null
                    && event.getX() >= editText.getWidth() - editText.getPaddingRight() - size) {
                editText.setText("");
                return true;
            }
            return false;
        });
    }
}

/*
 * Builds a choice dialog in code. The constructor stacks one centred TextView per title, message,
 * destructive item, other item and cancel label into a scrolling vertical list. It then places the
 * window at the bottom or the centre, at full width. Each row carries a position: rows at
 * CANCELPOSITION or above dismiss the dialog and report that position, while lower rows are inert
 * labels. The dismiss listener can be set after construction because the dialog's own listener
 * reads the field only when the dialog closes.
 */
package io.bhex.app.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.bhex.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of choices over the screen: an action sheet at the bottom, or an alert in the middle.
 * It shows the title and message, the destructive items (the current choice, highlighted, not a
 * choice), the others (each a choice, reported by its index in others) and the cancel button
 * (reported as CANCELPOSITION). Choosing closes it.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * The cancel row's position. CANCELPOSITION - 1 marks rows that cannot be clicked, and the
     * other items count up from 0.
     */
    public static final int CANCELPOSITION = -1;

    private final Dialog dialog;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // The array form wraps each array as a list and keeps null as null, so both constructors
        // treat a missing section the same way.
        this(title, msg, cancel, destructive == null ? null : Arrays.asList(destructive),
                others == null ? null : Arrays.asList(others), context, style, onItemClickListener);
    }

    public AlertView(String title, String msg, String cancel, List<String> destructive, List<String> others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        if (!TextUtils.isEmpty(title)) {
            // Title, message and destructive rows all get CANCELPOSITION - 1, so tapping them does
            // nothing.
            list.addView(row(context, title, R.color.dark, CANCELPOSITION - 1));
        }
        if (!TextUtils.isEmpty(msg)) {
            list.addView(row(context, msg, R.color.grey, CANCELPOSITION - 1));
        }
        // A null destructive list is swapped for an empty one, so the loop simply adds nothing.
        for (String item : destructive == null ? new ArrayList<String>() : destructive) {
            list.addView(row(context, item, R.color.blue, CANCELPOSITION - 1));
        }
        if (others != null) {
            for (int i = 0; i < others.size(); i++) {
                // The position is the index within others, not within the whole list: with a title
                // and two destructive rows, the first other item still reports 0.
                list.addView(row(context, others.get(i), R.color.dark, i));
            }
        }
        if (!TextUtils.isEmpty(cancel)) {
            list.addView(row(context, cancel, R.color.grey, CANCELPOSITION));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width and content height; the window is only configured when the dialog has
            // one.
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Passes this AlertView, not the Dialog, to the listener. The field is read at close time,
        // so a listener set after construction still fires.
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(AlertView.this);
            }
        });
    }

    /** One line of the list; a position below CANCELPOSITION is a label, not a choice. */
    private TextView row(Context context, String text, int colorRes, final int position) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(ContextCompat.getColor(context, colorRes));
        // 14dp of padding on every side, converted to pixels for the current screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        if (position >= CANCELPOSITION) {
            row.setOnClickListener(v -> {
                // The dialog is closed first and the position reported second; the item listener
                // may be null, in which case the tap only closes the dialog.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            });
        }
        return row;
    }

    /**
     * Returns this so the call can be chained between the constructor and show.
     */
    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Looks up views by id under either a View or a Window, both hidden behind the FindWrapper
 * interface. Each view it finds is kept in a SparseArray of weak references, so a repeated lookup
 * skips the hierarchy search. The typed helpers and setDrawable all go through find.
 */
package io.bhex.baselib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewFinder {

    /**
     * Lets find work the same way whether the root is a View or a Window, including where
     * resources are loaded from.
     */
    private interface FindWrapper {
        View findViewById(int id);

        Resources getResources();
    }

    private static class WindowWrapper implements ViewFinder.FindWrapper {
        private final Window window;

        WindowWrapper(Window window) {
            this.window = window;
        }

        public View findViewById(int id) {
            return this.window.findViewById(id);
        }

        @SuppressWarnings({"null"})
        public Resources getResources() {
            return this.window.getContext().getResources();
        }
    }

    private static class ViewWrapper implements ViewFinder.FindWrapper {
        private final View view;

        ViewWrapper(View view) {
            this.view = view;
        }

        public View findViewById(int id) {
            return this.view.findViewById(id);
        }

        public Resources getResources() {
            return this.view.getResources();
        }
    }

    private final ViewFinder.FindWrapper wrapper;
    private SparseArray<WeakReference<View>> mViews;

    public ViewFinder(View view) {
        this.wrapper = new ViewFinder.ViewWrapper(view);
        init();
    }

    public ViewFinder(Window window) {
        this.wrapper = new ViewFinder.WindowWrapper(window);
        init();
    }

    /**
     * Uses the Activity's Window, so lookups cover its whole view hierarchy.
     */
    public ViewFinder(Activity activity) {
        this(activity.getWindow());
    }

    private void init() {
        this.mViews = new SparseArray();
    }

    /**
     * Only non-null results are cached, so a missing id is searched again on the next call. Once
     * an id has an entry, that entry is returned even if its view has been collected, which gives
     * null. The cast is unchecked, so a wrong type shows up as ClassCastException at the caller.
     */
    public <V extends View> V find(int id) {
        View view;
        if (this.mViews.get(id) != null) {
            view = this.mViews.get(id).get();
        } else {
            view = this.wrapper.findViewById(id);
            if (view != null) {
                this.mViews.put(id, new WeakReference<>(view));
            }
        }

        return (V) view;
    }

    public ImageView imageView(int id) {
        return find(id);
    }

    public TextView textView(int id) {
        return find(id);
    }

    public EditText editText(int id) {
        return find(id);
    }

    public ListView listView(int id) {
        return find(id);
    }

    /**
     * Loads the drawable through the ImageView's own Resources and returns the view so calls can
     * be chained.
     */
    public ImageView setDrawable(int id, int drawableId) {
        ImageView view;
        Resources resources = (view = this.imageView(id)).getResources();
        Drawable drawable = resources.getDrawable(drawableId);
        view.setImageDrawable(drawable);
        return view;
    }
}

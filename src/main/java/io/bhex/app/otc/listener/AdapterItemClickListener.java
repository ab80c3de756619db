/*
 * o is an Object, so each receiver must know the row's type.
 */
package io.bhex.app.otc.listener;

import android.view.View;

/** A click on a row's view, with the row's item. */
public interface AdapterItemClickListener {
    void onClick(View view, Object o);
}

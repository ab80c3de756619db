/*
 * Shows the home page's contact links from the index config. initView must run first: it stores
 * the activity and the layouts and hides the section. reload then fetches the config. The rows are
 * rebuilt only for a successful response with a contact list, while the activity is still running.
 * Each contact gets one row, and the section is shown only if the list has entries.
 */
package io.bhex.app.main.ui.vh;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.IndexConfigBean;

/**
 * The home page's "contact us" links from the index config; a tap opens the link.
 */
public class HomeContractUsViewHolder {

    private Activity activity;
    private LinearLayout layout_contact_us;
    private LinearLayout layout_contacts;

    public void initView(Activity activity, LinearLayout layout) {
        this.activity = activity;
        layout_contact_us = layout;
        layout_contacts = layout.findViewById(R.id.layout_contacts);
        layout_contact_us.setVisibility(View.GONE);
    }

    public void reload() {
        ConfigApi.getIndexConfig(new SimpleResponseListener<IndexConfigBean>() {
            @Override
            public void onSuccess(IndexConfigBean response) {
                // A failed response, a missing list or a finishing activity leaves the rows and
                // the visibility as they were.
                if (!CodeUtils.isSuccess(response) || response.contacts == null || activity.isFinishing()) {
                    return;
                }
                // Clearing first keeps rows from an earlier reload from piling up.
                layout_contacts.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(activity);
                for (IndexConfigBean.ContactBean contact : response.contacts) {
                    View row = inflater.inflate(R.layout.item_home_contact_layout, layout_contacts, false);
                    ((TextView) row.findViewById(R.id.item_contact_name)).setText(contact.name);
                    row.setOnClickListener(v -> IntentUtils.openWeblink(activity, contact.url));
                    layout_contacts.addView(row);
                }
                layout_contact_us.setVisibility(response.contacts.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }
}

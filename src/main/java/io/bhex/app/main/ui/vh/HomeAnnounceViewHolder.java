/*
 * Fills the home page's announcement panel with one item_home_announce_layout row per
 * announcement, showing its title and opening its directUrl as a web link on tap.
 */
package io.bhex.app.main.ui.vh;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;

import java.util.List;

/**
 * The home page's list of announcements, one row each; a tap opens the announcement.
 */
public class HomeAnnounceViewHolder {

    private final Activity activity;
    private final LinearLayout layout_announce;

    public HomeAnnounceViewHolder(Activity activity, View rootView) {
        this.activity = activity;
        layout_announce = rootView.findViewById(R.id.layout_announce);
    }

    public void updateAnnounceList(List<AnnouncementsResponse.AnnounceBean> announces) {
        // Old rows are removed first, so each call rebuilds the panel from the given list alone,
        // and an empty list leaves it empty.
        layout_announce.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (AnnouncementsResponse.AnnounceBean announce : announces) {
            View row = inflater.inflate(R.layout.item_home_announce_layout, layout_announce, false);
            ((TextView) row.findViewById(R.id.item_announce_title)).setText(announce.title);
            // Each row's listener captures its own announcement, so every row opens its own link.
            row.setOnClickListener(v -> IntentUtils.openWeblink(activity, announce.directUrl));
            layout_announce.addView(row);
        }
    }
}

/*
 * Drives the notice strip. initView stores the layout and hides it. updateNotice hands the
 * announcement titles to the NoticeTextView, shows the strip and starts its animation.
 */
package io.bhex.app.main.ui.vh;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.NoticeTextView;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's notice strip: the announcement titles in turn; a tap opens the announcement.
 */
public class HomeNoticeViewHolder {

    public NoticeTextView tv_notice;
    private RelativeLayout layout;

    public void initView(Activity activity, RelativeLayout layout) {
        this.layout = layout;
        tv_notice = layout.findViewById(R.id.tv_notice);
        layout.setVisibility(View.GONE);
    }

    public void updateNotice(Activity activity, List<AnnouncementsResponse.AnnounceBean> announces) {
        List<String> titles = new ArrayList<>();
        for (AnnouncementsResponse.AnnounceBean announce : announces) {
            titles.add(announce.title);
        }
        // The callback's index is a position in titles, which lines up with announces because one
        // title is added per announcement, in order.
        tv_notice.setNotices(titles, index -> IntentUtils.openWeblink(activity, announces.get(index).directUrl));
        layout.setVisibility(View.VISIBLE);
        tv_notice.startViewAnimator();
    }
}

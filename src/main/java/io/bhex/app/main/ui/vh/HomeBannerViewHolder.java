/*
 * Holds the home page's banner pager and the miner-count text view. updateBanner replaces the
 * shared banner list, hides the pager when the list is empty, makes the adapter rebuild every page
 * and restarts the turn timer; initView only restarts the timer, for when the page comes back. The
 * turn runnable steps one page forward on the main looper every TURN_INTERVAL milliseconds and
 * reschedules itself. Each restart first removes any pending post, so only one chain runs at a
 * time.
 */
package io.bhex.app.main.ui.vh;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.utils.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's banners, turning every few seconds while the page is resumed (a tap opens the
 * banner's page), and the count of the mining project's users.
 */
public class HomeBannerViewHolder {

    /**
     * Delay in milliseconds between page turns, and before the first turn after a restart.
     */
    private static final long TURN_INTERVAL = 4000;

    private final Activity activity;
    private final ViewPager vp_banner;
    public TextView tv_home_miner_num;
    private final List<BannerBean> banners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The chain ends by itself when there is one banner or none, or when the pager has
            // left the window; only initView starts it again.
            if (banners.size() > 1 && vp_banner.isAttachedToWindow()) {
                // Wraps to the first page: with 3 banners and page 2 shown, (2 + 1) % 3 = 0.
                vp_banner.setCurrentItem((vp_banner.getCurrentItem() + 1) % banners.size());
                handler.postDelayed(this, TURN_INTERVAL);
            }
        }
    };

    public HomeBannerViewHolder(Activity activity, View rootView) {
        this.activity = activity;
        vp_banner = rootView.findViewById(R.id.vp_banner);
        tv_home_miner_num = rootView.findViewById(R.id.tv_home_miner_num);
        vp_banner.setAdapter(new BannerAdapter());
    }

    /** Starts turning the banners again (the page came back). */
    public void initView(Activity activity) {
        // Removing first keeps repeated calls from stacking several chains, which would turn the
        // pages faster.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_INTERVAL);
    }

    public void updateBanner(List<BannerBean> bannerList) {
        banners.clear();
        banners.addAll(bannerList);
        vp_banner.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        // Because getItemPosition returns POSITION_NONE, this drops every existing page and
        // instantiates the new banners.
        vp_banner.getAdapter().notifyDataSetChanged();
        initView(activity);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BannerBean banner = banners.get(position);
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(banner.title);
            // The default banner image shows while the image loads and also when the load fails.
            Glide.with(activity).load(banner.imgUrl).placeholder(R.mipmap.home_banner_default).error(R.mipmap.home_banner_default).into(image);
            image.setOnClickListener(v -> IntentUtils.openWeblink(activity, banner.directUrl));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged rebuilds all of them from the
            // new list.
            return POSITION_NONE;
        }
    }
}

/*
 * Runs the mining home screen. Each time it becomes visible it styles the status bar for the
 * current skin and asks the presenter to refresh the user's miner data and activity power.
 * initViews starts two looping Lottie animations, picked by skin, and ties a MediaPlayer to the
 * SurfaceView's lifecycle so a looping asset video plays behind the page in black mode. Clicks go
 * through onViewClick by view id to other activities, a web page, or the presenter's receive call.
 * That receive call is gated by a flag that each miner response refreshes. The presenter's results
 * come back through the CmcMininglUI callback methods, which update the view holder, the level
 * view and the dialogs.
 */
package io.bhex.app.cmc.ui.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.CmcMiningNewPresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.cmc.ui.CmcAllotActivity;
import io.bhex.app.cmc.ui.MyMinerNewActivity;
import io.bhex.app.cmc.ui.MyPowerActivity;
import io.bhex.app.cmc.ui.dialog.CmcReceiveDialog;
import io.bhex.app.cmc.ui.viewholder.CmcMiningNewViewHolder;
import io.bhex.app.cmc.utils.CmcLevelView;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.cmc.BrokerUserManager;
import io.bhex.sdk.cmc.bean.ActivityPowerResponse;
import io.bhex.sdk.cmc.bean.UserMinerListResponse;
import io.bhex.sdk.data_manager.RateAndLocalManager;

import java.io.IOException;

public class CmcMiningNewFragment extends BaseFragment<CmcMiningNewPresenter, CmcMiningNewPresenter.CmcMininglUI> implements CmcMiningNewPresenter.CmcMininglUI {

    /**
     * Created in initViews, set to null once the surface is destroyed and created again with the
     * next surface, so every use in between has to check for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Its views are bound in initViews, so it can only be used after initViews has run.
     */
    CmcMiningNewViewHolder cmcMiningNewViewHolder = new CmcMiningNewViewHolder();
    /**
     * Holds the latest miner response and is replaced on every responseFindUserMinerOK.
     */
    UserMinerListResponse.UserMinerResponse userMinerResp;
    /**
     * Only newFragment sets this, and the level view click calls it without a null check.
     */
    private JumpLevel jumpLevel;
    private CmcLevelView cmcLevelView = new CmcLevelView();
    /**
     * Read once in initViews; it picks the Lottie assets, the status bar style and whether
     * playVideo plays or pauses.
     */
    private boolean isSkinBlackMode;
    /**
     * Mirrors unreceivedAllot == 1 from the last miner response; while it is false, taps on
     * ll_receive do nothing.
     */
    private boolean receivedActiveHashrate = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cmc_mining_new, null, false);
    }

    @Override
    protected CmcMiningNewPresenter createPresenter() {
        return new CmcMiningNewPresenter();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // In black mode the status bar gets light text and dark navigation icons; the light skin
        // gets the reverse.
        if (isVisible) {
            if (isSkinBlackMode) {
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(false)
                        .init();
            }
            // Both requests run on every visible change, so the page reloads each time the user
            // returns to it.
            getPresenter().find_user_miner(true);
            getPresenter().RequestActivityPower();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        cmcMiningNewViewHolder.initView(getContext(), rootView);
        cmcLevelView.initView(cmcMiningNewViewHolder.include_level_view);
        // Shows level "-1" until a miner response supplies the real brokerLevel.
        cmcLevelView.upDataView("-1");

        isSkinBlackMode = CommonUtil.isBlackMode();
        LottieAnimationView loadingLottieAnimationHome = cmcMiningNewViewHolder.bar_loading;
        // Each skin uses a matching pair of image folder and JSON file, and the two must change
        // together.
        if (isSkinBlackMode) {
            loadingLottieAnimationHome.setImageAssetsFolder("cmc_index_night/");
            loadingLottieAnimationHome.setAnimation("cmc_index_night.json");
        } else {
            loadingLottieAnimationHome.setImageAssetsFolder("cmc_index/");
            loadingLottieAnimationHome.setAnimation("cmc_index.json");
        }
        loadingLottieAnimationHome.loop(true);
        loadingLottieAnimationHome.playAnimation();

        LottieAnimationView loadingLottieAnimationHomeTop = cmcMiningNewViewHolder.bar_loading_top;
        if (isSkinBlackMode) {
            loadingLottieAnimationHomeTop.setImageAssetsFolder("gift_night/");
            loadingLottieAnimationHomeTop.setAnimation("gift_night.json");
        } else {
            loadingLottieAnimationHomeTop.setImageAssetsFolder("gift/");
            loadingLottieAnimationHomeTop.setAnimation("gift.json");
        }
        loadingLottieAnimationHomeTop.loop(true);
        loadingLottieAnimationHomeTop.playAnimation();
        // Created eagerly; surfaceCreated only builds a new player when surfaceDestroyed has
        // already released and nulled this one.
        mediaPlayer = new MediaPlayer();
        cmcMiningNewViewHolder.surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // The order matters: a data source and display must be set before the synchronous
                // prepare(), and playback may only start after prepare. If an IOException occurs,
                // playVideo is skipped and the player stays unprepared.
                try {
                    // AssetFileDescriptor.openFd only works for assets stored uncompressed in the
                    // APK.
                    AssetFileDescriptor assetFileDescriptor = getContext().getAssets().openFd("video.mp4");
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    mediaPlayer.setDisplay(holder);
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(true);
                    playVideo();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // A released MediaPlayer cannot be reused, so the field is nulled and the next
                // surfaceCreated creates a fresh one.
                if (mediaPlayer != null) {
                    mediaPlayer.release();//释放资源
                    mediaPlayer = null;
                }
            }
        });


    }

    /**
     * Needs a prepared player. In black mode it hides the static background, shows the surface and
     * starts playback on a new thread. In the light skin it shows the background, makes the
     * surface invisible and pauses the player.
     */
    private void playVideo() {
        if (isSkinBlackMode) {
            cmcMiningNewViewHolder.cmc_mining_new_bg.setVisibility(View.GONE);
            cmcMiningNewViewHolder.surface.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    mediaPlayer.start();//开始播放
                }
            }.start();
            // After playback completes, this rewinds to 0 and starts again.
            mediaPlayer.setOnCompletionListener(player -> {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            });
        } else {
            cmcMiningNewViewHolder.cmc_mining_new_bg.setVisibility(View.VISIBLE);
            cmcMiningNewViewHolder.surface.setVisibility(View.INVISIBLE);
            mediaPlayer.pause();
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Every listener below, except the level view, sends its click to onViewClick, which
        // dispatches by view id.
        cmcMiningNewViewHolder.btn_back.setOnClickListener(this::onViewClick);
        cmcMiningNewViewHolder.btn_view_more.setOnClickListener(this::onViewClick);
        cmcMiningNewViewHolder.ll_receive.setOnClickListener(this::onViewClick);

        cmcMiningNewViewHolder.rl_money_value.setOnClickListener(this::onViewClick);
        cmcMiningNewViewHolder.rl_cmc_value.setOnClickListener(this::onViewClick);
        cmcMiningNewViewHolder.rl_mining_value.setOnClickListener(this::onViewClick);
        cmcMiningNewViewHolder.rl_yesterday_profit.setOnClickListener(this::onViewClick);
        cmcMiningNewViewHolder.bar_loading_top.setOnClickListener(this::onViewClick);
        cmcMiningNewViewHolder.bar_loading_top.setOnClickListener(this::onViewClick);
        // The level view hands its click to the JumpLevel passed to newFragment.
        cmcMiningNewViewHolder.include_level_view.setOnClickListener(v -> jumpLevel.jumpLevelFun());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // surfaceDestroyed may already have released and nulled the player, hence the null check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_money_value:
                IntentUtils.startActivity(getActivity(), CmcAllotActivity.class);
                break;
            case R.id.ll_receive:
                // A receive request is sent only when the last miner response reported an
                // unreceived allotment.
                if (receivedActiveHashrate) {
                    getPresenter().ReceiveAllot();
                }
                break;
            case R.id.rl_cmc_value:
                IntentUtils.startActivity(getActivity(), MyPowerActivity.class);
                break;
            case R.id.rl_mining_value:
                IntentUtils.startActivity(getActivity(), MyMinerNewActivity.class);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_view_more:
                IntentUtils.startActivity(getActivity(), BuyMinerActivity.class);
                break;
            case R.id.bar_loading_top:
                // The web page gets the app language as a query tag; with a locale code of "ko"
                // the URL ends in "?lang=ko-kr".
                String language = getSetLanguageLocale(getActivity());
                String url = UrlsConfig.API_H5_URL + "activity/xo/active/?lang=" + language;
                WebActivity.runActivity(getContext(), "", url);
                break;
        }
    }

    /**
     * Maps the app's locale code to the tag the web page expects, ignoring case. For example, "zh"
     * becomes "zh-CN" and "ja" becomes "ja-jp", and any unmatched code such as "de" falls back to
     * "en-US".
     */
    private static String getSetLanguageLocale(Context context) {
        RateAndLocalManager.LocalKind localKind = RateAndLocalManager.GetInstance(context).getCurLocalKind();
        String settingLanguageLocale;
        if (localKind.code.equalsIgnoreCase("zh")) {
            settingLanguageLocale = "zh-CN";
        } else if (localKind.code.equalsIgnoreCase("en")) {
            settingLanguageLocale = "en-US";
        } else if (localKind.code.equalsIgnoreCase("ko")) {
            settingLanguageLocale = "ko-kr";
        } else if (localKind.code.equalsIgnoreCase("vi")) {
            settingLanguageLocale = "vi-VN";
        } else if (localKind.code.equalsIgnoreCase("ja")) {
            settingLanguageLocale = "ja-jp";
        } else if (localKind.code.equalsIgnoreCase("tr")) {
            settingLanguageLocale = "tr";
        } else {
            settingLanguageLocale = "en-US";
        }
        return settingLanguageLocale;
    }

    /**
     * Creates the fragment and supplies the callback that the level view click relies on.
     */
    public static CmcMiningNewFragment newFragment(JumpLevel jumpLevel) {
        CmcMiningNewFragment cmcMiningNewFragment = new CmcMiningNewFragment();
        cmcMiningNewFragment.jumpLevel = jumpLevel;
        return cmcMiningNewFragment;
    }

    /**
     * Callback run when the user taps the level view.
     */
    public interface JumpLevel {
        void jumpLevelFun();
    }

    @Override
    protected CmcMiningNewPresenter.CmcMininglUI getUI() {
        return this;
    }

    /**
     * Stores the response, saves it to BrokerUserManager, refreshes the views and level, and
     * recomputes whether the receive click is enabled.
     */
    @Override
    public void responseFindUserMinerOK(UserMinerListResponse.UserMinerResponse userMinerResp) {
        this.userMinerResp = userMinerResp;
        BrokerUserManager.getInstance().saveBrokerUserData(userMinerResp);
        cmcMiningNewViewHolder.updateUI(getActivity(),this.userMinerResp);
        cmcLevelView.upDataView(String.valueOf(this.userMinerResp.brokerLevel));
        receivedActiveHashrate = userMinerResp.unreceivedAllot == 1;
    }

    /**
     * Shows the dialog only when isReceive is true, passing false, the activity CMC amount and an
     * empty date.
     */
    @Override
    public void responseGetActivityPowerOk(boolean isReceive, String activityCMC) {
        if (isReceive) {
            CmcReceiveDialog.getInstance(false, activityCMC, "")
                    .show(getChildFragmentManager(), CmcMiningNewFragment.class.getName());
        }
    }

    /**
     * After a successful receipt it shows the dialog with the received amount and date, then
     * reloads miner data so the receive flag and displayed values update.
     */
    @Override
    public void responseReceiveActivityPowerOk(boolean isReceive, ActivityPowerResponse.ActivityPower activityPower) {
        if (isReceive) {
            CmcReceiveDialog.getInstance(true, activityPower.cmc, activityPower.receiveDate)
                    .show(getChildFragmentManager(), CmcMiningNewFragment.class.getName());
            getPresenter().find_user_miner(false);
        }
    }
}

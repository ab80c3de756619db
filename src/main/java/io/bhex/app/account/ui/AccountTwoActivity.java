/*
 * Account screen activity. It builds a banner, a level badge and two four-column icon grids,
 * applies the day or night skin, and sends taps to screens, many of them only after a login
 * through UserInfo.LoginAndGoin. AccountTwoPresenter reports back through the AccountNewUI
 * methods: showUserInfo rebuilds the common-service grid from the invite id,
 * responseFindUserMinerOK pushes the broker level into the views and caches, and upBrokerTraineeOK
 * shows the upgrade result. The screen state is shared across methods: the local skin flag,
 * accountNewVH.level and the common-service list. The EventBus registration made in addEvent is
 * released in onDestroy, and a locale event recreates the activity.
 */
package io.bhex.app.account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhpan.bannerview.BannerViewPager;

import io.bhex.app.R;
import io.bhex.app.account.bean.AccountBannerBean;
import io.bhex.app.account.event.LocaleChangeEvent;
import io.bhex.app.account.presenter.AccountTwoPresenter;
import io.bhex.app.account.ui.dialog.BindInviteIdDIalog;
import io.bhex.app.account.ui.viewholder.AccountBannerViewHolder;
import io.bhex.app.account.ui.viewholder.AccountTwoViewHolder;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.adapter.IconItemAdapter;
import io.bhex.app.cmc.decoration.SpacingItemDecoration;
import io.bhex.app.cmc.model.IconModel;
import io.bhex.app.cmc.model.IconModelLoader;
import io.bhex.app.cmc.ui.dialog.UpBrokerTraineeDialog;
import io.bhex.app.cmc.ui.dialog.UpTraineeSuccessDialog;
import io.bhex.app.cmc.utils.CmcLevelView;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.CustomerServiceUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.cmc.BrokerUserManager;
import io.bhex.sdk.cmc.bean.UpBrokerTraineeResponse;
import io.bhex.sdk.cmc.bean.UserMinerListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountTwoActivity extends BaseActivity<AccountTwoPresenter, AccountTwoPresenter.AccountNewUI> implements AccountTwoPresenter.AccountNewUI {


    /**
     * Holds the screen's views and the current broker level that the level badge and click
     * handlers read.
     */
    AccountTwoViewHolder accountNewVH = new AccountTwoViewHolder();

    /*标记当前皮肤模式*/
    private boolean isSkinBlackMode;

    /**
     * Both grids use the same item layout; only the data and click handler differ.
     */
    IconItemAdapter commonServiceAdapter;
    IconItemAdapter orderServiceAdapter;

    IconModelLoader iconModelLoader = new IconModelLoader();
    /**
     * Reassigned every time the grid is rebuilt, so the adapter and this field must be updated
     * together.
     */
    ArrayList<IconModel> commomServiceArray; //常用


    private UserInfoBean userInfo;

    /*仅当是框架设置的黑夜白天时不用保存*/
    private boolean isAutoSetBlackMode = false;

    /**
     * Level badge whose levelBg click is wired in addEvent.
     */
    private CmcLevelView cmcLevelView = new CmcLevelView();

    AccountBannerViewHolder homeBannerVH = new AccountBannerViewHolder();

    private BannerViewPager<String> mViewPager;
    List<AccountBannerBean> bannerData = new ArrayList<>();
    List<String> data = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();

        accountNewVH.initView(this);
        // Read once here from CommonUtil; afterwards onViewClick flips this local copy rather than
        // re-reading it.
        isSkinBlackMode = CommonUtil.isBlackMode();

        homeBannerVH.initView(this, isSkinBlackMode);


        // Until the presenter reports a real level, the badge is drawn from whatever level
        // accountNewVH starts with.
        cmcLevelView.initView(this);
        //默认数据
        cmcLevelView.upDataView(String.valueOf(accountNewVH.level));


        //设置当前的模式的 UI 样式
        isAutoSetBlackMode = true;
        // While the flag is true, onViewClick will not write the IS_SET_SKINMODE preference. The
        // flag is lowered straight after so that later user toggles are recorded.
        accountNewVH.setSkinModel(isSkinBlackMode);
        isAutoSetBlackMode = false;


        // The false argument is replaced by true only in showUserInfo, when the invite id is "0".
        commomServiceArray = iconModelLoader.loadCommomService(this,false);
        commonServiceAdapter = new IconItemAdapter(R.layout.layout_common_service_item, commomServiceArray);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // The decoration's column count (4) matches the GridLayoutManager span, so 20dp spacing is
        // laid out per four-item row; eight icons give two rows.
        accountNewVH.rcv_commom_service.addItemDecoration(new SpacingItemDecoration(4, PixelUtils.dp2px(this, 20), false));
        accountNewVH.rcv_commom_service.setLayoutManager(layoutManager);
        accountNewVH.rcv_commom_service.setAdapter(commonServiceAdapter);


        ArrayList<IconModel> orderServiceArray = iconModelLoader.loadOrderService(this);
        orderServiceAdapter = new IconItemAdapter(R.layout.layout_common_service_item, orderServiceArray);

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        accountNewVH.rcv_order_service.addItemDecoration(new SpacingItemDecoration(4, PixelUtils.dp2px(this, 20), false));
        accountNewVH.rcv_order_service.setLayoutManager(layoutManager1);
        accountNewVH.rcv_order_service.setAdapter(orderServiceAdapter);


        // Taps are resolved by position, so the handlers depend on the order in which
        // IconModelLoader returns the icons.
        commonServiceAdapter.setOnItemClickListener(this::commomServiceClick);
        orderServiceAdapter.setOnItemClickListener(this::orderServiceClick);


        accountNewVH.ll_uid_copy.setOnClickListener(this::onViewClick);


    }


    /**
     * Maps fixed grid positions to actions. Positions 0, 4, 5 and 6 run their target only from
     * onLoginSucceed, so a logged-out user sees the login flow first. Positions 1 to 3 open
     * directly, 7 opens the invite-binding dialog, and any other position does nothing. For
     * example, tapping position 5 after logging in opens the address list with two empty strings.
     */
    private void commomServiceClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == 0) {
            UserInfo.LoginAndGoin(this, new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    super.onLoginSucceed();
                    IntentUtils.goSecurityCenter(AccountTwoActivity.this);
                }
            });
        } else if (position == 1) {
            IntentUtils.goAnnouncements(this);
        } else if (position == 2) {
            CustomerServiceUtils.goGuide(this);
        } else if (position == 3) {
            CustomerServiceUtils.goSubmitOrder(this);
        }else if (position == 4) {
            UserInfo.LoginAndGoin(this, new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    super.onLoginSucceed();
                    IntentUtils.goMyInvitation(AccountTwoActivity.this);
                }
            });


        }else if (position == 5) {
            UserInfo.LoginAndGoin(this, new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    super.onLoginSucceed();
                    IntentUtils.goNewCoinAddressList(AccountTwoActivity.this,"","");
                }
            });

        }else if (position == 6) {
            UserInfo.LoginAndGoin(this, new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    super.onLoginSucceed();
                    IntentUtils.goIdentityAuth(AccountTwoActivity.this);
                }
            });

        }else if (position == 7) {

            // bindInviteListenter is handed to the dialog as its callback so the grid is rebuilt
            // after binding.
            BindInviteIdDIalog.getInstance(this::bindInviteListenter).show(getSupportFragmentManager(), BindInviteIdDIalog.class.getName());

        }
    }


    /**
     * Empties the list the adapter currently holds, loads a fresh one with false and gives it to
     * the adapter with setNewData so the grid redraws.
     */
    private void bindInviteListenter() {
        commomServiceArray.clear();
        commomServiceArray = iconModelLoader.loadCommomService(this,false);
        commonServiceAdapter.setNewData(commomServiceArray);
    }


    @Override
    protected void addEvent() {
        super.addEvent();

        // Must stay paired with the unregister in onDestroy; recreate() on a locale change runs
        // both on the old and new instances.
        EventBus.getDefault().register(this);
        accountNewVH.ll_uid_copy.setOnClickListener(this::onViewClick);

        accountNewVH.rl_login.setOnClickListener(this::onViewClick);
        accountNewVH.btn_setting.setOnClickListener(this::onViewClick);
        accountNewVH.btn_model.setOnClickListener(this::onViewClick);
        accountNewVH.fl_upgrade_user_level.setOnClickListener(this::onViewClick);
        accountNewVH.btn_model_back.setOnClickListener(this::onViewClick);
        accountNewVH.layout_service_mail0.setOnClickListener(v -> {
            CommonUtil.copyText(this, "support@company.example");
        });

        accountNewVH.layout_service_mail1.setOnClickListener(v -> {
            openTelegram(this,"https://t.me/ExampleSupport");
        });



        // Only a level-0 user gets the trainee upgrade dialog from the badge; at any other level
        // the tap is ignored.
        cmcLevelView.levelBg.setOnClickListener(view -> {
            if (accountNewVH.level == 0) {
                UpBrokerTraineeDialog.getInstance(this::up_broker_traineeAction).show(getSupportFragmentManager(), UpBrokerTraineeDialog.class.getName());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present, which is
     * turned into false.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks the web build of the app first, so if both are installed its package name is
     * returned; null means neither was found.
     */
    public String getInstalledTelegramPackageName(Context context) {
        if (isPackageInstalled(context, "org.telegram.messenger.web")) {
            return "org.telegram.messenger.web";
        } else if (isPackageInstalled(context, "org.telegram.messenger")) {
            return "org.telegram.messenger";
        } else {
            return null;
        }
    }

    /**
     * With an installed client, the view intent is pinned to that package. If starting it throws,
     * the same URI is retried without a package so any handler can take it. With no client found,
     * the argument is not used and the fixed web link is opened instead.
     */
    public void openTelegram(Context context, String username) {
        String packageName = getInstalledTelegramPackageName(context);

        if (packageName != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(username));
                intent.setPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(username));
                context.startActivity(intent);
            }
        } else {
            // 未安装 Telegram 时直接打开网页链接
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://t.me/ExampleSupport"));
            context.startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so login state changed on another screen is
        // reflected here.
        accountNewVH.updateLoginUI(this);
    }

    @Override
    protected AccountTwoPresenter createPresenter() {
        return new AccountTwoPresenter();
    }


    private void onViewClick(View v) {
        switch (v.getId()) {
            // Toggles the skin. Example: from night mode isSkinBlackMode goes true to false,
            // clearBlackSkin and updataLight run, then the views are restyled. The level views are
            // redrawn last so they pick up the new colours.
            case R.id.btn_model:
                if (!isAutoSetBlackMode) {
                    SPEx.set("IS_SET_SKINMODE", true);
                }

                isSkinBlackMode = !isSkinBlackMode;
                if (isSkinBlackMode) {
                    CommonUtil.setBlackSkin();
                    homeBannerVH.updataDark();

                } else {

                    CommonUtil.clearBlackSkin();
                    homeBannerVH.updataLight();
                }
                accountNewVH.setSkinModel(isSkinBlackMode);

                accountNewVH.updateBorkerLevel(this, accountNewVH.level);
                cmcLevelView.upDataView(String.valueOf(accountNewVH.level));

                break;
            case R.id.btn_model_back:
                finish();
                break;
            case R.id.btn_setting:
                IntentUtils.goSettings(this);
                break;
            case R.id.rl_login:
                // The callback adds nothing beyond the base onLoginSucceed; only the login flow
                // itself is wanted here.
                UserInfo.LoginAndGoin(this, new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                    }
                });
                break;

            case R.id.ll_uid_copy:
                // When logged out the tap is ignored, so no user id is read.
                if (UserInfo.isLogin()) {
                    CommonUtil.copyText(AccountTwoActivity.this, UserManager.getInstance().getUserId());
                }
                break;

            case R.id.fl_upgrade_user_level:
                UpBrokerTraineeDialog.getInstance(this::up_broker_traineeAction).show(getSupportFragmentManager(), UpBrokerTraineeDialog.class.getName());
                break;
        }

    }

    private void orderServiceClick(BaseQuickAdapter adapter, View view, int position) {
    }


    /**
     * Passed as the dialog callback; it only delegates the upgrade request to the presenter.
     */
    private void up_broker_traineeAction() {
        getPresenter().up_broker_trainee();
    }

    @Override
    public void updateUserLevelVisible(boolean isEnable) {


    }


    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        // Objects.equals treats a null invite id as not equal to "0", so null takes the false
        // branch. Either branch clears the old list before swapping in the new one.
        if (Objects.equals(userInfo.getInviteUserId(), "0")) {
            commomServiceArray.clear();
            commomServiceArray = iconModelLoader.loadCommomService(this,true);
            commonServiceAdapter.setNewData(commomServiceArray);
        } else {
            commomServiceArray.clear();
            commomServiceArray = iconModelLoader.loadCommomService(this,false);
            commonServiceAdapter.setNewData(commomServiceArray);
        }
    }

    /**
     * Updates the view holder and badge from brokerLevel, stores the response in
     * BrokerUserManager, and copies the level into the cached UserInfoBean. With no cached user,
     * that last step is skipped.
     */
    @Override
    public void responseFindUserMinerOK(UserMinerListResponse.UserMinerResponse minerResponseData) {
        accountNewVH.updateBorkerLevelStatus(this, minerResponseData);
        cmcLevelView.upDataView(String.valueOf(minerResponseData.brokerLevel));

        BrokerUserManager.getInstance().saveBrokerUserData(minerResponseData);

        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();

        if (userInfo != null) {
            userInfo.setBrokerLevel(minerResponseData.brokerLevel);
        }
    }

    @Override
    public void upBrokerTraineeOK(UpBrokerTraineeResponse aDefault) {

        // A failed response shows its message as a long toast. On success the dialog receives
        // data.certificateNumber, so a success response is expected to carry data.
        if (!CodeUtils.isSuccess(aDefault)) {
            ToastUtils.showLong(aDefault.message);
        } else {
            UpTraineeSuccessDialog.getInstance(aDefault.data.certificateNumber).show(getSupportFragmentManager(), UpTraineeSuccessDialog.class.getName());
        }
    }


    /**
     * Delivered on the main thread because recreate() must run on the UI thread. The rebuilt
     * activity loads strings for the new locale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLanguage(LocaleChangeEvent event) {
        misNeedRomve = 0;
        recreate();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_accunt_two;
    }

    @Override
    protected AccountTwoPresenter.AccountNewUI getUI() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code with RESULT_OK starts the login flow, and its callback adds
        // nothing to the base behaviour.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            UserInfo.LoginAndGoin(this, new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    super.onLoginSucceed();

                }
            });
        }
    }

    @Override
    public void resetUnloginStatus() {

    }

    @Override
    protected boolean translucentStatusBar() {
        // Lets the layout draw beneath the status bar.
        return true;
    }

}

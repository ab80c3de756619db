/*
 * Shows the broker dashboard through a NewBrokerDashTwoViewHolder that owns the widgets, while the
 * presenter's callbacks feed data into it. Each time the fragment becomes visible it asks the
 * presenter for the dashboard, and findDashboardOK hands the result to the view holder. addEvent
 * sends taps on the two collapse arrows and the two invite text views to onViewClick. It also
 * wires two support rows: one copies a contact address, the other opens a Telegram link. The
 * collapse state of each section is kept in a boolean that starts as true.
 */
package io.bhex.app.cmc.ui.fragment.newbroker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.newbroker.NewBrokerDashTwoPresenter;
import io.bhex.app.cmc.ui.viewholder.newbroker.NewBrokerDashTwoViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.sdk.cmc.bean.NewBrokerDashResponse;
import io.bhex.sdk.invite.bean.InviteResponse;

public class NewBrokerDashTwoFragment extends BaseFragment<NewBrokerDashTwoPresenter,
        NewBrokerDashTwoPresenter.BrokerDataUI> implements NewBrokerDashTwoPresenter.BrokerDataUI {

    /**
     * Created together with the fragment; initViews binds it to rootView, and the click handlers
     * and data callbacks all reach widgets through it.
     */
    private NewBrokerDashTwoViewHolder newBrokerDashTwoViewHolder = new NewBrokerDashTwoViewHolder();

    private InviteResponse shareInfo;

    /**
     * One flag per collapsible section, true meaning shown; onViewClick flips a flag before acting
     * on it.
     */
    private boolean showDestoryView = true;
    private boolean showCmcView = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_dash_new_two, null, false);
    }

    @Override
    protected NewBrokerDashTwoPresenter createPresenter() {
        return new NewBrokerDashTwoPresenter();
    }

    @Override
    protected NewBrokerDashTwoPresenter.BrokerDataUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        newBrokerDashTwoViewHolder.initView(rootView);
    }

    /**
     * The request is sent again each time the fragment becomes visible, so the dashboard is
     * reloaded on every return; the data arrives later in findDashboardOK.
     */
    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);

        if (isVisible) {
            getPresenter().RequestFindDashboard();

        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        newBrokerDashTwoViewHolder.iv_total_destory.setOnClickListener(this::onViewClick);
        newBrokerDashTwoViewHolder.iv_cmc_total.setOnClickListener(this::onViewClick);

        newBrokerDashTwoViewHolder.tv_my_invite_code.setOnClickListener(this::onViewClick);
        newBrokerDashTwoViewHolder.tv_my_invite_url.setOnClickListener(this::onViewClick);

        // Copies a fixed support address to the clipboard through CommonUtil.
        newBrokerDashTwoViewHolder.layout_service_mail0.setOnClickListener(v -> {

            String mail = "support@exchange.example";
            CommonUtil.copyText(getContext(), mail);
        });

        newBrokerDashTwoViewHolder.layout_service_mail1.setOnClickListener(v -> {
            String tgUrl = "https://t.me/SupportDesk_Example";
            openTelegram(getContext(), tgUrl);
        });


    }

    private void onViewClick(View view){
        switch (view.getId()){
            case R.id.iv_cmc_total:
                // The assignment flips the flag, and the if tests the new value. The flag starts
                // true, so the first tap sets it to false, hides rl_cmc and turns the arrow 180
                // degrees; a second tap shows the section again and sets the rotation back to 0.
                if(showCmcView = !showCmcView){
                    newBrokerDashTwoViewHolder.rl_cmc.setVisibility(View.VISIBLE);
                    newBrokerDashTwoViewHolder.iv_cmc_total.setRotation(0);
                }else{
                    newBrokerDashTwoViewHolder.rl_cmc.setVisibility(View.GONE);
                    newBrokerDashTwoViewHolder.iv_cmc_total.setRotation(180);
                }
                break;
            case R.id.iv_total_destory:
                if(showDestoryView = !showDestoryView){
                    newBrokerDashTwoViewHolder.rl_destory.setVisibility(View.VISIBLE);
                    newBrokerDashTwoViewHolder.iv_total_destory.setRotation(0);
                }else{
                    newBrokerDashTwoViewHolder.rl_destory.setVisibility(View.GONE);
                    newBrokerDashTwoViewHolder.iv_total_destory.setRotation(180);
                }
                break;
            case R.id.tv_my_invite_code:
                // Copies the text that the tapped view shows at that moment, found again by id
                // through viewFinder.
                CommonUtil.copyText(getContext(),viewFinder.textView(R.id.tv_my_invite_code).getText().toString());
                break;
            case R.id.tv_my_invite_url:
                CommonUtil.copyText(getContext(),viewFinder.textView(R.id.tv_my_invite_url).getText().toString());
                break;
        }
    }


    /**
     * Checks for the Telegram app by package name. getPackageInfo throws NameNotFoundException
     * when the package is absent, and that exception is turned into false.
     */
    public boolean isTelegramInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * If Telegram is installed, the group link is opened inside that app by fixing the intent's
     * package. Otherwise a fixed support link is opened in whatever app handles it.
     */
    public void openTelegram(Context context, String group) {
        if (isTelegramInstalled(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(group));
            intent.setPackage("org.telegram.messenger");
            context.startActivity(intent);
        } else {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("https://t.me/SupportDesk_Example"));
            context.startActivity(intent2);
        }
    }

    @Override
    public void findDashboardOK(NewBrokerDashResponse.NewBrokerDash newBrokerDash) {
        newBrokerDashTwoViewHolder.updateView(newBrokerDash);
    }

    @Override
    public void getInviteInfoOK(InviteResponse inviteResponse) {
        newBrokerDashTwoViewHolder.setInviteInfo(inviteResponse);
    }

    /**
     * Keeps the latest share data, replacing any earlier value.
     */
    @Override
    public void showShareInfo(InviteResponse inviteResponse) {
        shareInfo = inviteResponse;
    }
}

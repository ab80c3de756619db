/*
 * Lets the user file an appeal for the order whose id arrives in the "orderId" intent extra.
 * initAppealTypeData builds five fixed appeal types, and tapping the type field shows them in a
 * PopWindow dropdown. A pick is stored in currentAppealType and its theme is written into the
 * field. Submit requires a reason and a type before passing orderId, the type and the reason to
 * the presenter. appealSubmitSuccess then shows a toast and closes the screen.
 */
package io.bhex.app.otc.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.otc.adapter.OtcAppealAdapter;
import io.bhex.app.otc.bean.AppealTypeBean;
import io.bhex.app.otc.presenter.OtcAppealPresenter;
import io.bhex.app.view.PopWindow;
import io.bhex.baselib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OtcAppealActivity extends BaseActivity<OtcAppealPresenter, OtcAppealPresenter.OtcAppealUI>
        implements OtcAppealPresenter.OtcAppealUI, View.OnClickListener {

    private PopWindow popWindowAppealType;
    private View appealTypeLayout;
    private RecyclerView recyclerViewType;
    private EditText appealTypeEt;
    private EditText appealReasonEt;

    private List<AppealTypeBean> appealData;
    private AppealTypeBean currentAppealType;

    /**
     * If the intent lacks the extra, getStringExtra returns null and overwrites this empty
     * default.
     */
    private String orderId = "";


    @Override
    protected OtcAppealPresenter createPresenter() {
        return new OtcAppealPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
        }
        // The popup content is inflated once, and its RecyclerView is refilled every time the
        // dropdown opens.
        appealTypeLayout = LayoutInflater.from(this).inflate(R.layout.otc_appeal_type_layout, null, false);
        recyclerViewType = appealTypeLayout.findViewById(R.id.recyclerView);
        // The popup is the screen width minus 24 dp on each side, and 200 dp tall. For example, on
        // a 1080 px screen where 24 dp is 72 px, it is 1080 - 144 = 936 px wide.
        popWindowAppealType = new PopWindow(this, appealTypeLayout, PixelUtils.getScreenWidth(this) - PixelUtils.dp2px(this, 24) * 2, PixelUtils.dp2px(this, 200));

        appealTypeEt = viewFinder.editText(R.id.appealType);
        appealReasonEt = viewFinder.editText(R.id.appealReason);
        initAppealTypeData();
    }

    private void initAppealTypeData() {
        // Each theme's array index becomes its appeal type code, so this order fixes the codes 0
        // to 4 that are sent with the appeal.
        String[] appealThemes = new String[5];
        appealThemes[0] = getString(R.string.string_otc_appeal_buyer_not_pay);
        appealThemes[1] = getString(R.string.string_otc_appeal_seller_not_give_b);
        appealThemes[2] = getString(R.string.string_otc_appeal_shit);
        appealThemes[3] = getString(R.string.string_otc_appeal_target_not_reply);
        appealThemes[4] = getString(R.string.string_otc_appeal_other);

        appealData = new ArrayList<>();
        // The bound of 5 matches the array length; adding a theme means changing both.
        for (int i = 0; i < 5; i++) {
            AppealTypeBean typeBean = new AppealTypeBean();
            typeBean.setAppealType(i);
            typeBean.setAppealTheme(appealThemes[i]);
            appealData.add(typeBean);
        }

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.appealType).setOnClickListener(this);
        viewFinder.find(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appealType:
                showAppealPoplist(appealData);
                break;
            case R.id.btnSubmit:
                // The reason is checked before the type, so when both are missing only the reason
                // prompt appears.
                String appealReason = appealReasonEt.getText().toString();
                if (TextUtils.isEmpty(appealReason)) {
                    ToastUtils.showShort(getString(R.string.string_input_appeal_reason));
                    return;
                }
                if (currentAppealType == null) {
                    ToastUtils.showShort(getString(R.string.string_select_appeal_type_please));
                    return;
                }
                // orderId is passed exactly as read from the intent, with no check here.
                getPresenter().orderAppeal(orderId, currentAppealType, appealReason);
                break;
        }

    }

    /**
     * Each call sets a fresh adapter and layout manager on the same RecyclerView before showing
     * the popup.
     */
    private void showAppealPoplist(List<AppealTypeBean> data) {
        if (data != null) {
            OtcAppealAdapter adapter = new OtcAppealAdapter(data);
            adapter.isFirstOnly(false);
            recyclerViewType.setLayoutManager(new LinearLayoutManager(OtcAppealActivity.this));
            recyclerViewType.setItemAnimator(new DefaultItemAnimator());

            recyclerViewType.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The popup closes first. The pick is then read from the adapter's data, which
                    // is the appealData list passed in.
                    popWindowAppealType.dismiss();
                    List<AppealTypeBean> data = adapter.getData();
                    currentAppealType = data.get(position);
                    appealTypeEt.setText(currentAppealType.getAppealTheme());
                }
            });

            // The dropdown is anchored just below the appeal type field.
            popWindowAppealType.showAsDropDown(appealTypeEt);
        }
    }

    @Override
    public void appealSubmitSuccess() {
        // On success the screen closes, and no further edit of the appeal happens here.
        ToastUtils.showLong(OtcAppealActivity.this, getString(R.string.string_otc_appeal_submited));
        finish();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_otc_appeal_layout;
    }


    @Override
    protected OtcAppealPresenter.OtcAppealUI getUI() {
        return this;
    }

    /**
     * The base activity is told that filing an appeal needs a logged-in user.
     */
    @Override
    protected boolean isNeedLogin() {
        return true;
    }


}

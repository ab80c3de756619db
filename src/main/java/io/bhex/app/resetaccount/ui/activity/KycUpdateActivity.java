/*
 * Lets the user pick one of three reasons for updating identity verification, fill in what that
 * reason needs, and go on to the next step. The reason's index, keyPosition (0, 1 or 2), decides
 * which input groups are visible, what changeButtonBg checks and which KycUpDateBean the next-step
 * tap builds. Text edits, country picks, card-type picks and photo uploads all call
 * changeButtonBg, which recomputes canSubmit. The next-step tap does nothing until canSubmit is
 * true. The country comes back through onActivityResult with request code 20, card types arrive
 * from the presenter through showKycType, and a successful result for request code 36 closes this
 * screen with RESULT_OK.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.presenter.KycUpdatePresenter;
import io.bhex.app.resetaccount.ui.dialog.ChooseUpDateReasonDialog;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.FileTools;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.LoginInputView;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnDismissListener;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.utils.crop.ImgPickHandler;
import io.bhex.baselib.utils.crop.ImgPickHelper;
import io.bhex.sdk.account.bean.KycUpDateBean;
import io.bhex.sdk.account.bean.MobileCodeListBean;
import io.bhex.sdk.cmc.bean.BalanceFlowResponse;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;
import io.bhex.sdk.config.bean.KycCardTypeResponse;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.utils.UtilsApi;
import io.bhex.sdk.utils.bean.UploadImgResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class KycUpdateActivity extends BaseActivity<KycUpdatePresenter, KycUpdatePresenter.KycUpdateUI>
        implements KycUpdatePresenter.KycUpdateUI, View.OnClickListener {




    private static final int REQUEST_CODE = 32;
    /**
     * Request codes passed to EasyPermissions: 0 for the camera permission and 2 for the storage
     * permission.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    private TextView tv_reason;
    private TextView tv_country_name;
    private LinearLayout ll_type_input;
    private LinearLayout ll_type_img;
    private LinearLayout ll_type_other;
    private RelativeLayout rv_reason;
    private RelativeLayout auth_country_rela;
    private TextView chooseCertificateType;
    private EditText et_other_reason;
    private LoginInputView et_input_name;
    private LoginInputView et_first_name;
    private LoginInputView et_last_name;
    private LoginInputView et_certificate_type;
    private ImageView iv_img;
    private TextView tv_reason_number;

    /**
     * -1 means no card type has been chosen yet, and changeButtonBg treats any negative value as
     * incomplete for reasons 0 and 2.
     */
    private int idType = -1;
    /**
     * Holds one entry per reason title. isSelect marks the entry whose text equals key, and the
     * list is handed to ChooseUpDateReasonDialog.
     */
    List<TokenIdListResponse.TokenIdList> tokenIdLists = new ArrayList<>();
    List<BalanceFlowResponse.BalanceFlow> flowRecordList = new ArrayList<>();
    List<String> title = new ArrayList<>();
    private String key = "";
    /**
     * Index of the selected reason in title order: 0 name/ID card error, 1 expired or lost card, 2
     * other reason.
     */
    private int keyPosition = 0;
    /**
     * true shows the single name field and false shows the first and last name fields. It starts
     * from the app locale and later follows the picked country's national code.
     */
    private boolean isSelectChina = false;
    /**
     * Short name of the picked country. It stays empty until the picker returns, which blocks
     * submit for reasons 0 and 2.
     */
    private String country = "";
    private boolean canSubmit = false;
    /**
     * Server URL of the uploaded card photo. Reason 1 can only be submitted once this is
     * non-empty.
     */
    private String imgUrl = "";
    private String imgFile = "";
    private AppTopBar appTopBar;
    private AlertView kycTypeAction;
    /**
     * Labels parallel to mKycTypeList: entry i of this array is the value of list item i. Both
     * stay null until showKycType runs.
     */
    private String[] kycTypeArray;
    private KycCardTypeResponse.IdCardTypeBean mSelectKycType;
    private List<KycCardTypeResponse.IdCardTypeBean> mKycTypeList;
    private AlertView selectPhotoAlert;
    private String[] selectPhotoWayArray;

    @Override
    protected void initView() {
        super.initView();

        appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setTitle(getString(R.string.string_kyc_update));


        tv_reason = viewFinder.find(R.id.tv_reason);
        rv_reason = viewFinder.find(R.id.rv_reason);
        auth_country_rela = viewFinder.find(R.id.auth_country_rela);
        tv_country_name = viewFinder.find(R.id.tv_country_name);
        ll_type_input = viewFinder.find(R.id.ll_type_input);
        ll_type_img = viewFinder.find(R.id.ll_type_img);
        ll_type_other = viewFinder.find(R.id.ll_type_other);
        chooseCertificateType = viewFinder.find(R.id.choose_certificate_type);
        et_other_reason = viewFinder.find(R.id.et_other_reason);
        et_input_name = viewFinder.find(R.id.et_input_name);
        et_first_name = viewFinder.find(R.id.et_first_name);
        et_last_name = viewFinder.find(R.id.et_last_name);
        et_certificate_type = viewFinder.find(R.id.et_certificate_type);
        iv_img = viewFinder.find(R.id.iv_img);
        tv_reason_number = viewFinder.find(R.id.tv_reason_number);

        // The outer instance exists only so that its inner TokenIdList class can be instantiated.
        TokenIdListResponse tokenIdListResponse = new TokenIdListResponse();

        title.add(getString(R.string.string_name_id_card_error));
        title.add(getString(R.string.string_expired_lost_card));
        title.add(getString(R.string.string_other_reasons));

        // The first title is selected by default, matching keyPosition's initial value of 0, so
        // exactly that entry gets isSelect true.
        key = getString(R.string.string_name_id_card_error);

        for (String s : title) {
            TokenIdListResponse.TokenIdList tokenIdList = tokenIdListResponse.new TokenIdList();
            tokenIdList.tokenId = s;
            if (Objects.equals(s, key)) {
                tokenIdList.isSelect = true;
            } else {
                tokenIdList.isSelect = false;
            }
            tokenIdLists.add(tokenIdList);
        }

        // The initial name layout follows the app locale: a zh locale shows the single name field.
        isSelectChina = RateAndLocalManager.GetInstance(this).getCurLocalKind().code.equalsIgnoreCase(RateAndLocalManager.LocalKind.zh.code);
        // These run after every view is found, because they toggle visibility and changeButtonBg
        // reads all the inputs.
        updateInputTypeView();
        updateKycCountryShowView();

        selectPhotoWayArray = new String[]{getString(R.string.string_take_photo), getString(R.string.string_gallery)};
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        rv_reason.setOnClickListener(this);
        auth_country_rela.setOnClickListener(this);
        chooseCertificateType.setOnClickListener(this);
        // The four LoginInputView fields share one watcher, so every keystroke in them re-runs
        // validation. The reason box has its own watcher, which also updates the character
        // counter.
        et_certificate_type.addTextWatch(mTextWatcher);
        et_input_name.addTextWatch(mTextWatcher);
        et_first_name.addTextWatch(mTextWatcher);
        et_last_name.addTextWatch(mTextWatcher);
        et_other_reason.addTextChangedListener(reasonTextWatcher);
        viewFinder.find(R.id.btn_nextstep).setOnClickListener(this);
        iv_img.setOnClickListener(this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected KycUpdatePresenter createPresenter() {
        return new KycUpdatePresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_kyc_update;
    }

    @Override
    protected KycUpdatePresenter.KycUpdateUI getUI() {
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_reason:
                closeKeyBoard();
                // The dialog reports the chosen reason's text and position back through upDataKey.
                ChooseUpDateReasonDialog instance = ChooseUpDateReasonDialog.getInstance(tokenIdLists, this::upDataKey);
                instance.show(getSupportFragmentManager(), instance.getTag());
                break;
            case R.id.auth_country_rela:
                closeKeyBoard();
                // Request code 20 is matched in onActivityResult, which reads the chosen country
                // from the "mobileCode" extra.
                IntentUtils.goMobileCodeList(this, 20, "nationality");
                break;
            case R.id.choose_certificate_type:
                closeKeyBoard();
                showKycTypeSheet();
                break;
            case R.id.btn_nextstep:
                closeKeyBoard();
                // Validation has already happened in changeButtonBg, so an incomplete form makes
                // this tap a no-op with no message.
                if (canSubmit) {
                    String name = et_input_name.getInputString();
                    String first_name = et_first_name.getInputString();
                    String last_name = et_last_name.getInputString();
                    String carNo = et_certificate_type.getInputString();
                    String rea = et_other_reason.getText().toString();
                    // In every branch, updateReasonId is keyPosition + 1. Reason 0 sends country,
                    // name, card type and number on to the image upload step.
                    if (keyPosition == 0) {
                        KycUpDateBean bean = new KycUpDateBean();
                        bean.setCountryCode(country);
                        bean.setSelectChina(isSelectChina);
                        bean.setName(name);
                        bean.setFirstName(first_name);
                        bean.setLastName(last_name);
                        bean.setCardType(idType);
                        bean.setCardNo(carNo);
                        bean.setUpdateReasonId(1);
                        bean.setVerifyType(2);
                        bean.setSkipFace(0);
                        IntentUtils.goKycUpDateUpLoadImg(KycUpdateActivity.this, bean);
                    }

                    // Reason 1 carries only the photo data and goes to live verification with
                    // request code 36, whose success is handled in onActivityResult.
                    if (keyPosition == 1) {
                        KycUpDateBean bean = new KycUpDateBean();
                        bean.setUpdateReasonId(2);
                        bean.setIdPhotoFile(imgFile);
                        bean.setCardFrontUrl(imgUrl);
                        bean.setVerifyType(2);
                        bean.setSkipFace(0);
                        //识别后跳转到行为识别
                        IntentUtils.goLiveVerificationActivity(this, bean, 36);

                    }
                    // Reason 2 sends the same fields as reason 0, plus reason id 3 and the free
                    // text from the reason box.
                    if (keyPosition == 2) {
                        KycUpDateBean bean = new KycUpDateBean();
                        bean.setCountryCode(country);
                        bean.setSelectChina(isSelectChina);
                        bean.setName(name);
                        bean.setFirstName(first_name);
                        bean.setLastName(last_name);
                        bean.setCardType(idType);
                        bean.setCardNo(carNo);
                        bean.setUpdateReasonId(3);
                        bean.setUpdateReason(rea);
                        bean.setVerifyType(2);
                        bean.setSkipFace(0);
                        IntentUtils.goKycUpDateUpLoadImg(KycUpdateActivity.this, bean);
                    }
                }
                break;
            case R.id.iv_img:
                closeKeyBoard();
                showSelectPhoto();
                break;
        }
    }

    private void upDataKey(String key, int position) {
        // Re-picking the current reason returns early, so the views and the selection flags are
        // left untouched.
        if (keyPosition == position) {
            return;
        }
        this.key = key;
        this.keyPosition = position;
        tv_reason.setText(key);
        flowRecordList.clear();
        // The selection is re-marked by comparing text, so the entry whose title equals the new
        // key becomes the only selected one.
        for (TokenIdListResponse.TokenIdList tokenIdList : tokenIdLists) {
            if (Objects.equals(tokenIdList.tokenId, this.key)) {
                tokenIdList.setSelect(true);
            } else {
                tokenIdList.setSelect(false);
            }
        }
        updateInputTypeView();
        changeButtonBg();
    }

    private void updateInputTypeView() {
        // Positions 0 and 2 both show the name/card inputs, and 2 also shows the reason box.
        // Position 1 shows only the photo area. Any other value leaves visibility unchanged.
        if (keyPosition == 0) {
            ll_type_input.setVisibility(View.VISIBLE);
            ll_type_img.setVisibility(View.GONE);
            ll_type_other.setVisibility(View.GONE);
        } else if (keyPosition == 1) {
            ll_type_input.setVisibility(View.GONE);
            ll_type_img.setVisibility(View.VISIBLE);
            ll_type_other.setVisibility(View.GONE);
        } else if (keyPosition == 2) {
            ll_type_input.setVisibility(View.VISIBLE);
            ll_type_img.setVisibility(View.GONE);
            ll_type_other.setVisibility(View.VISIBLE);
        }
        changeButtonBg();
    }

    private void showSelectPhoto() {

        // Returns early while the sheet is already open, so a double tap cannot stack a second
        // sheet.
        if (selectPhotoAlert != null && selectPhotoAlert.isShowing()) {
            return;
        }

        selectPhotoAlert = new AlertView(null, null, getString(R.string.string_cancel),
                null, selectPhotoWayArray, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is the cancel button. Position 0 is the first label in
                // selectPhotoWayArray (take photo), and anything else means the gallery.
                if (position == -1) {
                    return;
                }
                if (position == 0) {
                    startSelectImage(true);
                } else {
                    startSelectImage(false);
                }

            }
        });
        selectPhotoAlert.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        selectPhotoAlert.show();
    }


    private void startSelectImage(boolean isFormCamera) {
        // The handler is registered before the picker starts, so that handleResult in
        // onActivityResult can deliver the picked file to uploadImage. Cancel and failure do
        // nothing.
        ImgPickHelper.getInstance().registeHandler(new ImgPickHandler() {
            @Override
            public void onSuccess(Uri outPutFileUri) {
                uploadImage(outPutFileUri);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
        ImgPickHelper.getInstance().needCrop(false);
        if (isFormCamera) {
            String[] perms = {Manifest.permission.CAMERA};
            // When the permission is missing, this method only requests it and does not launch the
            // camera itself.
            if (EasyPermissions.hasPermissions(this, perms)) {
                ImgPickHelper.getInstance().goCameraLiveBody(this, false);
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.file_permission_hint), CAMERA_PERMISSION_REQUEST_CODE, perms);
            }
        } else {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The gallery path is gated on the storage permission in the same way as the camera
            // path.
            if (EasyPermissions.hasPermissions(this, perms)) {
                ImgPickHelper.getInstance().goGalleryLiveBody(this);
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.file_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
            }
        }

    }

    private void uploadImage(final Uri uri) {
        // A null URI is ignored, leaving imgUrl and the preview unchanged.
        if (uri == null) {
            return;
        }

        // The upload happens only when a file exists at the URI's path. Otherwise nothing is shown
        // to the user.
        if (FileTools.fileIsExists(uri.getPath())) {
            UtilsApi.UploadVerifyImg(uri.getPath(), new SimpleResponseListener<UploadImgResponse>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    // getUI() returns this activity, so the progress dialog is shown here and
                    // dismissed in onFinish.
                    getUI().showProgressDialog("", getString(R.string.string_uploading));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getUI().dismissProgressDialog();
                }

                @Override
                public void onSuccess(UploadImgResponse response) {
                    super.onSuccess(response);
                    // Only a response that CodeUtils accepts updates imgUrl and the preview. The
                    // preview loads the local file with disk and memory caching off, so a new pick
                    // at the same path is read fresh.
                    if(CodeUtils.isSuccess(response, true)){
                        imgUrl = response.getUrl();
                        Glide.with(KycUpdateActivity.this)
                                .load(uri.getPath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(iv_img);
                    }
                    // Runs even when the code check fails. In that case imgUrl keeps its previous
                    // value and the button state follows it.
                    changeButtonBg();
                }

                @Override
                public void onError(Throwable e) {
                    // A network error only shows a toast, and imgUrl keeps any earlier successful
                    // URL.
                    ToastUtils.showLong(KycUpdateActivity.this, getString(R.string.string_upload_failed));
                }
            });
        }
    }

    private void updateKycCountryShowView() {
        // ll_name and ll_name2 are mutually exclusive: exactly one is visible for a given
        // isSelectChina.
        viewFinder.find(R.id.ll_name).setVisibility(isSelectChina ? View.VISIBLE : View.GONE);
        viewFinder.find(R.id.ll_name2).setVisibility(isSelectChina ? View.GONE : View.VISIBLE);
        changeButtonBg();
    }

    private void showKycTypeSheet() {
        // Until the presenter has delivered the card types, tapping the chooser does nothing.
        if (kycTypeArray != null) {
            // The current selection's label, if any, is passed to the sheet next to the full list
            // of labels.
            kycTypeAction = new AlertView(null, null, getString(R.string.string_cancel),
                    mSelectKycType == null ? null : new String[]{mSelectKycType.getValue()},
                    kycTypeArray, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == -1) {
                        return;
                    }
                    if(mKycTypeList != null){
                        // The position indexes mKycTypeList directly, which works because
                        // kycTypeArray was built from it in the same order.
                        mSelectKycType = mKycTypeList.get(position);
                        chooseCertificateType.setText(mSelectKycType.getValue());
                        idType = mSelectKycType.getKey();
                    }
                    changeButtonBg();
                }
            });
            kycTypeAction.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            });
            kycTypeAction.show();
        }
    }

    private void changeButtonBg() {
        // The flag is reset and the button is given its disabled look first, so every early return
        // below leaves submission blocked.
        canSubmit = false;
        String name = et_input_name.getInputString();
        String first_name = et_first_name.getInputString();
        String last_name = et_last_name.getInputString();
        String carNo = et_certificate_type.getInputString();
        String rea = et_other_reason.getText().toString();
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_81_3e_night : R.drawable.a_bg_corner6_81_3e);

        // For example, with reason 0, a card type chosen, a country set, isSelectChina false, a
        // first name filled in and the last name empty, the check returns at the last-name test
        // and canSubmit stays false.
        if (keyPosition == 0) {
            if (idType < 0) {
                return;
            }

            if (TextUtils.isEmpty(country)) {
                return;
            }

            if (isSelectChina) {
                if (TextUtils.isEmpty(name)) {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(first_name)) {
                    return;
                }
                if (TextUtils.isEmpty(last_name)) {
                    return;
                }
            }

            if (TextUtils.isEmpty(carNo)) {
                return;
            }
        }

        // Reason 1 needs only a successful upload. The name, card and country inputs are not
        // checked.
        if (keyPosition == 1) {
            if (TextUtils.isEmpty(imgUrl)) {
                return;
            }
        }

        // Reason 2 repeats every check from reason 0 and also needs non-empty reason text. With
        // all fields filled and the reason blank, it returns at the final test.
        if (keyPosition == 2) {
            if (idType < 0) {
                return;
            }
            if (TextUtils.isEmpty(country)) {
                return;
            }
            if (isSelectChina) {
                if (TextUtils.isEmpty(name)) {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(first_name)) {
                    return;
                }
                if (TextUtils.isEmpty(last_name)) {
                    return;
                }
            }

            if (TextUtils.isEmpty(carNo)) {
                return;
            }
            if (TextUtils.isEmpty(rea)) {
                return;
            }
        }
        // Reached only when every check for the current position has passed. This is the only
        // place where canSubmit becomes true.
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011);
        canSubmit = true;
    }


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-validates on each change in any of the four shared inputs.
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher reasonTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows the current length over 200, so 15 typed characters display
            // "15/200". This watcher does not cap the length.
            int inputedLen = s.length();
            tv_reason_number.setText(inputedLen + "/200");
            changeButtonBg();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ImgPickHelper first, which is how camera and gallery results reach
        // the registered handler.
        ImgPickHelper.getInstance().handleResult(this, requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            MobileCodeListBean.MobileCodeBean mobileCodeBean = (MobileCodeListBean.MobileCodeBean) data.getSerializableExtra("mobileCode");
            if (mobileCodeBean != null) {
                // The national code "86" switches to the single-name layout. Any other code
                // switches to first and last name.
                if (mobileCodeBean.getNationalCode().equals("86")) {
                    isSelectChina = true;
                } else {
                    isSelectChina = false;
                }
                updateKycCountryShowView();
                // The country's short name is what gets submitted. The label shown only changes
                // when the returned name is non-empty.
                country = mobileCodeBean.getShortName();
                String name = mobileCodeBean.getCountryName();
                if (!TextUtils.isEmpty(name)) {
                    tv_country_name.setText(name);
                }

            }
            // Re-validates even when the result carried no country, so the button always reflects
            // the current state.
            changeButtonBg();
        } else if (requestCode == 36 && resultCode == RESULT_OK) {
            KycUpdateActivity.this.setResult(RESULT_OK);
            KycUpdateActivity.this.finish();
        }
    }

    private void closeKeyBoard() {
        // Hides the keyboard for each input, because any of them may hold focus when a picker or
        // dialog opens.
        KeyBoardUtil.closeKeybord(et_first_name.getEditText(), this);
        KeyBoardUtil.closeKeybord(et_last_name.getEditText(), this);
        KeyBoardUtil.closeKeybord(et_input_name.getEditText(), this);
        KeyBoardUtil.closeKeybord(et_certificate_type.getEditText(), this);
        KeyBoardUtil.closeKeybord(et_other_reason, this);
    }

    @Override
    public void showKycType(final List<KycCardTypeResponse.IdCardTypeBean> kycReasonList) {
        // A null list is ignored, keeping any previously loaded card types.
        if(kycReasonList != null){
            mKycTypeList = kycReasonList;
            // The label array is rebuilt in step with the list, so a position picked in the sheet
            // maps to the same list entry.
            kycTypeArray = new String[kycReasonList.size()];
            for (int i = 0; i < kycReasonList.size(); i++) {
                KycCardTypeResponse.IdCardTypeBean idCardTypeBean = kycReasonList.get(i);
                kycTypeArray[i] = idCardTypeBean.getValue();
            }
        }
    }
}

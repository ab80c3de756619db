/*
 * Collects identity proof for resetting account security checks: the user's name, a chosen ID card
 * type and number, and two uploaded photos (the card itself and the card held in hand). The name
 * is a single field in the Chinese locale and a first and last name otherwise. The incoming
 * ResetSafeTypeBean decides which checks are reset and whether the next button submits through the
 * presenter or forwards to the submit screen. Every text change, card type pick and upload attempt
 * calls changeBtnStatus, which recomputes canNext, and the next button acts only when that flag is
 * true. The card type list arrives through showKycType, and until then the type sheet does not
 * open.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.bean.ResetSafeTypeBean;
import io.bhex.app.resetaccount.presenter.ResetSafeVerifyPresenter;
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
import io.bhex.sdk.account.bean.ResetSafeVerifyInformationBean;
import io.bhex.sdk.config.bean.KycCardTypeResponse;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.utils.UtilsApi;
import io.bhex.sdk.utils.bean.UploadImgResponse;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ResetSafeVerifyActivity extends BaseActivity<ResetSafeVerifyPresenter, ResetSafeVerifyPresenter.ResetSafeVerifyAppUI>
        implements ResetSafeVerifyPresenter.ResetSafeVerifyAppUI, View.OnClickListener {

    /**
     * Request codes handed to EasyPermissions when the camera or storage permission prompt is
     * shown.
     */
    private final static int CAMERA_PERMISSION_REQUEST_CODE = 0;
    private final static int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    private AppTopBar appTopBar;

    private String resetTypeText;
    /**
     * Set only from the "resetSafeType" extra. It carries the email, mobile and GA flags plus an
     * optional account, and is forwarded to the submit screen with the collected information
     * attached.
     */
    private ResetSafeTypeBean resetSafeTypeBean;

    private TextView resetType;

    private TextView tv_name, tv_lastname, chooseCertificateType;
    private LoginInputView etFirstName, etLastName, etCertificateType;
    private ImageView ivUpCard, ivUpHand;

    /**
     * True when the current local kind code matches zh, ignoring case. It hides the last name row
     * and drops the last name from the required fields.
     */
    private boolean isSelectChina = false;
    private int idType = -1;
    /**
     * Server URLs returned by the uploads, for the card photo and the hand photo. An empty string
     * means not uploaded yet, which keeps canNext false.
     */
    private String photoUrl = "", photoUrl2 = "";
    private AlertView kycTypeAction;
    private AlertView selectPhotoAlert;
    private String[] kycTypeArray, selectPhotoWayArray;
    /**
     * Kept in the same order as kycTypeArray, so a sheet position indexes straight into this list.
     */
    private List<KycCardTypeResponse.IdCardTypeBean> mKycTypeList;
    private KycCardTypeResponse.IdCardTypeBean mSelectKycType;
    private boolean canNext = false;
    /**
     * For example, picking the third entry (position 2) stores 3, so 0 can keep meaning nothing
     * chosen.
     */
    private int certificateTypeIndex = 0;//证件类型列表中选择的位置 + 1，默认为0即未选择

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_safe_verify;
    }

    @Override
    protected ResetSafeVerifyPresenter createPresenter() {
        return new ResetSafeVerifyPresenter();
    }

    @Override
    protected ResetSafeVerifyPresenter.ResetSafeVerifyAppUI getUI() {
        return this;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setTitle(getString(R.string.string_reset_safe_verify));

        Intent intent = getIntent();
        if (intent != null) {
            ResetSafeTypeBean resetSafeTypeBean1 = (ResetSafeTypeBean) intent.getSerializableExtra("resetSafeType");
            if (resetSafeTypeBean1 != null) {
                this.resetSafeTypeBean = resetSafeTypeBean1;
                List<String> list = new ArrayList<>();
                if (resetSafeTypeBean1.isEmail()) {
                    list.add(getString(R.string.string_email));
                }
                if (resetSafeTypeBean1.isMobile()) {
                    list.add(getString(R.string.string_mobile_number));
                }
                if (resetSafeTypeBean1.isGa()) {
                    list.add(getString(R.string.string_google));
                }
                // Joins the reset targets with the "、" mark in the order email, mobile, Google.
                // With the email and GA flags set, the text shows the two labels separated by that
                // mark.
                resetTypeText = TextUtils.join("、", list);
                viewFinder.textView(R.id.tv_reset_safe_verify_type).setText(getString(R.string.string_resetting_verification, resetTypeText));
                // A GA-only reset has no following page, so the button is relabelled submit;
                // onClick uses the same condition to call the presenter directly.
                if (!resetSafeTypeBean.isEmail() && !resetSafeTypeBean.isMobile() && resetSafeTypeBean.isGa()) {
                    viewFinder.textView(R.id.btn_nextstep).setText(R.string.string_submit);
                }
            }
        }

        tv_name = viewFinder.find(R.id.tv_name);
        tv_lastname = viewFinder.find(R.id.tv_lastname);
        etFirstName = viewFinder.find(R.id.et_first_name);
        etLastName = viewFinder.find(R.id.et_last_name);
        etCertificateType = viewFinder.find(R.id.et_certificate_type);
        chooseCertificateType = viewFinder.find(R.id.choose_certificate_type);
        ivUpCard = viewFinder.find(R.id.iv_up_card);
        ivUpHand = viewFinder.find(R.id.iv_up_hand);

        // Decides the name layout once, when the screen is built; a locale change afterwards is
        // not picked up here.
        isSelectChina = RateAndLocalManager.GetInstance(this).getCurLocalKind().code.equalsIgnoreCase(RateAndLocalManager.LocalKind.zh.code);
        if (isSelectChina) {//中文
            tv_name.setText(getString(R.string.string_name));
            tv_lastname.setVisibility(View.GONE);
            etLastName.setVisibility(View.GONE);
        } else {
            tv_name.setText(getString(R.string.string_firstname));
            tv_lastname.setVisibility(View.VISIBLE);
            etLastName.setVisibility(View.VISIBLE);
            etFirstName.setInputHint(getString(R.string.string_input_firstname));
        }
        // Any edit in the three inputs re-runs changeBtnStatus through mTextWatcher.
        etFirstName.addTextWatch(mTextWatcher);
        etLastName.addTextWatch(mTextWatcher);
        etCertificateType.addTextWatch(mTextWatcher);

        // Order matters: showSelectPhoto treats position 0 as camera and anything else as gallery.
        selectPhotoWayArray = new String[]{
                getString(R.string.string_take_photo),
                getString(R.string.string_gallery),
        };
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        chooseCertificateType.setOnClickListener(this);
        ivUpCard.setOnClickListener(this);
        ivUpHand.setOnClickListener(this);
        viewFinder.find(R.id.btn_nextstep).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_certificate_type:
                showKycTypeSheet();
                break;
            case R.id.iv_up_card:
                showSelectPhoto(true);
                break;
            case R.id.iv_up_hand:
                showSelectPhoto(false);
                break;
            case R.id.btn_nextstep:
                // A tap is ignored unless the last changeBtnStatus run found every field filled
                // and both photos uploaded.
                if (canNext) {
                    ResetSafeVerifyInformationBean resetSafeVerifyInformationBean = new ResetSafeVerifyInformationBean();
                    String firstName = etFirstName.getInputString();
                    String lastName = etLastName.getInputString();
                    String certificate = etCertificateType.getInputString();
                    String type = mSelectKycType != null ? mSelectKycType.getValue() : "";
                    //type，1:验证手机号，2:验证邮箱，3:验证谷歌2FA
                    List<String> list = new ArrayList<>();
                    if (resetSafeTypeBean.isMobile()) {
                        list.add("1");
                    }
                    if (resetSafeTypeBean.isEmail()) {
                        list.add("2");
                    }
                    if (resetSafeTypeBean.isGa()) {
                        list.add("3");
                    }
                    resetSafeVerifyInformationBean.setType(TextUtils.join(",", list));
                    resetSafeVerifyInformationBean.setFirstName(firstName);
                    resetSafeVerifyInformationBean.setLastName(lastName);
                    resetSafeVerifyInformationBean.setSelectChina(isSelectChina);
                    resetSafeVerifyInformationBean.setFrontImgUrl(photoUrl);
                    resetSafeVerifyInformationBean.setHandImgUrl(photoUrl2);
                    resetSafeVerifyInformationBean.setCertificateTypeIndex(certificateTypeIndex);
                    resetSafeVerifyInformationBean.setCertificate(certificate);//证件号
                    // GA-only path: submits here with 3, and on success subInformationOk opens the
                    // result screen.
                    if (!resetSafeTypeBean.isEmail() && !resetSafeTypeBean.isMobile() && resetSafeTypeBean.isGa()) {
                        getPresenter().subInformation(resetSafeVerifyInformationBean, 3);
                    } else {//跳转下个页面
                        // The account is copied only when non-empty, so an empty value leaves the
                        // bean's account unset.
                        if (!TextUtils.isEmpty(resetSafeTypeBean.getAccount())) {
                            resetSafeVerifyInformationBean.setAccount(resetSafeTypeBean.getAccount());
                        }
                        // Attaches the collected data to the same type bean and hands that one
                        // object to the submit screen.
                        resetSafeTypeBean.setResetSafeVerifyInformationBean(resetSafeVerifyInformationBean);
                        IntentUtils.goResetSafeSubmit(this, resetSafeTypeBean);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void subInformationOk() {
        IntentUtils.goResetSafeVerifyResult(this);
    }

    private void showKycTypeSheet() {
        // Closes the keyboard for all three inputs so the sheet is not covered.
        KeyBoardUtil.closeKeybord(etFirstName.getEditText(), this);
        KeyBoardUtil.closeKeybord(etLastName.getEditText(), this);
        KeyBoardUtil.closeKeybord(etCertificateType.getEditText(), this);

        // Returns silently while showKycType has not supplied labels yet.
        if (kycTypeArray == null) {
            return;
        }
        kycTypeAction = new AlertView(null, null, getString(R.string.string_cancel), mSelectKycType == null ? null : new String[]{mSelectKycType.getValue()}, kycTypeArray, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Position -1 is ignored, so the previous choice stays.
                if (position == -1) {
                    return;
                }
                if (mKycTypeList != null) {
                    mSelectKycType = mKycTypeList.get(position);
                    chooseCertificateType.setText(mSelectKycType.getValue());
                    idType = mSelectKycType.getKey();
                    certificateTypeIndex = position + 1;
                    changeBtnStatus();
                }
            }
        });
        kycTypeAction.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        kycTypeAction.show();
    }

    /**
     * bFirstPhoto picks the slot: true is the card photo, false is the hand photo.
     */
    private void showSelectPhoto(boolean bFirstPhoto) {
        // Prevents opening a second sheet while one is still showing.
        if (selectPhotoAlert != null && selectPhotoAlert.isShowing()) {
            return;
        }
        selectPhotoAlert = new AlertView(null, null, getString(R.string.string_cancel), null, selectPhotoWayArray, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                if (position == -1) {
                    return;
                }
                if (position == 0) {//拍照
                    startSelectImage(true, bFirstPhoto);
                } else {//从图库选一张
                    startSelectImage(false, bFirstPhoto);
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

    private void startSelectImage(boolean isCamera, boolean bFirstPhoto) {
        // Registers a fresh handler on the shared helper before each launch. The success result
        // therefore goes to uploadImage with this call's slot flag; cancel and failure do nothing.
        ImgPickHelper.getInstance().registeHandler(new ImgPickHandler() {
            @Override
            public void onSuccess(Uri result) {
                uploadImage(result, bFirstPhoto);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
        // Cropping is off, so the picked image is uploaded as is.
        ImgPickHelper.getInstance().needCrop(false);
        if (isCamera) {
            String[] perms = {Manifest.permission.CAMERA};
            // Without the permission, only the prompt is shown; this call does not launch the
            // camera or gallery afterwards.
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), CAMERA_PERMISSION_REQUEST_CODE, perms);
            } else {
                ImgPickHelper.getInstance().goCameraLiveBody(this, false);
            }
        } else {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
            } else {
                ImgPickHelper.getInstance().goGalleryLiveBody(this);
            }

        }
    }

    /**
     * Re-checks the button first, then returns without uploading if the Uri's path does not point
     * to an existing file.
     */
    private void uploadImage(Uri imageUri, boolean bFirstPhoto) {
        if (imageUri == null) {
            return;
        }
        changeBtnStatus();
        if (!FileTools.fileIsExists(imageUri.getPath())) {
            return;
        }
        UtilsApi.UploadVerifyImg(imageUri.getPath(), new SimpleResponseListener<UploadImgResponse>() {

            @Override
            public void onBefore() {
                super.onBefore();
                // The progress dialog opens before the request and closes in onFinish, whatever
                // the outcome.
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
                // A URL is stored only on a successful response code. The preview loads the local
                // file with disk and memory caches skipped, so a new pick shows the new image.
                if (CodeUtils.isSuccess(response, true)) {
                    if (bFirstPhoto) {
                        photoUrl = response.getUrl();
                        Glide.with(ResetSafeVerifyActivity.this)
                                .load(imageUri.getPath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(ivUpCard);
                    } else {
                        Glide.with(ResetSafeVerifyActivity.this)
                                .load(imageUri.getPath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(ivUpHand);
                        photoUrl2 = response.getUrl();
                    }
                    ToastUtils.showLong(ResetSafeVerifyActivity.this, getString(R.string.string_upload_success));
                    changeBtnStatus();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure shows a toast only; the slot keeps any earlier URL, so canNext is
                // unaffected.
                ToastUtils.showLong(ResetSafeVerifyActivity.this, getString(R.string.string_upload_failed));
            }
        });
    }

    /**
     * Resets canNext and the disabled background first, then returns at the first missing item.
     * Only when the name, the last name outside China, the type label, the number and both URLs
     * are all present does it set the enabled background and canNext to true.
     */
    private void changeBtnStatus() {
        canNext = false;
        String firstName = etFirstName.getInputString();
        String lastName = etLastName.getInputString();
        String certificateName = mSelectKycType != null ? mSelectKycType.getValue() : "";
        String certificateNum = etCertificateType.getInputString();
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_81_3e_night : R.drawable.a_bg_corner6_81_3e);
        if (TextUtils.isEmpty(firstName)) {
            return;
        }
        if (!isSelectChina && TextUtils.isEmpty(lastName)) {
            return;
        }
        if (TextUtils.isEmpty(certificateName)) {
            return;
        }
        if (TextUtils.isEmpty(certificateNum)) {
            return;
        }
        if (photoUrl.isEmpty()) {
            return;
        }
        if (photoUrl2.isEmpty()) {
            return;
        }
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011);
        canNext = true;
    }

    /**
     * Created as a field initializer, so it exists before initView attaches it to the inputs.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeBtnStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ImgPickHelper, which calls the handler registered in
        // startSelectImage.
        ImgPickHelper.getInstance().handleResult(this, requestCode, resultCode, data);
        // When request 35 returns RESULT_OK, this screen also closes with RESULT_OK, passing the
        // result to its caller.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showKycType(List<KycCardTypeResponse.IdCardTypeBean> idCardTypeList) {
        // A null list keeps the previous state; otherwise the labels are rebuilt in list order to
        // match mKycTypeList.
        if (idCardTypeList != null) {
            mKycTypeList = idCardTypeList;
            kycTypeArray = new String[idCardTypeList.size()];
            for (int i = 0; i < idCardTypeList.size(); i++) {
                KycCardTypeResponse.IdCardTypeBean typeBean = idCardTypeList.get(i);
                kycTypeArray[i] = typeBean.getValue();
            }
        }
    }

}

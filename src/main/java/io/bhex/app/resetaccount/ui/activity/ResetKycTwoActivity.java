/*
 * Collects four identity photos for the second KYC update level and sends their upload URLs
 * together. A tap on a photo slot opens an action sheet (camera or gallery). The choice checks the
 * matching permission, registers a pick handler on the shared ImgPickHelper and starts the picker,
 * whose result comes back through onActivityResult. Each picked file is uploaded at once, and its
 * returned URL goes into photoUrls at the slot's index, which canSubmit and the submit click read.
 * Submit passes the four URLs in PHOTO_IDS order to the presenter, and UpDateKycTwoOk closes the
 * screen with RESULT_OK.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.presenter.ResetKycTwoPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.FileTools;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.utils.crop.ImgPickHandler;
import io.bhex.baselib.utils.crop.ImgPickHelper;
import io.bhex.sdk.account.bean.UserVerifyInfo;
import io.bhex.sdk.utils.UtilsApi;
import io.bhex.sdk.utils.bean.UploadImgResponse;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The second level of a KYC update: the ID's front and back, the user holding the ID and the user
 * holding a signed note, each uploaded when picked, then sent together; once the exchange took
 * them the screen answers RESULT_OK.
 */
public class ResetKycTwoActivity extends BaseActivity<ResetKycTwoPresenter, ResetKycTwoPresenter.ResetKycTwoUI>
        implements ResetKycTwoPresenter.ResetKycTwoUI, View.OnClickListener {

    /**
     * These codes tell EasyPermissions' callbacks which request is answering, so the camera and
     * storage requests keep distinct values.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    /** The photos, in the order the update sends their URLs. */
    private static final int[] PHOTO_IDS = {R.id.iv_card_front, R.id.iv_card_back, R.id.iv_card_hand, R.id.iv_paper_hand};

    /**
     * Holds one slot for each entry of PHOTO_IDS at the same index. A slot stays null until its
     * upload succeeds, and a later upload for the same slot overwrites it.
     */
    private final String[] photoUrls = new String[PHOTO_IDS.length];
    /**
     * Labels of the action sheet. Index 0 (take photo) is what showSelectPhoto treats as the
     * camera, so the label order must match that position check.
     */
    private String[] selectPhotoWayArray;

    @Override
    protected ResetKycTwoPresenter createPresenter() {
        return new ResetKycTwoPresenter();
    }

    @Override
    protected ResetKycTwoPresenter.ResetKycTwoUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_kyc_two;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        AppTopBar appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setTitle(getString(R.string.string_kyc_update));
        // Built here rather than in a field initializer because getString needs the activity's
        // resources.
        selectPhotoWayArray = new String[]{getString(R.string.string_take_photo), getString(R.string.string_gallery)};
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        for (int id : PHOTO_IDS) {
            viewFinder.find(id).setOnClickListener(this);
        }
        viewFinder.find(R.id.btn_nextstep).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The submit button is handled first and returns, so the photo loop below never runs for
        // it.
        if (v.getId() == R.id.btn_nextstep) {
            // Does nothing until all four URLs exist.
            if (canSubmit()) {
                // The argument order follows PHOTO_IDS: front, back, holding the ID, holding the
                // note.
                getPresenter().UpDateKycTwo(photoUrls[0], photoUrls[1], photoUrls[2], photoUrls[3]);
            }
            return;
        }
        // Maps the tapped view back to its slot index. For example, a tap on iv_card_hand gives
        // index 2, so that upload lands in photoUrls[2].
        for (int i = 0; i < PHOTO_IDS.length; i++) {
            if (v.getId() == PHOTO_IDS[i]) {
                showSelectPhoto(i);
            }
        }
    }

    /**
     * True only when every one of the four slots holds a URL; an empty string counts as missing,
     * just like null.
     */
    private boolean canSubmit() {
        for (String url : photoUrls) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The sheet's listener captures index, so the picked image goes to the slot that was tapped.
     */
    private void showSelectPhoto(final int index) {
        new AlertView(null, null, getString(R.string.string_cancel), null, selectPhotoWayArray, this,
                AlertView.Style.ActionSheet, (o, position) -> {
            // Position 0 is the first label (take photo); any other non-cancel position means the
            // gallery.
            if (position != AlertView.CANCELPOSITION) {
                startSelectImage(index, position == 0);
            }
        }).show();
    }

    private void startSelectImage(final int index, boolean isCamera) {
        // The handler is registered before the picker starts because the result arrives later
        // through onActivityResult and handleResult. Its onSuccess needs the slot index captured
        // here.
        ImgPickHelper.getInstance().registeHandler(new ImgPickHandler() {
            @Override
            public void onSuccess(Uri uri) {
                uploadImage(index, uri);
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onCancel() {
            }
        });
        // Photos are used as picked, with no crop step.
        ImgPickHelper.getInstance().needCrop(false);
        // Only the permission for the chosen source is checked: CAMERA for the camera,
        // WRITE_EXTERNAL_STORAGE for the gallery.
        String[] perms = {isCamera ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When the permission is missing, this call only makes the request; it does not start the
        // picker.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint),
                    isCamera ? CAMERA_PERMISSION_REQUEST_CODE : WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
        } else if (isCamera) {
            ImgPickHelper.getInstance().goCameraLiveBody(this, false);
        } else {
            ImgPickHelper.getInstance().goGalleryLiveBody(this);
        }
    }

    private void uploadImage(final int index, final Uri uri) {
        // Nothing is uploaded when the pick gave no uri or no file exists at its path.
        if (uri == null || !FileTools.fileIsExists(uri.getPath())) {
            return;
        }
        // Uploads the local file, with the progress dialog shown from onBefore to onFinish.
        UtilsApi.UploadVerifyImg(uri.getPath(), new SimpleResponseListener<UploadImgResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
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
                // Only a successful response stores the URL and shows the preview; otherwise the
                // slot keeps its former value.
                if (CodeUtils.isSuccess(response, true)) {
                    photoUrls[index] = response.getUrl();
                    // The preview loads the local file with Glide's disk and memory caches
                    // skipped, so a new pick at the same path is read fresh.
                    Glide.with(ResetKycTwoActivity.this).load(uri.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).into((ImageView) viewFinder.find(PHOTO_IDS[index]));
                    // Once all four URLs are present, the submit button gets its active background
                    // in the night or day variant.
                    if (canSubmit()) {
                        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed upload leaves this slot's URL as it was.
                ToastUtils.showLong(ResetKycTwoActivity.this, getString(R.string.string_upload_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the picker helper, which is where the handler
        // registered in startSelectImage gets its result.
        ImgPickHelper.getInstance().handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showVerifyInfo(UserVerifyInfo info) {
        // The exchange's answer holds nothing this screen shows: the photos are all it asks for.
    }

    @Override
    public void UpDateKycTwoOk() {
        // Tells the calling screen that the exchange accepted the update.
        setResult(RESULT_OK);
        finish();
    }
}

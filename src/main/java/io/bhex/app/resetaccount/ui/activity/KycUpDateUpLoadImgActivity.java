/*
 * Lets the user supply one identity photo for a KYC update by camera or gallery, uploads it, shows
 * it, and then passes it to live verification. Tapping the image opens an action sheet. The choice
 * goes to startSelectImage, which registers a pick handler on the shared ImgPickHelper and checks
 * permissions. The picked Uri reaches uploadImage through that handler. A successful upload stores
 * the returned URL and local path and sets canSubmit. The next-step button then writes both into
 * kycUpDateBean and opens live verification, and a RESULT_OK from that step closes this screen
 * with RESULT_OK.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.presenter.KycUpDateUpLoadImgPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.FileTools;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnDismissListener;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.utils.crop.ImgPickHandler;
import io.bhex.baselib.utils.crop.ImgPickHelper;
import io.bhex.sdk.account.bean.KycUpDateBean;
import io.bhex.sdk.utils.UtilsApi;
import io.bhex.sdk.utils.bean.UploadImgResponse;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class KycUpDateUpLoadImgActivity extends BaseActivity<KycUpDateUpLoadImgPresenter, KycUpDateUpLoadImgPresenter.KycUpDateUpLoadImgUI> implements KycUpDateUpLoadImgPresenter.KycUpDateUpLoadImgUI, View.OnClickListener
         , EasyPermissions.PermissionCallbacks{
    /**
     * A RESULT_OK reply carrying this request code also closes the screen with RESULT_OK in
     * onActivityResult, the same as REQUEST_LIVE.
     */
    private static final int REQUEST_CODE = 0x20;

    private AppTopBar appTopBar;
    private ImageView iv_mg;
    private TextView btn_nextstep;

    /**
     * Stays false until an upload succeeds. The next-step button does nothing while it is false.
     */
    private boolean canSubmit = false;
    /**
     * Read from the launching intent's "kycUpDateBean" extra in initView. It is passed on to live
     * verification once the photo fields are set.
     */
    private KycUpDateBean kycUpDateBean;

    /**
     * Holds the URL returned in the upload response, not a device path.
     */
    private String imgLocalUrl;
    /**
     * Holds the device path of the photo that was uploaded.
     */
    private String imgLocalFile;

    @Override
    protected KycUpDateUpLoadImgPresenter createPresenter() {
        return new KycUpDateUpLoadImgPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_kyc_up_date_upload_img;
    }

    @Override
    protected KycUpDateUpLoadImgPresenter.KycUpDateUpLoadImgUI getUI() {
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
        appTopBar.setTitle(getString(R.string.string_kyc_update));

        iv_mg = viewFinder.find(R.id.iv_mg);
        btn_nextstep = viewFinder.find(R.id.btn_nextstep);

        Intent intent = getIntent();
        if (intent != null){
            kycUpDateBean = (KycUpDateBean) intent.getSerializableExtra("kycUpDateBean");
        }

        // The order must match onItemClick, where position 0 opens the camera and any other
        // non-cancel position opens the gallery.
        selectPhotoWayArray = new String[]{getString(R.string.string_take_photo), getString(R.string.string_gallery)};
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        iv_mg.setOnClickListener(this);
        btn_nextstep.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mg:
                showSelectPhoto();
                break;
            case R.id.btn_nextstep:
                if (canSubmit == true){
                    // These fields are set just before leaving, so they always carry the most
                    // recently uploaded photo.
                    kycUpDateBean.setIdPhotoFile(imgLocalFile);
                    kycUpDateBean.setCardFrontUrl(imgLocalUrl);

                    // The result for REQUEST_LIVE is handled in onActivityResult.
                    IntentUtils.goLiveVerificationActivity(this,kycUpDateBean,REQUEST_LIVE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The handler is registered on the singleton before the camera or gallery opens, so the picked
     * image is sent to uploadImage. If a permission is missing, only the request is made here, and
     * picking resumes in onPermissionsGranted.
     */
    private void startSelectImage(boolean isCamera) {
        ImgPickHelper.getInstance().registeHandler(new ImgPickHandler() {
            @Override
            public void onSuccess(Uri uri) {
                uploadImage(uri);
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onCancel() {
            }
        });
        // Crop is turned off, so the image is uploaded as picked.
        ImgPickHelper.getInstance().needCrop(false);

        if (isCamera) {
            String[] permList = {Manifest.permission.CAMERA};
            if (!EasyPermissions.hasPermissions(this, permList)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), CAMERA_PERMISSION_REQUEST_CODE, permList);
            } else {
                ImgPickHelper.getInstance().goCameraLiveBody(KycUpDateUpLoadImgActivity.this, false);
            }
        } else {
            String[] permList = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(this, permList)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, permList);
            } else {
                ImgPickHelper.getInstance().goGalleryLiveBody(KycUpDateUpLoadImgActivity.this);
            }
        }
    }

    /**
     * Does nothing for a null Uri or a path with no file behind it, and neither case shows a
     * message.
     */
    private void uploadImage(Uri uri) {
        if (uri == null) {
            return;
        }

        if(FileTools.fileIsExists(uri.getPath())){
            UtilsApi.UploadVerifyImg(uri.getPath(), new SimpleResponseListener<UploadImgResponse>(){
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
                    // Only a response that passes the success check changes state. Otherwise the
                    // earlier URL, path and canSubmit stay as they were.
                    if (CodeUtils.isSuccess(response, true)) {
                        imgLocalUrl = response.getUrl();
                        imgLocalFile = uri.getPath();

                        // Disk and memory caching are skipped, so picking again shows the current
                        // file rather than a cached image for the same path.
                        Glide.with(KycUpDateUpLoadImgActivity.this).load(uri.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_mg);

                        // Only an uploaded photo makes the next-step button active and restyles it.
                        canSubmit = true;
                        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed upload leaves canSubmit and the stored fields unchanged.
                    ToastUtils.showLong(KycUpDateUpLoadImgActivity.this, getString(R.string.string_upload_failed));
                }
            });
        }
    }

    /**
     * Each request code tells onPermissionsGranted which permission request was answered.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    /**
     * Request code for starting live verification. A RESULT_OK under this code finishes this
     * screen.
     */
    private static final int REQUEST_LIVE = 0x24;

    private AlertView selectPhotoAlert;
    private String[] selectPhotoWayArray;

    private void showSelectPhoto(){
        // Stops a second sheet from stacking on top of a visible one when the image is tapped
        // again.
        if (selectPhotoAlert != null && selectPhotoAlert.isShowing()){
            return;
        }

        selectPhotoAlert = new AlertView(null, null, getString(R.string.string_cancel), null,
                selectPhotoWayArray, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Cancel does nothing. Position 0 is the camera and every other item is the
                // gallery.
                if (position == AlertView.CANCELPOSITION) {
                } else if (position == 0) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the pick helper first, so camera and gallery results reach the
        // handler registered in startSelectImage before the request codes are checked.
        ImgPickHelper.getInstance().handleResult(this, requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }else if(requestCode == REQUEST_LIVE && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera code opens a picker again. Any other granted code, including
        // WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, only shows a toast, and the user has to
        // pick again from the sheet.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            ImgPickHelper.getInstance().goCameraLiveBody(this, false);
        } else {
            Toast.makeText(this, "request permission fail!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A denial leaves the screen as it is, and the image can be tapped to try again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}

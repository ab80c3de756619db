/*
 * Base activity for chart screens that adds screenshot detection and image sharing. init creates
 * two MediaStore observers that run on a background HandlerThread. register arms them and records
 * the start time; after that, each newest image row is checked by path keywords and age, and a
 * match calls the screenshot callback. screenshotTaken moves to the UI thread and checks storage
 * permissions through EasyPermissions. shareDialogAction then captures the screen, optionally
 * appends a QR and slogan strip built from shareView and shareConfig, saves the result and opens
 * the share dialog. initShareView must run before setShareConfig or an open-URL share, because
 * both use the views it creates.
 */
package io.bhex.app.kchart.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.ScreenShot.IScreenshotCallBack;
import io.bhex.app.ScreenShot.MediaContentCallback;
import io.bhex.app.ScreenShot.MediaContentObserver;
import io.bhex.app.ScreenShot.ShotScreenUtils;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;
import io.bhex.app.share.SHARE_MEDIA;
import io.bhex.app.share.ShareUtils;
import io.bhex.app.share.SystemShareUtils;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.images.CImageLoader;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.mvp.BaseUI;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ImageUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.invite.bean.InviteResponse;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract  class BaseKChartIndexActivity<P extends BasePresenter<V>,V extends AppUI & BaseUI> extends BaseActivity<P,V>
        implements IScreenshotCallBack, EasyPermissions.PermissionCallbacks {

    /**
     * This request code identifies the storage permission request in onPermissionsGranted. Any
     * other granted code shows a failure toast instead of sharing.
     */
    protected static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    protected AlertDialog mShareAlertDialog;
    protected ShareConfigBean shareConfig;

    protected TextView shareName;
    protected TextView shareDesp;
    protected ImageView shareQrcodeImg;
    protected ImageView shareLogoImg;
    protected View shareView;
    /**
     * Controls how the QR strip is sized and how concatBitmap joins it to the screenshot. When
     * false, the strip width uses the larger screen dimension.
     */
    protected boolean isVerticalScreen = true;
    protected String shareUrl;

    /**
     * The last composed share image and the strip appended to it. Both are set only in the
     * open-URL branch of shareDialogAction.
     */
    protected Bitmap resultBitmap;
    protected Bitmap attachBitmap;
    protected String resultPath;

    /**
     * Lower-case fragments matched against the lower-cased file path of a new image; any single
     * hit marks the image as a screenshot.
     */
    public static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"};

    /**
     * Only these two columns are queried: the file path for keyword matching and the taken time
     * for the age check.
     */
    public static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    protected Handler mShotHandler;
    protected HandlerThread mHandlerThread;

    protected ContentResolver mContentResolver;
    protected IScreenshotCallBack mScreenshotCallBack;
    protected MediaContentObserver mInternalObserver;
    protected MediaContentObserver mExternalObserver;
    /**
     * Epoch milliseconds at which register ran; images taken before this are ignored. unregister
     * resets it to 0.
     */
    private long mStartListenTime;

    @Override
    public void screenshotTaken(String path) {
        // When this activity is the registered callback, this is called from the observer's
        // background thread. The share flow is therefore posted to the UI thread before it touches
        // views or permissions.
        runOnUiThread(this::shotScreenShare);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            shareDialogAction();
        }else {
            Toast.makeText(this,"request permission fail!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to EasyPermissions is what routes it to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial ends the share: whichever button closes the dialog, the user is told that
        // sharing failed.
        DialogUtils.showDialogOneBtn(this, getString(R.string.string_reminder),
                getString(R.string.file_read_write_permission_hint),
                getString(R.string.string_i_know), false, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        ToastUtils.showShort(getString(R.string.string_share_failed));
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showShort(getString(R.string.string_share_failed));
                    }
                });
    }
    protected void shotScreenShare(){
        String[]  perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions are requested because the share flow saves bitmaps to files. If
        // either is missing, the grant callback for request code 2 resumes the flow through
        // shareDialogAction.
        if (EasyPermissions.hasPermissions(this, perms)) {
            this.shareDialogAction();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.file_read_write_permission_hint),
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
        }
    }

    protected void shareDialogAction() {
        // Returning while a dialog is open stops a second screenshot from stacking another share
        // dialog.
        if (mShareAlertDialog != null&&mShareAlertDialog.isShowing()) {
            return;
        }

        // If the capture returns null, the flow stops with no dialog and no message.
        Bitmap shareBitmap = ShotScreenUtils.shotScreen(this);
        if (shareBitmap == null) {
            return;
        }
        // Without an open URL, the raw screenshot is shared on its own; showShare is posted to the
        // UI thread.
        if(shareConfig==null||TextUtils.isEmpty(shareConfig.getOpenUrl())){
            resultPath = BitmapUtils.saveBitmap(this,shareBitmap);
            this.runOnUiThread(() -> showShare(resultPath,shareBitmap));
        }else{
            // The QR code holds the invite shareUrl when showShareInfo has set one, and the
            // configured open URL otherwise. It is sized at 50dp, uses the skin's dark and white
            // colors, and takes the launcher icon bitmap as its logo argument.
            Bitmap bm = QRCodeEncoder.syncEncodeQRCode(TextUtils.isEmpty(shareUrl)?shareConfig.getOpenUrl():shareUrl,
                    PixelUtils.dp2px(this,50),
                    SkinColorUtil.getDefaultDark(this),
                    SkinColorUtil.getDefaultWhite(this),
                    BitmapUtils.getBitmapByres(this,R.mipmap.ic_launcher));
            BitmapUtils.saveBitmapKlineOpenUrl(this,bm,shareConfig.getOpenUrl(),"open");
            shareQrcodeImg.setImageBitmap(bm);

            // shareView is rendered into a strip 80dp high. In portrait its width is the screen
            // width; otherwise it is the larger of width and height, e.g. 2340 on a 1080x2340
            // screen.
            Bitmap shareInfoBitmap = BitmapUtils.createBitmap3(shareView,
                    isVerticalScreen? PixelUtils.getScreenWidth(this):(PixelUtils.getScreenWidth(this)>PixelUtils.getScreenHeight(this)?PixelUtils.getScreenWidth(this):PixelUtils.getScreenHeight(this)),
                    PixelUtils.dp2px(this,80));

            BitmapUtils.saveBitmapKlineOpenUrl(this,shareInfoBitmap,shareConfig.getOpenUrl(),"slogan");
            attachBitmap = shareInfoBitmap;

            // The strip is joined to the screenshot according to isVerticalScreen and then saved.
            // The saved path and the joined bitmap are what the dialog shares.
            resultBitmap = BitmapUtils.concatBitmap(this,isVerticalScreen,shareBitmap,shareInfoBitmap);
            resultPath = BitmapUtils.saveKlineBitmap(this,resultBitmap,shareConfig.getOpenUrl());
            this.showShare(resultPath,resultBitmap);

        }

    }

    /**
     * Every dialog action reuses the given bitmap and path. The WEIXIN targets and the save action
     * use the bitmap, while More passes the file path to SystemShareUtils. The dialog is kept in
     * mShareAlertDialog so that shareDialogAction can tell whether it is still showing.
     */
    protected void showShare(String resultPath,Bitmap shareBitmap){
        mShareAlertDialog = DialogUtils.showShareDialogOneBtn(this, "", resultPath, true, new DialogUtils.OnShareListener() {
            @Override
            public void onShareWx() {
                ShareUtils.share(SHARE_MEDIA.WEIXIN,shareBitmap);
            }

            @Override
            public void onShareWxCircle() {
                ShareUtils.share(SHARE_MEDIA.WEIXIN_CIRCLE,shareBitmap);
            }

            @Override
            public void onSavePic() {
                ImageUtils.saveImageToGallery(BaseKChartIndexActivity.this,shareBitmap);
                ToastUtils.showShort(getString(R.string.string_save_success));
            }

            @Override
            public void onMore() {
                SystemShareUtils.shareImage(BaseKChartIndexActivity.this,resultPath);
            }

            @Override
            public void onCancel() {
            }
        });

    }


    /**
     * Sets up the media observers used to listen for screenshots
     * @param resolver
     * @param callBack
     */
    public void init(ContentResolver resolver, IScreenshotCallBack callBack) {
        mContentResolver = resolver;
        mScreenshotCallBack = callBack;
        // The observers get a handler on a dedicated thread, so the queries and the retry sleeps
        // in handleMediaRowData run off the UI thread. init must be called before register or
        // unregister, because both use the resolver and observers it sets.
        mHandlerThread = new HandlerThread("Screenshot_Observer");
        mHandlerThread.start();
        mShotHandler = new Handler(mHandlerThread.getLooper());
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                mShotHandler, new MediaContentCallback() {
            @Override
            public void onChange(Uri uri, boolean selfChange) {
                handleMediaContentChange(uri);
            }
        });
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mShotHandler, new MediaContentCallback() {
            @Override
            public void onChange(Uri uri, boolean selfChange) {
                handleMediaContentChange(uri);
            }
        });
    }

    /**
     * register
     */
    public void register() {
        // The start time is recorded before the observers are registered, so every image reported
        // afterwards can be compared against it.
        mStartListenTime = System.currentTimeMillis();
        mContentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);

        mContentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
    }

    /**
     * unregister
     */
    public void unregister() {
        mStartListenTime = 0;
        mContentResolver.unregisterContentObserver(mInternalObserver);
        mContentResolver.unregisterContentObserver(mExternalObserver);
    }

    /**
     * @description Handle media uri change
     * @param contentUri
     */
    public void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Query data from uri
            cursor = getContentResolver().query(contentUri, MEDIA_PROJECTIONS,
                    null, null, "date_added desc");

            // Is there any data found in uri above
            if (cursor != null && cursor.moveToFirst()) {
                // Fetch column index
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

                // Fetch data from column index
                String path = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);

                handleMediaRowData(path, dateTaken);

            }
        } catch (Exception e) {
            // Any failure during the query is only printed; no callback fires.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public void handleMediaRowData(String path, long dateTaken) {

        // The loop retries while the row fails the check. It checks at 0, 100, … 500 ms elapsed
        // and sleeps 100 ms after each failure, so about 600 ms pass before the final check below.
        long deltaTime = 0;
        while (!checkScreenShot(path, dateTaken) && deltaTime <= 500) {
            deltaTime += 100;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Only a row that passes after the waits reaches the callback. If mScreenshotCallBack is
        // null, a match is only logged.
        if (checkScreenShot(path, dateTaken)) {
            DebugLog.d("screenshot", path + " " + dateTaken);
            if (mScreenshotCallBack != null) {
                mScreenshotCallBack.screenshotTaken(path);
            }
        }else{
            DebugLog.d("screenshot","Not screenshot event");
        }
    }

    public boolean checkScreenShot(String path, long dateTaken) {
        // In case data is not ready
        if (path == null) {
            return false;
        }
        // Only images taken since listening started and within the last 10 seconds
        if (dateTaken < mStartListenTime||System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false;
        }
        // Is file path contains keywords
        path = path.toLowerCase();
        for (String keyWord : KEYWORDS) {
            if (path.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }




    /**
     * The layout is inflated without a parent. shareDialogAction later renders it into a bitmap.
     */
    protected void initShareView(){
        shareView = LayoutInflater.from(this).inflate(R.layout.flater_share_qrcode_layout,null,false);
        shareLogoImg = shareView.findViewById(R.id.logo);
        shareName = shareView.findViewById(R.id.name);
        shareDesp = shareView.findViewById(R.id.desp);
        shareQrcodeImg = shareView.findViewById(R.id.qrcode);
    }

    public void setShareConfig(ShareConfigBean shareConfigBean){
        // A null bean is ignored and any earlier config is kept. shareName, shareDesp and
        // shareLogoImg must already exist from initShareView.
        if(shareConfigBean==null) {
            return;
        }
        shareConfig = shareConfigBean;
        if(shareConfig!=null){
            shareName.setText(shareConfigBean.getTitle());
            shareDesp.setText(shareConfigBean.getDescription());
            String logo = shareConfigBean.getLogoUrl();
            CImageLoader.getInstance().load(shareLogoImg, logo);
        }
    }
    /**
     * Stores the invite link, which takes precedence over the open URL in the QR code. A null
     * response leaves the previous value in place.
     */
    public void showShareInfo(InviteResponse inviteInfo){
        if(inviteInfo!=null){
            this.shareUrl = inviteInfo.getShareUrl();
        }
    }
}

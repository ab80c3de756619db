/*
 * Runs the chat screen for one OTC order. It shows the message list and order header that
 * OtcMsgPresenter delivers, and sends text or image messages back through the presenter. A single
 * button works as both attach and send: afterTextChanged sets the isSendMsg flag and onClick reads
 * it. An image goes through several steps. An action sheet picks camera or gallery, a permission
 * request may come first and resume in onPermissionsGranted, and the picked file returns through
 * onActivityResult to the ImgPickHelper handler registered in startSelectImage. The file is then
 * uploaded and its returned URL is sent as a MESSAGE_TYPE_IMG message.
 */
package io.bhex.app.otc.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.otc.adapter.OtcMsgAdapter;
import io.bhex.app.otc.listener.OtcMsgItemClickListener;
import io.bhex.app.otc.presenter.OtcMsgPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.FileTools;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnDismissListener;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.utils.crop.ImgPickHandler;
import io.bhex.baselib.utils.crop.ImgPickHelper;
import io.bhex.sdk.otc.bean.OtcMessageResponse;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;
import io.bhex.sdk.otc.bean.OtcUploadImgResponse;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OtcMsgActivity extends BaseActivity<OtcMsgPresenter, OtcMsgPresenter.OtcMsgUI> implements OtcMsgPresenter.OtcMsgUI, View.OnClickListener
        , TextWatcher, EasyPermissions.PermissionCallbacks {

    /**
     * Message type codes passed to sendMessage. A text message carries the typed input, and an
     * image message carries the URL returned by the upload.
     */
    private static final int MESSAGE_TYPE_TXT = 1;
    private static final int MESSAGE_TYPE_IMG = 2;

    private TopBar topBar;
    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private EditText msgInput;
    private ImageView btnSend;
    private AlertView selectPhotoAlert;
    private String[] selectPhotoWayArray;
    /**
     * The two request codes must differ (0 and 2) because onPermissionsGranted chooses camera or
     * gallery only by comparing the code.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE + 2;
    private OtcMsgAdapter adapter;
    /**
     * True while the input holds text. It decides whether the button sends the text or opens the
     * photo picker.
     */
    private boolean isSendMsg = false;
    /**
     * Last order passed to showOrderInfo. Its id keys the stored last-message id, and it is handed
     * to the adapter when the adapter is first built.
     */
    private OtcOrderInfoResponse currentOrderInfo;

    @Override
    protected OtcMsgPresenter createPresenter() {
        return new OtcMsgPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = (TopBar) viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setRightImg(R.mipmap.icon_call);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is read from the presenter at tap time, so a tap before the order has
                // loaded does nothing.
                OtcOrderInfoResponse order = getPresenter().getOrderInfo();
                if (order != null) {
                    int status = order.getStatus();
                    // Status 10 only shows a tip. Statuses 20 and 30 show the counterparty contact
                    // only when appealLastSeconds is empty or not above zero, so "0" opens the
                    // dialog while "120" shows the tip. Any other status does nothing.
                    switch (status) {
                        case 10:
                            ToastUtils.showShort(getString(R.string.string_tip_pay_completed_view_contact));
                            break;
                        case 20:
                        case 30:
                            String appealLastSeconds = order.getAppealLastSeconds();
                            if (!TextUtils.isEmpty(appealLastSeconds)) {
                                long seconds = Long.valueOf(appealLastSeconds);
                                if (seconds > 0)
                                    ToastUtils.showShort(getString(R.string.string_tip_pay_completed_view_contact));
                                else
                                    showCallDialog(order.getTargetConnectInfomation());
                            } else
                                showCallDialog(order.getTargetConnectInfomation());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The attachments view is the single send/attach button, and afterTextChanged swaps its
        // icon.
        btnSend = (ImageView) viewFinder.find(R.id.attachments);
        msgInput = (EditText) viewFinder.find(R.id.msgInput);
        msgInput.addTextChangedListener(this);
        // The order of these entries must match showSelectPhoto's handler, where position 0 opens
        // the camera and any other position opens the gallery.
        selectPhotoWayArray = new String[] {
                getString(R.string.string_take_photo)
                , getString(R.string.string_gallery)
        };
        swipeRefresh = (SmartRefreshLayout) viewFinder.find(R.id.swipeRefresh);
        recyclerView = (RecyclerView) viewFinder.find(R.id.recyclerView);
    }

    @Override
    public void showOrderInfo(OtcOrderInfoResponse orderInfo) {
        if (orderInfo != null) {
            currentOrderInfo = orderInfo;
            // Builds a title such as "nick(12/98%）" from the nickname, the recent order count and
            // the recent execute rate. The closing parenthesis is the full-width character.
            topBar.setTitle(orderInfo.getTargetNickName()
                    + "(" + orderInfo.getRecentOrderNum() + "/" + orderInfo.getRecentExecuteRate()+"%）");
            if (orderInfo != null) {
                int status = orderInfo.getStatus();
                // Statuses 40 and 50 lock both the input and the button. Every other status
                // unlocks them, so a later update can re-enable chat.
                if (status == 40 || status == 50) {
                    btnSend.setEnabled(false);
                    msgInput.setEnabled(false);
                } else {
                    btnSend.setEnabled(true);
                    msgInput.setEnabled(true);
                }
            }
        }
    }

    /**
     * Does nothing for empty contact info. Otherwise it shows the info in a one-button dialog
     * whose confirm copies it to the clipboard.
     */
    private void showCallDialog(final String chatInfo) {
        if (TextUtils.isEmpty(chatInfo)) return;
        DialogUtils.showDialogOneBtn(OtcMsgActivity.this, "", chatInfo
                , getString(R.string.string_sure), true, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        CommonUtil.copyText(OtcMsgActivity.this, chatInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Only the send/attach button is wired here; the top-bar listener is set in initView.
        viewFinder.find(R.id.attachments).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // In send mode the raw input goes out as a text message, and an empty input only shows a
        // hint. Otherwise the same button opens the photo picker.
        if (view.getId() == R.id.attachments) {
            if (isSendMsg) {
                String content = msgInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getString(R.string.string_input_msg));
                    return;
                }
                getPresenter().sendMessage(content, MESSAGE_TYPE_TXT);
            } else {
                showSelectPhoto();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty input switches the button to attachment mode. Any other text, including only
        // spaces, switches it to send mode.
        String content = editable.toString();
        if (TextUtils.isEmpty(content)) {
            isSendMsg = false;
            btnSend.setImageResource(R.drawable.btn_attachment);
        } else {
            isSendMsg = true;
            btnSend.setImageResource(R.drawable.btn_send);
        }
    }

    @Override
    public void sendMsgSuccess() {
        // Clearing the input fires afterTextChanged, which returns the button to attachment mode.
        msgInput.setText("");
    }

    @Override
    public void showMessageList(List<OtcMessageResponse.MessageBean> messages) {
        // Saves the id of the list's last message under the current order id, but only when the
        // list is non-empty and order info is already known.
        if (messages != null && !messages.isEmpty() && currentOrderInfo != null) {
            OtcMessageResponse.MessageBean messageBean = messages.get(messages.size() - 1);
            String id = messageBean.getId();
            SPEx.setMsgId(currentOrderInfo.getId(), id);
        }
        // The adapter and RecyclerView are set up on the first call only. Later calls swap in the
        // new list with setNewData.
        if (adapter == null) {
            adapter = new OtcMsgAdapter(this, currentOrderInfo, messages, new OtcMsgItemClickListener() {
                @Override
                public void uploadProof(View v, OtcOrderInfoResponse orderInfo) {
                }
            });
            adapter.isFirstOnly(false);
            adapter.setEnableLoadMore(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap on uploadProof opens the proof-upload screen for the presenter's
                    // order. A tap on a content view copies its text.
                    if (view.getId() == R.id.uploadProof) {
                        adapter.getData();
                        IntentUtils.goOtcUploadProof(OtcMsgActivity.this, getPresenter().getOrderInfo());
                    } else if (view.getId() == R.id.content) {
                        TextView textView = (TextView) view.findViewById(R.id.content);
                        CommonUtil.copyText(OtcMsgActivity.this, textView.getText().toString());
                    }
                }
            });
        } else {
            adapter.setNewData(messages);
        }
        // Every list delivery ends scrolled to the newest message.
        scrollBottom();
    }

    private void scrollBottom() {
        // Scrolls only when there are at least two items. With one item, position 0 is already in
        // view.
        if (adapter != null && adapter.getItemCount() > 1) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to ImgPickHelper, which reports a picked image to the handler
        // registered in startSelectImage.
        ImgPickHelper.getInstance().handleResult(OtcMsgActivity.this, requestCode, resultCode, data);
    }

    private void showSelectPhoto() {
        // Prevents a second sheet from opening while one is already showing.
        if (selectPhotoAlert != null && selectPhotoAlert.isShowing())
            return;
        selectPhotoAlert = new AlertView(null, null,getString(R.string.string_cancel)
                , null, selectPhotoWayArray
                , this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is ignored. Position 0 opens the camera and anything else opens the
                // gallery, matching selectPhotoWayArray.
                if (position == -1)
                    return;
                if (position == 0) {
                    //from camera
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

    private void startSelectImage(boolean isCamera) {
        // The handler must be registered before the camera or gallery launches, because the result
        // arrives later through onActivityResult. A success goes to uploadImage, while failure and
        // cancel do nothing.
        ImgPickHelper.getInstance().registeHandler(new ImgPickHandler() {
            @Override
            public void onSuccess(Uri imgUri) {
                uploadImage(imgUri);
            }

            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onCancel() {

            }
        });
        // Images are used as picked, with no crop step.
        ImgPickHelper.getInstance().needCrop(false);
        if (isCamera) {
            final String[] perms = {Manifest.permission.CAMERA};
            // Without the permission this only requests it; the camera or gallery then opens from
            // onPermissionsGranted, matched by request code. The camera path checks CAMERA and the
            // gallery path checks WRITE_EXTERNAL_STORAGE.
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), CAMERA_PERMISSION_REQUEST_CODE, perms);
            } else {
                ImgPickHelper.getInstance().goCamera(this);
            }
        } else {
            final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
            } else {
                ImgPickHelper.getInstance().goGallery(this);
            }
        }
    }

    private void uploadImage(Uri imgUri) {
        // A null URI, or a path with no file behind it, stops here, so nothing is uploaded and no
        // dialog shows.
        if (imgUri == null)
            return;
        String imgPath = imgUri.getPath();
        if (!FileTools.fileIsExists(imgPath))
            return;
        getPresenter().uploadImage(imgUri.getPath(), new SimpleResponseListener<OtcUploadImgResponse>() {

            @Override
            public void onBefore() {
                super.onBefore();
                // The progress dialog opens before the request, and onFinish closes it.
                getUI().showProgressDialog("", getString(R.string.string_uploading));
            }

            @Override
            public void onSuccess(OtcUploadImgResponse response) {
                super.onSuccess(response);
                // Only a response that CodeUtils.isSuccess accepts leads to sending. Its URL
                // becomes the body of an image message.
                if (CodeUtils.isSuccess(response, true)) {
                    String fileOssUrl = response.getUrl();
                    getPresenter().sendMessage(fileOssUrl, MESSAGE_TYPE_IMG);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }
        });
    }

    /**
     * @param requestCode  请求码，处理结果时使用
     * @param permissions  请求的权限集合
     * @param grantResults 权限请求结果集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * @param requestCode 请求码，权限申请的请求码
     * @param perms       申请成功的权限集合
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 0 resumes the camera and code 2 resumes the gallery. Any other code only
        // shows a failure toast.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            ImgPickHelper.getInstance().goCamera(this);
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            ImgPickHelper.getInstance().goGallery(this);
        } else {
            Toast.makeText(this, "request permission fail!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param requestCode 请求码，权限申请的请求码
     * @param perms       申请失败的权限集合
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the handler from the ImgPickHelper singleton so it no longer refers to this
        // activity.
        ImgPickHelper.getInstance().unregistHandler();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_otc_message_layout;
    }

    @Override
    protected OtcMsgPresenter.OtcMsgUI getUI() {
        return this;
    }

    @Override
    protected boolean isNeedLogin() {
        // This screen requires a logged-in user.
        return true;
    }
}

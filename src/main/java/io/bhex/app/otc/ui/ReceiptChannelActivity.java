/*
 * Shows the logged-in user's receipt channels in a list and lets them add, edit, delete, preview
 * the QR code of, or switch the visibility of each channel. The presenter pushes data in through
 * showReceiptChannel and showBankList. The bank map is passed to the adapter by reference, and
 * showBankList clears and refills that same map rather than replacing it. The first non-null list
 * builds the adapter and wires the row child clicks, and later lists only replace the adapter's
 * data. Deleting goes through a password dialog and then the presenter, while the visibility
 * switch calls the API directly and flips the local flag only after the server reports success.
 */
package io.bhex.app.otc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.imagelib.ImagePreview;
import com.ralvevio.imagelib.bean.ImageInfo;
import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.otc.adapter.OtcReceiptChannelAdapter;
import io.bhex.app.otc.listener.AdapterItemClickListener;
import io.bhex.app.otc.presenter.ReceiptChannelPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.otc.OtcPayChannelApi;
import io.bhex.sdk.otc.bean.OtcConfigResponse;
import io.bhex.sdk.otc.bean.OtcPayChannelListResponse;
import io.bhex.sdk.otc.bean.OtcPaymentChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收款账户
 */
public class ReceiptChannelActivity extends BaseActivity<ReceiptChannelPresenter, ReceiptChannelPresenter.ReceiptChannelUI> implements ReceiptChannelPresenter.ReceiptChannelUI {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TopBar topBar;
    private View emptyView;
    private OtcReceiptChannelAdapter adapter;
    /**
     * Channel array from the most recent response; it is overwritten on every showReceiptChannel
     * call whose array is non-null.
     */
    private List<OtcPaymentChannelBean> receiptChannelList;
    /**
     * Whole last response, kept because both the add screen and the edit screen are opened with
     * it. Until the first response arrives, the add button in the top bar does nothing.
     */
    private OtcPayChannelListResponse currentReceiptChannelListResponse;
    /**
     * Bank id to bank details. The map is created once and only ever cleared and refilled, so the
     * reference handed to the adapter stays the one being updated.
     */
    private HashMap<String, OtcConfigResponse.BankBean> bankMap = new HashMap<>();


    @Override
    protected ReceiptChannelPresenter createPresenter() {
        return new ReceiptChannelPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setRightImg(CommonUtil.isBlackMode() ? R.mipmap.icon_add_night : R.mipmap.icon_add);
        // The add button passes null as the channel, while a row tap passes the chosen channel to
        // the same screen.
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentReceiptChannelListResponse != null) {
                    IntentUtils.goAddReceiptChannel(ReceiptChannelActivity.this, currentReceiptChannelListResponse, null);
                }
            }
        });
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        // Inflated against swipeRefresh without attaching it (false), so the view gets layout
        // params from that parent type, which the next lines set to a 200 dp height.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(this, 200);
        emptyView.setLayoutParams(layoutParams);
        recyclerView = viewFinder.find(R.id.recyclerView);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_otc_receipt_channel_layout;
    }


    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    protected ReceiptChannelPresenter.ReceiptChannelUI getUI() {
        return this;
    }


    /**
     * Builds the list on the first call and reuses it afterwards. The response object is stored
     * even when its array is null, so the add button can work with an empty result.
     */
    @Override
    public void showReceiptChannel(OtcPayChannelListResponse otcPayChannelListResponse) {
        this.currentReceiptChannelListResponse = otcPayChannelListResponse;
        receiptChannelList = otcPayChannelListResponse.getArray();
        // A null array leaves whatever list is already on screen unchanged.
        if (receiptChannelList != null) {
            // The adapter, its empty view and all click wiring are set up only once; every later
            // call reaches setNewData instead.
            if (adapter == null) {
                adapter = new OtcReceiptChannelAdapter(this, receiptChannelList, bankMap,
                        new AdapterItemClickListener() {
                            @Override
                            public void onClick(View view, Object o) {

                            }
                        });
                adapter.isFirstOnly(false);
                adapter.setEnableLoadMore(false);
                adapter.setEmptyView(emptyView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Data is read from the adapter given to the callback, so after setNewData
                        // the position indexes the newest list.
                        List<OtcPaymentChannelBean> beans = adapter.getData();
                        if (beans != null) {
                            final OtcPaymentChannelBean otcPaymentChannelBean = beans.get(position);
                            switch (view.getId()) {
                                case R.id.itemView:
                                    // Tapping the row body opens the add screen in edit mode for
                                    // this channel.
                                    IntentUtils.goAddReceiptChannel(ReceiptChannelActivity.this, currentReceiptChannelListResponse, otcPaymentChannelBean);
                                    break;
                                case R.id.item_delete:
                                    // Delete asks for the trade password first. On confirm, the
                                    // swiped-open row is closed with animation and the presenter
                                    // deletes the channel with that password. Cancel does nothing.
                                    DialogUtils.showTradePasswdDialog(ReceiptChannelActivity.this,
                                            getResources().getString(R.string.string_finance_passwd),
                                            "", "", true, new DialogUtils.OnOtcEventListener() {
                                                @Override
                                                public void onConfirm(String passwd) {
                                                    ReceiptChannelActivity.this.adapter.closeOpenedSwipeItemLayoutWithAnim();
                                                    getPresenter().deletePayChannel(otcPaymentChannelBean, passwd);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });

                                    break;
                                case R.id.qrcode:
                                    // The server returns a relative path. One leading slash is
                                    // removed before the base URL is prepended, so "/img/a.png"
                                    // becomes API_OTC_URL + "img/a.png". An empty or null code is
                                    // passed on unchanged.
                                    String qrCode = otcPaymentChannelBean.getQrcode();
                                    if (!TextUtils.isEmpty(qrCode)) {
                                        if (qrCode.startsWith("/")) {
                                            qrCode = qrCode.replaceFirst("/", "");
                                        }
                                        qrCode = UrlsConfig.API_OTC_URL + qrCode;
                                    }
                                    List<String> qrCodes = new ArrayList<>();
                                    qrCodes.add(qrCode);
                                    showPicBrowser(0, qrCodes);
                                    break;
                                // The request sends the inverse of the current visible flag: 0
                                // becomes 1, and any other value becomes 0.
                                case R.id.toggleButton:
                                    // switchChannel
                                    OtcPayChannelApi.switchPayWay(otcPaymentChannelBean.getId(), (otcPaymentChannelBean.getVisible() == 0) ? 1 : 0,
                                            new SimpleResponseListener<ResultResponse>() {
                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();

                                                }

                                                @Override
                                                public void onSuccess(ResultResponse response) {
                                                    super.onSuccess(response);
                                                    // The response must pass the CodeUtils check first;
                                                    // its own success flag then chooses between the
                                                    // success and failure toasts.
                                                    if (CodeUtils.isSuccess(response, true)) {
                                                        if (response.isSuccess()) {
                                                            ToastUtils.showShort(getResources().getString(R.string.string_set_success));
                                                            // The local flag is flipped with the same rule only
                                                            // after server success, then the whole list is
                                                            // redrawn. On failure or error the row keeps its old
                                                            // state.
                                                            otcPaymentChannelBean.setVisible((otcPaymentChannelBean.getVisible() == 0) ? 1 : 0);
                                                            ReceiptChannelActivity.this.adapter.notifyDataSetChanged();
                                                        } else {
                                                            ToastUtils.showShort(getResources().getString(R.string.string_set_failed));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable error) {
                                                    super.onError(error);
                                                }
                                            });
                                    break;
                            }
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(receiptChannelList);
            }
        }
    }

    @Override
    public void showBankList(List<OtcConfigResponse.BankBean> bankBeans) {
        // A null list keeps the previous map. If bank ids repeat, the last entry wins.
        if (bankBeans != null) {
            bankMap.clear();
            for (OtcConfigResponse.BankBean item : bankBeans) {
                bankMap.put(item.getBankId(), item);
            }
        }
    }

    /**
     * Opens a full-screen viewer for the given URLs starting at index. Nothing happens when the
     * list is null or the index is not below its size; each URL is used as both the original and
     * the thumbnail.
     */
    private void showPicBrowser(int index, List<String> imageUrls) {
        if (imageUrls != null && index < imageUrls.size()) {
            List<ImageInfo> list = new ArrayList<>();
            for (String url : imageUrls) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setOriginUrl(url);
                imageInfo.setThumbnailUrl(url);
                list.add(imageInfo);
            }
            // The preview singleton is configured on each call: scale levels 1, 3 and 5, a 300 ms
            // zoom transition, close by tap or drag, and a download button saving into the named
            // folder.
            ImagePreview.getInstance()
                    .setContext(this)
                    .setIndex(index)
                    .setImageInfoList(list)
                    .setShowDownButton(true)
                    .setFolderName("BhexImage")
                    .setScaleLevel(1, 3, 5)
                    .setZoomTransitionDuration(300)
                    .setEnableClickClose(true)
                    .setEnableDragClose(true)
                    .setShowCloseButton(true)
                    .setCloseIconResId(R.drawable.ic_action_close)
                    .setShowDownButton(true)
                    .setDownIconResId(R.drawable.icon_download_new)
                    .setShowIndicator(true)
                    .start();
        }
    }
}

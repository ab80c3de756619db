/*
 * Decides whether each message is the user's own by comparing its account id with the logged-in
 * user id. The order info passed to the constructor supplies the counterparty's nickname.
 */
package io.bhex.app.otc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.otc.listener.OtcMsgItemClickListener;
import io.bhex.baselib.images.CImageLoader;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.otc.bean.OtcMessageResponse;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;

import java.util.List;

/**
 * An order's chat: the user's own messages at the end side, the counterparty's (with its nickname)
 * at the start; text messages as text (tap copies), image messages as the image. No row has an
 * upload-proof action here (its screen is not part of this app), so the listener is not called.
 */
public class OtcMsgAdapter extends BaseQuickAdapter<OtcMessageResponse.MessageBean, BaseViewHolder> {

    /**
     * The msgType value bound as an image; any other value is bound as text.
     */
    private static final int MESSAGE_TYPE_IMG = 2;

    private final OtcOrderInfoResponse orderInfo;

    public OtcMsgAdapter(Context context, OtcOrderInfoResponse orderInfo, List<OtcMessageResponse.MessageBean> data, OtcMsgItemClickListener listener) {
        super(R.layout.item_otc_msg_layout, data);
        // mContext is taken from the constructor argument.
        this.mContext = context;
        this.orderInfo = orderInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, OtcMessageResponse.MessageBean item) {
        // A null account id counts as the counterparty's message.
        boolean mine = item.getAccountId() != null && item.getAccountId().equals(UserManager.getInstance().getUserId());
        ((LinearLayout) helper.getView(R.id.msgItem)).setGravity(mine ? Gravity.END : Gravity.START);
        // Without order info, the counterparty's name is blank.
        helper.setText(R.id.name, mine ? mContext.getString(R.string.string_otc_msg_me)
                : orderInfo == null ? "" : orderInfo.getTargetNickName());
        boolean image = item.getMsgType() == MESSAGE_TYPE_IMG;
        // Exactly one of the text and the image is visible in a row.
        helper.setGone(R.id.content, !image);
        helper.setGone(R.id.image, image);
        if (image) {
            // On an image row, the message field is passed to the loader as the image source.
            CImageLoader.getInstance().load((ImageView) helper.getView(R.id.image), item.getMessage());
        } else {
            helper.setText(R.id.content, item.getMessage());
        }
        // Registered on every row, but on image rows the text view is GONE, so only text rows can
        // be tapped.
        helper.addOnClickListener(R.id.content);
    }
}

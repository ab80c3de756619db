/*
 * Bottom sheet that lists payment channels and returns the one the user taps. getInstance stores
 * the preselected channel id, the currency, the channel list and a listener. onViewCreated builds
 * QBPayWayAdapter from those values, gives it a 200 dp empty view, and makes a row tap dismiss the
 * sheet and hand the chosen PayChannel to the listener. onStart sizes the sheet to its content
 * each time it is shown.
 */
package io.bhex.app.otc.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.otc.adapter.QBPayWayAdapter;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.otc.bean.PayChannel;

import java.util.List;

public class QBPayWayDialog extends BottomSheetDialogFragment {
    public View mRootView;
    private ImageView ivClose;
    private PayWayListener listener;
    /**
     * Channel id passed to the adapter along with the currency; it is not read anywhere else in
     * this class.
     */
    private long selectChannelId;
    private String currency = "";
    /**
     * The same list instance feeds the adapter and is indexed by the click handler, so positions
     * in the two agree.
     */
    private List<PayChannel> payChannels;

    public interface PayWayListener {
        void select(PayChannel payChannel);
    }

    /**
     * Fields are set directly on the new fragment. The listener must be non-null, because a row
     * tap calls it without a check.
     */
    public static QBPayWayDialog getInstance(final long selectChannelId, final String currency, final List<PayChannel> payChannels, final PayWayListener listener) {
        final QBPayWayDialog qbPayWayDialog = new QBPayWayDialog();
        qbPayWayDialog.listener = listener;
        qbPayWayDialog.payChannels = payChannels;
        qbPayWayDialog.selectChannelId = selectChannelId;
        qbPayWayDialog.currency = currency;
        return qbPayWayDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Same sizing as the result sheet: a peek height of -1 is PEEK_HEIGHT_AUTO and a height of -2
     * is WRAP_CONTENT, applied to the container design_bottom_sheet once the dialog exists.
     */
    public void initStart() {
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        final FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior<FrameLayout> from = BottomSheetBehavior.from(bottomSheet);
        from.setPeekHeight(-1);
        final ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) bottomSheet.getLayoutParams();
        layoutParams.height = -2; //展开后弹窗的高度
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and cached, so a repeated onCreateView call returns the
        // same view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_qb_pay_way, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable background = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(background);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            dismiss();
        });

        // Inflated against contentView without attaching it, so the view gets LinearLayout params,
        // which are then set to a 200 dp height.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, (LinearLayout) mRootView.findViewById(R.id.contentView), false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(getContext(), 200);
        emptyView.setLayoutParams(layoutParams);


        RecyclerView payWayRV = (RecyclerView) mRootView.findViewById(R.id.payWayRV);
        // The adapter receives the preselected id and the currency together with the list. It
        // shows the empty view when the list has no items.
        QBPayWayAdapter qbPayWayAdapter = new QBPayWayAdapter(getActivity(), selectChannelId, currency, payChannels);
        //创建并设置Adapter
        payWayRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        payWayRV.setItemAnimator(new DefaultItemAnimator());
        qbPayWayAdapter.setEmptyView(emptyView);
        payWayRV.setAdapter(qbPayWayAdapter);
        qbPayWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes payChannels directly, not the adapter's copy. A null entry
                // is ignored and the sheet stays open; otherwise the sheet is dismissed before the
                // listener runs.
                PayChannel payChannel = payChannels.get(position);
                if (payChannel != null) {
                    dismiss();
                    listener.select(payChannel);
                }
            }
        });
    }
}

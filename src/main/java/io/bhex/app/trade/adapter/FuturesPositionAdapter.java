/*
 * Binds each futures position to a row of item_futures_position_layout. The adjust-margin button
 * opens a MarginAdjustDialog for that row's position. The dialog reports through the observer
 * given to the adapter.
 */
package io.bhex.app.trade.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.trade.ui.MarginAdjustDialog;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

/**
 * Rows of the user's futures positions: symbol, long or short with leverage, size, entry and
 * liquidation price, margin, profit; the margin button opens MarginAdjustDialog on the position.
 */
public class FuturesPositionAdapter extends BaseQuickAdapter<FuturesPositionOrder, BaseViewHolder> {

    private final Context context;
    /**
     * Every dialog this adapter opens gets this same observer, so the owner hears results from any
     * row.
     */
    private final MarginAdjustDialog.OnDialogObserver dialogObserver;

    public FuturesPositionAdapter(Context context, List<FuturesPositionOrder> data, MarginAdjustDialog.OnDialogObserver dialogObserver) {
        super(R.layout.item_futures_position_layout, data);
        this.context = context;
        this.dialogObserver = dialogObserver;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FuturesPositionOrder item) {
        helper.setText(R.id.position_name, item.getSymbolName());
        // Shows the long or short text from isLong, then the leverage with "X", e.g. leverage 10
        // gives "... 10X".
        helper.setText(R.id.position_side, KlineUtils.getFuturesOrderPositionTxtByIsLong(context, item.getIsLong()) + " " + item.getLeverage() + "X");
        helper.setTextColor(R.id.position_side, KlineUtils.getFuturesOrderSideColorByIsLong(context, item.getIsLong()));
        helper.setText(R.id.position_total, item.getTotal());
        helper.setText(R.id.position_avg_price, item.getAvgPrice());
        helper.setText(R.id.position_liquidation_price, item.getLiquidationPrice());
        // Margin and unrealised profit both carry the position's unit.
        helper.setText(R.id.position_margin, item.getMargin() + " " + item.getUnit());
        helper.setText(R.id.position_pnl, item.getUnrealisedPnl() + " " + item.getUnit());
        // A new listener is set on each bind, so a recycled row opens the dialog for the item
        // bound now, not the one bound before.
        helper.getView(R.id.btn_adjust_margin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MarginAdjustDialog(context, item, null, dialogObserver).ShowDialog();
            }
        });
    }
}

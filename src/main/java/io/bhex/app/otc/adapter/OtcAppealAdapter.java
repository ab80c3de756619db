/*
 * Binds each appeal type to a row that shows its theme text.
 */
package io.bhex.app.otc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.otc.bean.AppealTypeBean;

import java.util.List;

/** The appeal types to choose from; a tap on a type's row chooses it. */
public class OtcAppealAdapter extends BaseQuickAdapter<AppealTypeBean, BaseViewHolder> {

    public OtcAppealAdapter(List<AppealTypeBean> data) {
        super(R.layout.item_otc_appeal_type_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppealTypeBean item) {
        helper.setText(R.id.appealTheme, item.getAppealTheme());
        // Registering the text view sends its taps to the adapter's child-click listener rather
        // than the item-click listener.
        helper.addOnClickListener(R.id.appealTheme);
    }
}

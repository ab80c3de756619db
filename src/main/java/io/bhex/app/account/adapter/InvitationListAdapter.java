/*
 * Lists invitation relations, one row per invited user, showing the relation type, contact and
 * registration date. Tapping a row opens the invite details screen for that row's item.
 */
package io.bhex.app.account.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.invite.bean.InvitationRelationBean;

import java.util.List;

public class InvitationListAdapter extends BaseQuickAdapter<InvitationRelationBean, BaseViewHolder> {
    public InvitationListAdapter(List<InvitationRelationBean> data) {
        super(R.layout.item_invite_record_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InvitationRelationBean itemModel) {
        // Invite type "1" labels the row as direct, and any other value labels it as indirect.
        helper.setText(R.id.invite_form,
                itemModel.getInviteType().equals("1") ? mContext.getString(R.string.string_invite_direct_num)
                        : mContext.getString(R.string.string_invite_indirect_num));
        // Register type 1 shows the mobile number, and every other type shows the email.
        helper.setText(R.id.invite_friend,
                itemModel.getRegisterType() == 1 ? itemModel.getMobile() : itemModel.getEmail());
        helper.setText(R.id.invite_date, DateUtils.getSimpleTimeFormat(itemModel.getRegisterDate()));
        // A new listener is set on each bind, so a recycled row opens details for its current
        // item; the item parameter is final so the listener can capture it.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goInviteDetailsActivity(mContext, itemModel);
            }
        });
    }
}

/*
 * Shows email suggestion results as rows that pair an account with its email. Both values are
 * copied straight from each response item into two text views.
 */
package io.bhex.app.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.account.bean.EmailSuggestionsResponse;

import java.util.List;

public class EmailSuggestionsAdapter extends BaseQuickAdapter<EmailSuggestionsResponse, BaseViewHolder> {
    public EmailSuggestionsAdapter(List<EmailSuggestionsResponse> data) {
        super(R.layout.item_email_suggestions, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmailSuggestionsResponse item) {
        helper.setText(R.id.tv_account, item.getAccount());
        helper.setText(R.id.tv_email, item.getEmail());

    }
}

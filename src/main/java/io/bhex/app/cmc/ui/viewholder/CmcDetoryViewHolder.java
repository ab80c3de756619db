/*
 * Looks up the widgets of the CMC destroy screen from a root view. These are the available-token
 * label, power seek bar and input, the rate label, the submit button, the record list and the
 * refresh layout. It then gives the rate label its initial text.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.bhex.app.R;

public class CmcDetoryViewHolder {

    public FrameLayout btn_back;
    public TextView tv_token_available;
    public SeekBar skb_power;
    public TextView tv_power_rate;
    public FrameLayout btn_submit;
    public RecyclerView rcv_destory_record;
    public TextView tv_detory_cmc;
    public EditText inp_power;
    public RefreshLayout smartRefresh;

    public void initView(Context mContext, View view) {
        btn_back = view.findViewById(R.id.btn_back);
        tv_token_available = view.findViewById(R.id.tv_token_available);
        skb_power = view.findViewById(R.id.skb_power);
        tv_power_rate = view.findViewById(R.id.tv_power_rate);
        btn_submit = view.findViewById(R.id.btn_submit);
        rcv_destory_record = view.findViewById(R.id.rcv_destory_record);
        tv_detory_cmc = view.findViewById(R.id.tv_detory_cmc);
        inp_power = view.findViewById(R.id.inp_power);
        smartRefresh = view.findViewById(R.id.smartRefresh);

        // Formats the exchange-rate reference string with "--" as its argument, so the label reads
        // as having no value until a real rate is written into it.
        tv_power_rate.setText(view.getContext().getString(R.string.string_new_cmc_exchange_rate_reference, "--"));

    }
}

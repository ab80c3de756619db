/*
 * Shows a bottom-anchored, untitled dialog listing chain names in a RecyclerView. The host passes
 * in the list and a listener through getInstance, and BaseDialogFragment builds the window from
 * getLayout and getGravity. Tapping a row reports its name and position, then closes the dialog.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseDialogFragment;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

import java.util.List;

public class ChooseChainFragment extends BaseDialogFragment {
    private RecyclerView rec_chain_list;
    private OptionsAdapter optionAdapter;
    private List<String> mChainList;
    private String mChain;
    private OptionItemListener mListener;

    /**
     * Stores the chain list, the current chain and the listener directly on the fragment, not in
     * arguments.
     */
    public static ChooseChainFragment getInstance(List<String> list,String chain, OptionItemListener listener) {
        ChooseChainFragment fragment = new ChooseChainFragment();
        fragment.mChainList = list;
        fragment.mChain = chain;
        fragment.mListener = listener;
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_choose_chain;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Removes the title bar so only the inflated layout is shown.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rounds only the top corners, with a 16dp radius on a white background, to match the
        // dialog's bottom gravity.
        GradientDrawable drawable = ShapeUtils.getRoundRectTopDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.color_white), true, 0);
        mRootView.setBackground(drawable);
        rec_chain_list = mRootView.findViewById(R.id.rec_chain_list);
        // The adapter is backed by the same list passed to getInstance.
        rec_chain_list.setAdapter(optionAdapter = new OptionsAdapter(mChainList));
        // The name is read from the adapter's data at the tapped position. A null listener is
        // allowed and only skips the callback. dismissAllowingStateLoss avoids an exception if the
        // host's state has already been saved.
        optionAdapter.setOnItemClickListener((adapter, view1, position) -> {
            String chain = optionAdapter.getData().get(position);
            if (mListener != null) {
                mListener.chooseChainAction(chain, position);
            }
            dismissAllowingStateLoss();
        });
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }

    /**
     * Binds one string per row into tv_chain_name.
     */
    private class OptionsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public OptionsAdapter(@Nullable List<String> data) {
            super(R.layout.item_choose_chain, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_chain_name, item);
        }
    }

    public interface OptionItemListener {
        void chooseChainAction(String option, int position);
    }
}

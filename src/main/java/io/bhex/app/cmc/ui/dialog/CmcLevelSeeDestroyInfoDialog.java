/*
 * Shows a paged list from CmcApi.RequestDirectDestroyCollectValue in a bottom sheet, with
 * pull-to-refresh and load-more through a SmartRefreshLayout. onViewCreated builds the adapter
 * over the shared list field, then calls autoRefresh, which reaches onRefresh and getList(false).
 * Reaching the end of the list calls onLoadMore and getList(true). getList keeps the page counter
 * and the list in step: a refresh goes back to page 1 and replaces the rows, while a load-more
 * moves to the next page and appends. Each time the dialog starts, onStart fixes the sheet height
 * and turns off dragging.
 */
package io.bhex.app.cmc.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.cmc.adapter.CmcLevelSeeDestroyInfoDialogAdapter;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.CmcLevelSeeDestroyInfoDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the refresh and load-more listener; onViewCreated registers it, so both
 * gestures end in getList.
 */
public class CmcLevelSeeDestroyInfoDialog extends BottomSheetDialogFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * The factory takes no arguments; everything is set up in the lifecycle callbacks.
     */
    public static CmcLevelSeeDestroyInfoDialog getInstance() {
        CmcLevelSeeDestroyInfoDialog dialog = new CmcLevelSeeDestroyInfoDialog();
        return dialog;
    }

    /**
     * This is inflated once and then reused: onCreateView inflates only while it is null.
     */
    public View mRootView;
    private ImageView iv_close;
    private RecyclerView rv_list;
    private LinearLayout ll_head;
    private View ll_head_line;
    private CmcLevelSeeDestroyInfoDialogAdapter adapter;
    private SmartRefreshLayout smartRefresh;
    private View emptyView;
    /**
     * This is the same list object the adapter is built with and later given through setNewData,
     * so rows added here are the rows shown.
     */
    private List<CmcLevelSeeDestroyInfoDialogBean.CmcLevelSeeDestroyInfoDialogData> list = new ArrayList<>();
    /**
     * The 1-based page of the most recent request. It changes before the request is sent, and
     * onError leaves it as it is.
     */
    private int page = 1;

    //获取列表
    private void getList(boolean loadMore) {

        // Example: the first refresh asks for page 1, two load-mores then ask for pages 2 and 3,
        // and a later refresh goes back to 1.
        if (loadMore) {
            ++page;
        } else {
            page = 1;
        }
        CmcApi.RequestDirectDestroyCollectValue(page, new SimpleResponseListener<CmcLevelSeeDestroyInfoDialogBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(CmcLevelSeeDestroyInfoDialogBean cmcLevelSeeDestroyInfoDialogBean) {
                super.onSuccess(cmcLevelSeeDestroyInfoDialogBean);

                // The old rows are cleared only once a refresh succeeds, so a failed refresh keeps
                // them on screen. setNoMoreData(false) turns load-more back on after an earlier
                // last page.
                if (!loadMore) {
                    list.clear();
                    smartRefresh.setNoMoreData(false);
                    smartRefresh.finishRefresh(true);

                    // The header row and its divider show only when the first page has data;
                    // otherwise the adapter's empty view is left on its own.
                    if (!cmcLevelSeeDestroyInfoDialogBean.data.isEmpty()) {
                        ll_head.setVisibility(View.VISIBLE);
                        ll_head_line.setVisibility(View.VISIBLE);
                    } else {
                        ll_head.setVisibility(View.GONE);
                        ll_head_line.setVisibility(View.GONE);
                    }

                } else {
                    smartRefresh.finishLoadMore(true);
                }

                // A page with fewer than 100 rows counts as the last one. Example: 100 rows leave
                // load-more open, and 37 rows close it. An empty page also has size under 100, so
                // it ends load-more the same way.
                if(cmcLevelSeeDestroyInfoDialogBean.data.isEmpty()||cmcLevelSeeDestroyInfoDialogBean.data.size()<100){
                    smartRefresh.finishLoadMoreWithNoMoreData();
                }

                // On a refresh this adds to the list just cleared above; on a load-more it appends
                // to the rows already there.
                list.addAll(cmcLevelSeeDestroyInfoDialogBean.data);
                adapter.setNewData(list);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // This ends whichever gesture started the request with a failure result, so the
                // layout leaves its loading state.
                if (loadMore) {
                    smartRefresh.finishLoadMore(false);
                } else {
                    smartRefresh.finishRefresh(false);
                }
            }
        });
    }


    //刷新
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getList(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        getList(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {

        // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds once the dialog
        // exists in onStart.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

        //禁止拖动
        behavior.setDraggable(false);
        // The sheet height is the screen height minus 200dp, and the peek height is the same
        // value, so it opens at full size. Example: 2340px screen, 200dp at 3x density = 600px,
        // giving 1740px.
        int h = getResources().getDisplayMetrics().heightPixels;
        int h1 = PixelUtils.dp2px(getContext(), 200);
        bottomSheet.getLayoutParams().height = h - h1;
        behavior.setPeekHeight(h - h1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_cmc_level_see_destroy_info, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view gets rounded 12dp corners in the theme's cmc background colour.
        GradientDrawable background = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(background);

        iv_close = mRootView.findViewById(R.id.iv_close);
        rv_list = mRootView.findViewById(R.id.rv_list);
        ll_head = mRootView.findViewById(R.id.ll_head);
        ll_head_line = mRootView.findViewById(R.id.ll_head_line);

        adapter = new CmcLevelSeeDestroyInfoDialogAdapter(list);
        smartRefresh = mRootView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        // smartRefresh is passed only for layout params; attachToRoot is false, so the adapter
        // owns the empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, (ViewGroup) smartRefresh, false);

        adapter.setEmptyView(emptyView);
        rv_list.setAdapter(adapter);

        iv_close.setOnClickListener(v -> dismiss());

        // This starts the first load through onRefresh, so the list fills without any user
        // gesture.
        smartRefresh.autoRefresh();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}

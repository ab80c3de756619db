/*
 * Shows the CMC project information page. Whenever it becomes visible it styles the status bar for
 * the current skin and asks the presenter for project information, which comes back through
 * findProjectInformationOk into the view holder. A "more"/"retract" toggle shows or hides three
 * extra text views and scrolls down when they appear.
 */
package io.bhex.app.cmc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.CmcProjectNewPresenter;
import io.bhex.app.cmc.ui.viewholder.CmcProjectNewViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.sdk.cmc.bean.ProjectInformationResponse;

public class CmcProjectNewFragment extends BaseFragment<CmcProjectNewPresenter, CmcProjectNewPresenter.CmcProjectlUI> implements CmcProjectNewPresenter.CmcProjectlUI {

    CmcProjectNewViewHolder projectVH = new CmcProjectNewViewHolder();
    /**
     * Flipped on every tv_retract click; true means the three extra info views are shown.
     */
    private boolean showMore = false;
    /**
     * Set at the end of initViews and read in onVisibleChanged to choose the status bar style.
     */
    private boolean isSkinBlackMode;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cmc_project_new, null, false);
    }

    @Override
    protected CmcProjectNewPresenter createPresenter() {
        return new CmcProjectNewPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            if (isSkinBlackMode) {
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(false)
                        .init();
            }
            // Requested on every visible change, so the page reloads each time it is shown.
            getPresenter().RequestProjectInformation();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        projectVH.initView(getContext(), rootView);
        projectVH.tv_title.setText("CMC");
        projectVH.initView(getContext(), rootView);
        projectVH.btn_back.setOnClickListener(this::onViewClick);
        projectVH.tv_retract.setOnClickListener(this::onViewClick);
        isSkinBlackMode = CommonUtil.isBlackMode();
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_retract:
                // The label, the three views' visibility and showMore must change together, or the
                // button text no longer matches what is shown.
                showMore = !showMore;
                if (showMore) {
                    projectVH.tv_retract.setText(getString(R.string.string_new_cmc_retract));
                    projectVH.tv_info_1.setVisibility(View.VISIBLE);
                    projectVH.tv_info_2.setVisibility(View.VISIBLE);
                    projectVH.tv_info_3.setVisibility(View.VISIBLE);
                    // Posted so fullScroll runs after the newly visible views are laid out; called
                    // directly, it would scroll to the old bottom.
                    projectVH.nsv.post(() -> projectVH.nsv.fullScroll(View.FOCUS_DOWN));
                } else {
                    projectVH.tv_retract.setText(getString(R.string.string_new_cmc_more));
                    projectVH.tv_info_1.setVisibility(View.GONE);
                    projectVH.tv_info_2.setVisibility(View.GONE);
                    projectVH.tv_info_3.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected CmcProjectNewPresenter.CmcProjectlUI getUI() {
        return this;
    }

    /**
     * The view holder fills the page from the project information the presenter delivered.
     */
    @Override
    public void findProjectInformationOk(ProjectInformationResponse.ProjectInformation projectInformation) {
        projectVH.updateProgectInformation(getActivity(), projectInformation);
    }
}

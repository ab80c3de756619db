/*
 * Base dialog for a full-screen, bottom-anchored picker with a title, a search box, a tab strip
 * and a ViewPager. Subclasses fill tab_fragments and attach ChooseQuoteAdapter, which reads that
 * list on each call. onCreateView styles the dialog window, and onViewCreated binds the shared
 * views, wires closing and sets status bar colours. The dialog closes on the close icon, on a tap
 * on the mask view, on an outside touch, or when the fragment stops.
 */
package io.bhex.app.market.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.ToolUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.editor.EditTextHelper;

import java.util.List;

/**
 * BB交易对选择
 */
public class BaseDialogNewFragment extends DialogFragment {

    protected TextView tv_title;
    protected EditText inp_search_content;
    protected SkinTabLayout tab_quote;
    protected ViewPager vp_tab;


    /**
     * Filled in by subclass factory methods before the dialog is shown.
     */
    protected String mSymbolId = "";
    protected boolean isExchange = true;


    /**
     * Pairs of tab title and page fragment, in tab order; subclasses must fill this before the
     * adapter is attached.
     */
    protected  List<Pair<String, Fragment>> tab_fragments;

    public BaseDialogNewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the popDialogStyle theme to the dialog this fragment creates.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.popDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_coin_dialog_new, container, false);
        // The dialog already exists by the time onCreateView runs, so its window can be configured
        // here.
        Window window = getDialog().getWindow();
        // Requested before the dialog is given its content (the view made here).
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent background (colour 0) lets the inflated layout and its mask draw the whole
        // visible area.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width and height makes the window cover the screen.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        view.findViewById(R.id.iv_close).setOnClickListener((v) -> this.dismissAllowingStateLoss());
        tab_quote = view.findViewById(R.id.tab_quote);
        vp_tab = view.findViewById(R.id.vp_tab);
        CommonUtil.setUpIndicatorWidthByReflex2(tab_quote, 15, 15);
        inp_search_content = view.findViewById(R.id.inp_search_content);
        EditTextHelper.getEditTextDeleteIconWrapper(getContext(), inp_search_content);
        tv_title = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.view_mask).setOnClickListener((v) ->
                this.dismissAllowingStateLoss());

        // 默认是白色模式，黑色模式要重新 设置一下状态栏
        if (CommonUtil.isBlackMode()) {
            // Dark mode takes light status bar icons and light mode takes dark ones; both keep the
            // bar transparent over the content.
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .fitsSystemWindows(false)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .init();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the dialog when the fragment stops, so it does not come back after the app
        // returns from the background.
        if(getDialog()!=null){
            getDialog().dismiss();
        }
    }

    /**
     * Pages are read straight from tab_fragments. A null or empty list gives zero pages, a null
     * item and an empty title. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible
     * page.
     */
    public class ChooseQuoteAdapter extends FragmentPagerAdapter {

        public ChooseQuoteAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            if (ToolUtils.checkListIsEmpty(tab_fragments)) {
                return null;
            }
            return tab_fragments.get(position).second;
        }

        @Override
        public int getCount() {
            if (ToolUtils.checkListIsEmpty(tab_fragments)) {
                return 0;
            }

            return tab_fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (ToolUtils.checkListIsEmpty(tab_fragments)) {
                return "";
            }
            return tab_fragments.get(position).first;
        }
    }
}

/*
 * One bottom-bar tab: an icon view plus a CheckableTextView label, inflated from layout_tab_view
 * and added as this frame's only child. Its XML attributes give a normal icon, an asset path for a
 * Lottie animation, a label, and a flag that limits the animation to logged-in users. Each
 * setChecked call redraws the tab. If the path names a file in assets, it plays or clears the
 * animation; otherwise it picks a static image by this view's id and the current day or night
 * mode. The label's colour follows because its checked state feeds the ColorStateList set through
 * setTextSelectColor.
 */
package io.bhex.app.bottom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import io.bhex.app.R;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.FileTools;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.account.UserInfo;

public class LottieTabView extends FrameLayout implements Checkable {
    /**
     * Asset path of the animation. loadAnimationJson rewrites its theme suffix in place, so the
     * field holds whichever variant was used last.
     */
    private String lottiePath;
    private String tabNameLabel;
    private boolean checked;
    /**
     * Set from XML. When true, the checked animation is shown only while UserInfo.isLogin() holds.
     */
    private boolean isLogin;
    private int mSelectTextColor;
    private int mUnSelectTextColor;
    private CheckableTextView tab_name_view;
    private LottieAnimationView tab_animation_view;
    private View mRootView;
    /**
     * Static icon shown before any animation plays, and again whenever the tab is unchecked in
     * animation mode.
     */
    private Drawable mIconNormal;
    LottieTabViewCallback mLottieTabViewCallback;

    public LottieTabView(Context context) {
        this(context, null);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 is the normal icon, 1 the animation path, 2 the login
        // flag (default false) and 3 the label text. A missing string gives null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LottieTabView);
        mIconNormal= typedArray.getDrawable(0);
        tabNameLabel = typedArray.getString(3);
        lottiePath = typedArray.getString(1);
        isLogin = typedArray.getBoolean(2,false);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's layout_* attributes from the layout file are not
        // applied; addView below gives it this FrameLayout's default params.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_tab_view, null, false);
        tab_animation_view = mRootView.findViewById(R.id.tab_animation_view);
        tab_name_view = mRootView.findViewById(R.id.tab_name);
        // With no path, nothing is loaded here, and the static icon is all that shows until
        // setChecked runs.
        if(!TextUtils.isEmpty(lottiePath)){
            tab_animation_view.setAnimation(lottiePath);
        }
        tab_animation_view.enableMergePathsForKitKatAndAbove(true);
        // Set after the animation is loaded, so the view starts out showing the normal icon.
        tab_animation_view.setImageDrawable(mIconNormal);
        tab_name_view.setText(tabNameLabel);
        addView(mRootView);
    }
    /**
     * The unselected colour is set first; the select colour, set last, gives the label both as a
     * checked-state list, so the label shows the one that its checked state asks for.
     */
    public void setTextUnSelectColor(int textUnSelectColor){
        this.mUnSelectTextColor = textUnSelectColor;
        tab_name_view.setTextColor(textUnSelectColor);
    }
    public void setTextSelectColor(int textSelectColor){
        this.mSelectTextColor = textSelectColor;
        // Row order matters. The first row whose states match wins, and the empty row matches any
        // state, so it must come after the checked row to act as the fallback. For example, a
        // checked label gets textSelectColor and an unchecked one gets mUnSelectTextColor.
        tab_name_view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{textSelectColor, mUnSelectTextColor}));
    }
    public void setTabTextSize(float textSize){
        // The size is taken as sp. LottieTabLayout passes the value it read with getDimension, so
        // its default of 10 becomes 10sp.
        tab_name_view.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }
    @Override
    public void setChecked(boolean b) {
        // The visuals below are reloaded even when the state did not change, so calling
        // setChecked(true) twice replays the animation.
        if (checked != b) {
            checked = b;
        }
        if(FileTools.fileIsExistsFromAssets(getContext(),lottiePath)){
            loadAnimationJson(checked);
        }else{
            loadImageView(checked);
        }
    }

    private void loadAnimationJson(boolean isChecked){
        // Branches on the field rather than the isChecked argument; setChecked keeps the two
        // equal.
        if (checked) {
            // The suffix is swapped to match the current mode: in night mode, "home_light.json"
            // becomes "home_dark.json". A path with neither suffix is left as it is.
            if(CommonUtil.isBlackMode()){
                lottiePath = lottiePath.replace("_light.json","_dark.json");
            }else{
                lottiePath = lottiePath.replace("_dark.json","_light.json");
            }
            // Starting the animation is posted 100 ms later on the main handler. The runnable
            // reads checked and lottiePath when it runs, not when it was posted.
            BHexApplication.getMainHandler().postDelayed(() -> {
                // For a login-only tab with no logged-in user, nothing changes: no animation plays
                // and the label's checked state stays as it was.
                if(isLogin){
                    if(UserInfo.isLogin()){
                        tab_animation_view.setAnimation(lottiePath);
                        tab_animation_view.playAnimation();
                        tab_name_view.setChecked(checked);
                    }
                }else{
                    tab_animation_view.setAnimation(lottiePath);
                    tab_animation_view.playAnimation();
                    tab_name_view.setChecked(checked);
                }
            }, 100);
        } else {
            // Unchecking calls clearAnimation and puts back the normal icon right away, without
            // the delay the checked path uses.
            tab_animation_view.clearAnimation();
            tab_animation_view.setImageDrawable(mIconNormal);
            tab_name_view.setChecked(checked);
        }
    }

    private void loadImageView(boolean isChecked){
        // Static fallback: the image is chosen by night mode, checked state and this view's id. An
        // id not listed leaves the current image in place, while the label's checked state is
        // still updated at the end.
        if(CommonUtil.isBlackMode()){
            if (checked) {
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home_checked_night);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing_checked_night);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade_checked_night);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract_checked_night);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset_checked_night);
                } else if(getId() == R.id.tab_cmc_mining){
                    tab_animation_view.setImageResource(R.mipmap.mining_s_dark);
                } else if(getId() == R.id.tab_cmc_destory){
                    tab_animation_view.setImageResource(R.mipmap.translation_s_dark);
                } else if(getId() == R.id.tab_cmc_project){
                    tab_animation_view.setImageResource(R.mipmap.notes_s_dark);
                } else if(getId() == R.id.tab_cmc_team){
                    tab_animation_view.setImageResource(R.mipmap.team_s_dark);
                } else if(getId() == R.id.tab_cmc_level){
                    tab_animation_view.setImageResource(R.mipmap.level_s_dark);
                }
            }else{
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home_night);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing_night);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade_night);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract_night);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset_night);
                }else if(getId() == R.id.tab_cmc_mining){
                    tab_animation_view.setImageResource(R.mipmap.mining_n_dark);
                } else if(getId() == R.id.tab_cmc_destory){
                    tab_animation_view.setImageResource(R.mipmap.translation_n_dark);
                } else if(getId() == R.id.tab_cmc_project){
                    tab_animation_view.setImageResource(R.mipmap.notes_n_light);
                } else if(getId() == R.id.tab_cmc_team){
                    tab_animation_view.setImageResource(R.mipmap.team_n_light);
                } else if(getId() == R.id.tab_cmc_level){
                    tab_animation_view.setImageResource(R.mipmap.level_n_light);
                }
            }
        }else{
            if (checked) {
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home_checked);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing_checked);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade_checked);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract_checked);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset_checked);
                }else if(getId() == R.id.tab_cmc_mining){
                    tab_animation_view.setImageResource(R.mipmap.mining_s_light);
                } else if(getId() == R.id.tab_cmc_destory){
                    tab_animation_view.setImageResource(R.mipmap.translation_s_light);
                } else if(getId() == R.id.tab_cmc_project){
                    tab_animation_view.setImageResource(R.mipmap.notes_s_light);
                } else if(getId() == R.id.tab_cmc_team){
                    tab_animation_view.setImageResource(R.mipmap.team_s_light);
                } else if(getId() == R.id.tab_cmc_level){
                    tab_animation_view.setImageResource(R.mipmap.level_s_light);
                }
            }else{
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset);
                }else if(getId() == R.id.tab_cmc_mining){
                    tab_animation_view.setImageResource(R.mipmap.mining_n_light);
                } else if(getId() == R.id.tab_cmc_destory){
                    tab_animation_view.setImageResource(R.mipmap.translation_n_light);
                } else if(getId() == R.id.tab_cmc_project){
                    tab_animation_view.setImageResource(R.mipmap.notes_n_light);
                } else if(getId() == R.id.tab_cmc_team){
                    tab_animation_view.setImageResource(R.mipmap.team_n_light);
                } else if(getId() == R.id.tab_cmc_level){
                    tab_animation_view.setImageResource(R.mipmap.level_n_light);
                }
            }
        }
        // Runs for every id, so the label colour tracks the state even when no image matched.
        tab_name_view.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so toggling redraws the icon and the label as well.
        setChecked(!checked);
    }

    /**
     * Loads the given asset and cancels playback, so the new animation is not left running.
     * lottiePath is not changed, so the next setChecked still uses the path from XML or its last
     * rewrite.
     */
    public void setLottieAnimation(String lotiePath){
        DebugLog.d("LottieTabView===>:","path==="+lotiePath);
        tab_animation_view.setAnimation(lotiePath);
        tab_animation_view.cancelAnimation();
    }
    public void setLottieTabViewCallback(LottieTabViewCallback lottieTabViewCallback){
        this.mLottieTabViewCallback = lottieTabViewCallback;
    }
    public interface LottieTabViewCallback{
        void callback(int position);
    }
    /**
     * Reapplies the static image for the current checked state and mode, for the five main tabs
     * only. Other ids, such as the tab_cmc_* tabs, keep their image, and the label and animation
     * are not touched.
     */
    public void refreshIcons(){
        if(CommonUtil.isBlackMode()){
            if (checked) {
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home_checked_night);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing_checked_night);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade_checked_night);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract_checked_night);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset_checked_night);
                }
            }else{
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home_night);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing_night);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade_night);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract_night);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset_night);
                }
            }
        }else{
            if (checked) {
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home_checked);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing_checked);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade_checked);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract_checked);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset_checked);
                }
            }else{
                if(getId() == R.id.main_home_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_home);
                }else if(getId() == R.id.main_market_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_hangqing);
                }else if(getId() == R.id.main_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_trade);
                }else if(getId() == R.id.main_contract_trade_tab){
                    tab_animation_view.setImageResource(R.drawable.tab_contract);
                }else if(getId() == R.id.main_asset){
                    tab_animation_view.setImageResource(R.drawable.tab_asset);
                }
            }
        }
    }
}

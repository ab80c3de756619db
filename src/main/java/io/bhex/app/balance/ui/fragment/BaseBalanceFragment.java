/*
 * Common base for the pages of the asset ViewPager. Each page stores its own index and the pager,
 * and it reports itself selected only while the pager shows that index. Subclasses implement
 * refresh and isOpenEyeAction.
 */
package io.bhex.app.balance.ui.fragment;

import androidx.viewpager.widget.ViewPager;

import io.bhex.app.balance.presenter.BaseBalancePresenter;
import io.bhex.app.base.BaseFragment;

/**
 * @Description: base class of my assets fragment
 */
public abstract class BaseBalanceFragment<P extends BaseBalancePresenter<V>, V extends BaseBalancePresenter.BaseBalanceUI> extends BaseFragment<P, V> implements BaseBalancePresenter.BaseBalanceUI {
    public int mPosition;
    public BalanceHomeController homeController;
    public boolean isOpenEye = true;
    public ViewPager viewPager;
    public boolean isUserVisible = false;
    public static final int SPOT_POSITION = 0;
    public static final int CONTRACT_POSITION = 1;
    public static final int HB_CONTRACT_POSITION = 2;
    public static final int FINANAL_POSITION = 4;
    public static final int MARGIN_POSITION = 3;


    /**
     * Recomputes isUserVisible on every call. It is true only when viewPager is set and its
     * current item equals mPosition, and false when viewPager is null.
     */
    @Override
    public boolean isSelected() {
        if (viewPager != null && viewPager.getCurrentItem() == mPosition)
            isUserVisible = true;
        else
            isUserVisible = false;
        return isUserVisible;
    }

    public abstract void refresh();

    public abstract void isOpenEyeAction(boolean isOpenEye);

    public interface BalanceHomeController {
        boolean IsSelected();
    }
}

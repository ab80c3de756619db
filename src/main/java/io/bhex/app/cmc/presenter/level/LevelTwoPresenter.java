/*
 * Fragment presenter with an empty view contract; it declares no requests or state.
 */
package io.bhex.app.cmc.presenter.level;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

public class LevelTwoPresenter extends BaseFragmentPresenter<LevelTwoPresenter.LeveTwolUI>{

    public interface LeveTwolUI extends AppUI {
    }
}

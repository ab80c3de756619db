/*
 * Fragment presenter with an empty view contract; it makes no requests of its own.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

public class CmsTeamPresenter extends BaseFragmentPresenter<CmsTeamPresenter.CmsTeamUI> {

    public interface CmsTeamUI extends AppUI {
    }

}

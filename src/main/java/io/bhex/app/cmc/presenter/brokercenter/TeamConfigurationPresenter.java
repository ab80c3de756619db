/*
 * Fragment presenter with an empty view contract; it declares no requests, fields or callbacks of
 * its own.
 */
package io.bhex.app.cmc.presenter.brokercenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

public class TeamConfigurationPresenter extends BaseFragmentPresenter<TeamConfigurationPresenter.TeamConfigurationUI> {

    public interface TeamConfigurationUI extends AppUI {

    }
}

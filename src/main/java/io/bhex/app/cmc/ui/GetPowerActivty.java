/*
 * Bare screen shell: it only supplies a new presenter, the get-power layout and itself as the UI
 * to the base activity, with no view setup or events of its own.
 */
package io.bhex.app.cmc.ui;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.presenter.GePowerPresenter;

public class GetPowerActivty extends BaseActivity<GePowerPresenter, GePowerPresenter.GePowerUI>
        implements GePowerPresenter.GePowerUI {
    @Override
    protected GePowerPresenter createPresenter() {
        return new GePowerPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_get_power;
    }

    @Override
    protected GePowerPresenter.GePowerUI getUI() {
        return this;
    }
}

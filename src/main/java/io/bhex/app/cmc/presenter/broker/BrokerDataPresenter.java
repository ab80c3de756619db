/*
 * Fragment presenter whose view contract is empty; it declares no requests or state of its own.
 */
package io.bhex.app.cmc.presenter.broker;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

public class BrokerDataPresenter extends BaseFragmentPresenter<BrokerDataPresenter.BrokerDataUI> {
  public interface BrokerDataUI extends AppUI {

  }
}

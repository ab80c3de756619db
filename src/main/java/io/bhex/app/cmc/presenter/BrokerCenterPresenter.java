/*
 * Presenter whose only work is to put an incoming intent on its activity, and only when that
 * intent carries extras.
 */
package io.bhex.app.cmc.presenter;

import android.content.Intent;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

public class BrokerCenterPresenter extends BasePresenter<BrokerCenterPresenter.BrokerCenterUI> {


    public void handleIntent(Intent intent) {

        if (intent.getExtras() == null) {
            return;
        }

        getActivity().setIntent(intent);
    }

    public interface BrokerCenterUI extends AppUI {

    }
}

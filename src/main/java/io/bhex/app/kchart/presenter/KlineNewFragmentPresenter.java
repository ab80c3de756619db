/*
 * Presenter for a K-line fragment that shares a KlineViewModel scoped to the host activity. When
 * the fragment becomes visible, it asks the UI to request and show the K-line if the view model's
 * entity map already has entries. onUIReady must run before onVisibleChanged, because the view
 * model field is only assigned there.
 */
package io.bhex.app.kchart.presenter;

import androidx.lifecycle.ViewModelProviders;

import com.ralvevio.tools.ToolUtils;

import io.bhex.app.base.AppUI;
import io.bhex.app.kchart.viewmodel.KlineViewModel;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

public class KlineNewFragmentPresenter extends BaseFragmentPresenter<KlineNewFragmentPresenter.KlineFragmentUI> {


    private KlineViewModel klineViewModel;

    private String symbol;

    public void onUIReady(BaseCoreActivity activityUI, KlineNewFragmentPresenter.KlineFragmentUI fragmentUI) {
        super.onUIReady(activityUI, fragmentUI);
        // ViewModelProviders.of(activity) ties the instance to the activity, so every fragment of
        // that activity that asks for KlineViewModel gets this same object and its kLineEntityMap.
        klineViewModel = ViewModelProviders.of(getActivity()).get(KlineViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // A hidden fragment does no work; only the switch to visible can trigger a request.
        if (!isVisible) {
            return;
        }

        // Runs only when ToolUtils.checkMapEmpty reports false for the shared map. The request is
        // started before showKline is called.
        if (!ToolUtils.checkMapEmpty(klineViewModel.kLineEntityMap)) {
            getUI().startRequestKline();
            getUI().showKline();
        }

    }


    public interface KlineFragmentUI extends AppUI {

        void startRequestKline();

        void showKline();

        void clearKline();
    }

}

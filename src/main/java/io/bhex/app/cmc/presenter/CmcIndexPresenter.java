/*
 * Switches which fragment is visible in the activity's main container. It remembers the current
 * fragment so that the next switch can hide it. Each fragment is added once, tagged with its class
 * name, and after that is only hidden and shown. handleIntent puts an intent on the activity only
 * when the intent carries extras.
 */
package io.bhex.app.cmc.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

public class CmcIndexPresenter extends BasePresenter<CmcIndexPresenter.CmcIndexUI> {

    private Fragment curFragment;


    public void handleIntent(Intent intent) {

        if (intent.getExtras() == null) {
            return;
        }

        getActivity().setIntent(intent);
    }

    public Fragment showFragment(Fragment targetFragment, Bundle bundle) {
        return showFragment(targetFragment, bundle, false);

    }

    public Fragment showFragment(Fragment targetFragment, Bundle bundle, boolean replace) {
        if (curFragment != null) {
            // Fragments are matched by class name. Asking for another instance of the current
            // fragment's class returns the current one and runs no transaction.
            if (curFragment.getClass().getName().equals(targetFragment.getClass().getName())) {
                return curFragment;
            }
        }

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        if (curFragment != null) {
            fragmentTransaction.hide(curFragment);
        }

        if (targetFragment.isAdded()) {
            // With replace set, a fragment that is already added has its existing arguments
            // cleared and refilled from the bundle. The bundle is used only on this path.
            if(replace && targetFragment.getArguments() != null){
                targetFragment.getArguments().clear();
                targetFragment.getArguments().putAll(bundle);
            }
            fragmentTransaction.show(targetFragment);
        } else {
            fragmentTransaction.add(R.id.main_fragment, targetFragment, targetFragment.getClass().getName());
        }
        curFragment = targetFragment;
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss();

        return curFragment;
    }



    public interface CmcIndexUI extends AppUI {

    }
}

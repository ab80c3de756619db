/*
 * Replaces the host activity's Intent with an incoming one so later reads see its extras; an
 * Intent without extras is ignored and the previous one stays.
 */
package io.bhex.app.game.presenter;

import android.content.Intent;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

public class GameOverViewAchievementPresenter extends BasePresenter<GameOverViewAchievementPresenter.GameOverViewAchievementUI> {

    public void handleIntent(Intent data) {
        if (data.getExtras() == null) return;
        getActivity().setIntent(data);
    }

    public interface GameOverViewAchievementUI extends AppUI {
    }
}

/*
 * Binds a list of columns, each a List<Integer>, into rows, and each row hosts a nested vertical
 * RecyclerView of ball labels. The outer convert gives each row its own GameActivityLayoutAdapter
 * over that row's list. The inner adapter draws each value as a single or double ball.
 */
package io.bhex.app.game.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.main.manager.CustomLayoutManager;

import java.util.List;

public class GameActivityBallLayoutAdapter extends BaseQuickAdapter<List<Integer>, BaseViewHolder> {

    public GameActivityBallLayoutAdapter(List<List<Integer>> data) {
        super(R.layout.item_game_ball_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, List<Integer> item) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rec_game_v);
        // Recycled holders keep their layout manager, so one is created only on a row's first
        // bind. The adapter is replaced on every bind because the row's data differs.
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new CustomLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        GameActivityLayoutAdapter layoutAdapter = new GameActivityLayoutAdapter(item);
        recyclerView.setAdapter(layoutAdapter);
    }

    public class GameActivityLayoutAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public GameActivityLayoutAdapter(List<Integer> data) {
            super(R.layout.item_game_ball, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            TextView tv_bell = helper.getView(R.id.tv_bell);
            // Only the value 2 shows as double; every other value, including 0 or 1, shows as
            // single.
            if (item==2){
                tv_bell.setText(mContext.getString(R.string.string_double));
                tv_bell.setBackgroundResource(R.drawable.a_bg_game_balls_double);
            }else{
                tv_bell.setText(mContext.getString(R.string.string_single));
                tv_bell.setBackgroundResource(R.drawable.a_bg_game_balls_single);
            }
        }
    }
}

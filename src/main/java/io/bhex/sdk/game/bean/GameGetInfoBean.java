/*
 * Wraps the game's settings in data. coins lists each token with a Deploy that holds its integer
 * minimum and maximum bet. commission_rate, multiple and proxy_url stay strings.
 */
package io.bhex.sdk.game.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The game's settings: the tokens one can bet with and their limits, the payout multiple, the
 * commission rate and the agent page's link.
 */
public class GameGetInfoBean extends BaseResponse {
    public GameGetInfoBeanData data;

    public static class GameGetInfoBeanData {
        public List<GameGetInfocoins> coins;
        public String commission_rate;
        public String multiple;
        public String proxy_url;

        /** A token to bet with: its name, icon, unit mark and bet range; isSelect marks the chosen one. */
        public static class GameGetInfocoins {
            public String name;
            public String icon;
            public String mark;
            public Deploy deploy;
            /**
             * Defaults to false until setSelect or the parsed answer sets it. setSelect touches
             * only this coin, so choosing one coin means clearing the rest yourself.
             */
            public boolean isSelect;

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public static class Deploy {
                /**
                 * The bounds are ints, so a fractional bet limit cannot be expressed here.
                 */
                public int min;
                public int max;
            }
        }
    }
}

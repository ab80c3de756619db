/*
 * Groups miner status codes as static int fields inside a nested holder, using the values 1, 2 and
 * 0.
 */
package io.bhex.app.cmc.enums;

public class BizCmc {

    public static class BizMinerStatus {

        /**
         * 持仓中
         */
        public static int activie = 1;

        /**
         * 转让中
         */
        public static int transfer = 2;
        /**
         * 取消转让
         */
        public static int unactivie = 0;
    }
}

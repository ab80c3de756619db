package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Level status and the requirements for the next level.
 */
public class FindLevelResponse extends BaseResponse {
    public FindLevel data;

    public static class FindLevel {
        public int level;//v等级,
        /**
         * A boolean defaults to false, so a missing field reads as not claimed.
         */
        public boolean userVerify;//是否用户领取 ,true 领取, false 未领取
        public int minerCount;//有多少台第二版矿机
        public int ucount;//直推
        public int minerInventoryCount;//有多少台库存矿机,
        public int v2LicenceCount;//v2牌照,
        public int v3LicenceCount;//v3牌照,
        public int v4LicenceCount;//v4牌照,
        public int v5LicenceCount;//v5牌照,
        public boolean invite;//是否满足邀请
        public boolean buyMiner;//是否满足购买
        public int nextLevel;//下一等级
        public String message;//提示信息
        public int minersRequired;//	满足购买条件所需矿机数量
        public int inventory;//	满足购买条件所需库存数量
        public int enjoyCount;//	目前持有矿机数量
        public int relationRequired;//	申请权益所需下级数量
        /**
         * True means only a destroy is still needed once the invite count is met.
         */
        public boolean inviteAndDestroy;//	邀请数是否达成且销毁即可达成升级	false:不可以,true:可以
        public String minerPrice;//一台矿机的价格(USDT)
    }
}

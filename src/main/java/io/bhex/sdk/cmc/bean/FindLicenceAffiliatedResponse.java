package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Licence and machine counts for the current user.
 */
public class FindLicenceAffiliatedResponse extends BaseResponse {
    public FindLicenceAffiliated data;
    public static class FindLicenceAffiliated{
        public int currentUserMinersCount;//	目前持有矿机数量
        /**
         * A string, not a boolean, so check it against the server's value.
         */
        public String poolNodeOne;//	是否为超级节点
        public int currentUserBrokerLevel;//	用户等级(0普通用户 1见习矿主 2实习矿主 3见习经纪 4经纪人 5合伙人)
        public int activatedMachines;//	已开业矿机
        public int unactivatedMachines;//	未开业矿机
        public int soldMachines;//	已售矿机
    }
}

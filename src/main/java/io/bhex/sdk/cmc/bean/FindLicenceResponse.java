package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The same counts as FindLicenceAffiliatedResponse, but sent as strings.
 */
public class FindLicenceResponse extends BaseResponse {
    public FindLicence data;

    public static class FindLicence {
        public int brokerLevel;//	用户等级(0普通用户 1见习矿主 2实习矿主 3见习经纪 4经纪人 5合伙人)
        public String currentUserMinersCount;//目前持有矿机数量
        public String soldMachines;//	已售卖卖矿机
        public String activatedMachines;//	已开业矿机
        public String unactivatedMachines;//	未开业矿机
        public String poolNodeOne;//	是否为超级节点
        public String poolNodeTwo;//	是否为核心节点
        public String brokerMinersCount;//	经纪人最小剩余矿机数量
        public String brokerName;//	经纪人名称
    }
}

/*
 * Response with a list of CMC allotment records. Each record has a type code, a transaction status
 * code, a user id, and created and updated times.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class CmcAllotResponse extends BaseResponse {

    public List<CmcAllotList> data;
    public String code;
    public class CmcAllotList {
        public String cmc;
        public int type;//0:未知;1:分配;2:销毁划转
        public int transactionStatus;//0:撤销;1:分配中;2:发送中;3:成功;4:失败;5:异常
        public long userId;
        public long gmtCreated;
        public long gmtUpdated;
    }
}

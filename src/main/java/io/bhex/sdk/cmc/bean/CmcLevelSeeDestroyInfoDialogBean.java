/*
 * Response holding a list of conversion entries. Each entry names the converted asset code, the
 * conversion type string and the user id.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class CmcLevelSeeDestroyInfoDialogBean extends BaseResponse {

    public List<CmcLevelSeeDestroyInfoDialogData> data;

    public class CmcLevelSeeDestroyInfoDialogData{
        public String convertAssets;//	变动	枚举:TP、AH、GD(枚举说明：见解释)
        public String type;//	转表类型	枚举:1.HASHRATE_TO_POINT 2.ACTIVE_HASHRATE_DEDUCTION 3.ADOPT_TO_POINT	转表类型：1算力转分，2采纳奖折分，3手续费转分
        public long userId;
    }
}

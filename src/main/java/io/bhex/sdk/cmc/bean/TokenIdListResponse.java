/*
 * Holds the token ids of one sub-account type, and adds a row type that a picker uses to mark
 * which id is chosen.
 */
package io.bhex.sdk.cmc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Response of CmcApi.RequestTokenIdList: the token ids of a sub-account type.
 */
public class TokenIdListResponse extends BaseResponse {
    /** The token ids of the account type. */
    public List<String> data;

    /** A token id as a row of a picker, with whether it is the one picked. */
    public class TokenIdList {
        /**
         * TokenIdList is an inner, non-static class, so each instance needs an enclosing
         * TokenIdListResponse; isSelect starts false.
         */
        public String tokenId;
        public boolean isSelect;

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}

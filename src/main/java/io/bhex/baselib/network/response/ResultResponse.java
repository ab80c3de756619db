/*
 * Only the success flag is added to the envelope; it reads false when nothing sets it.
 */
package io.bhex.baselib.network.response;

/**
 * Response of calls that only report whether they worked.
 */
public class ResultResponse extends BaseResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

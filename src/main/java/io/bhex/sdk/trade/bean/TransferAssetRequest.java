/*
 * Public fields only; the two account types are ints and stay 0 until set.
 */
package io.bhex.sdk.trade.bean;

/**
 * A transfer of quantity of a token from the account of source_type to that of target_type.
 */
public class TransferAssetRequest {
    public String token_id;
    public String quantity;
    public int source_type;
    public int target_type;
}

/*
 * Filled by the caller and read field by field by MarginApi.RequestLoanHistory; if left unset,
 * status and limit are both 0.
 */
package io.bhex.sdk.trade.margin.bean;

/**
 * Which margin loans to list: of a token (token_id), from a loan (loan_id, "" from the newest), of
 * a status (1 open, 2 repaid, 0 any), at most limit of them.
 */
public class QueryLoanRecordRequest {
    public String token_id;
    public String loan_id;
    public int status;
    public int limit;
}

/*
 * Plain holder whose public field names match the snake_case keys that a page sends.
 */
package io.bhex.app.web.bean;

/**
 * What a page names when it sends the user to a trade, a pair's chart or an asset screen: the kind
 * of screen (index_type), the pair (symbol_id) and the token (token_id).
 */
public class WebJsTradeBean {
    public String index_type;
    public String symbol_id;
    public String token_id;
}

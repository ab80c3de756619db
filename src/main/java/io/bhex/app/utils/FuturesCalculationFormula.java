/*
 * Static helpers that turn futures position and order inputs, passed as decimal strings, into
 * display strings: a liquidation price with its price unit, an open quantity, and an average open
 * price. Each method works from a CoinPairBean. It either takes one or looks one up through
 * AppConfigManager, and it reads a precision keyed by the symbol id plus a token id. The
 * arithmetic is a chain of NumberUtils add, sub, mul and div calls, and each result is turned back
 * into a string before the next call. Results are rounded down to that precision with
 * NumberUtils.roundFormatDown. Inverse contracts take separate branches that reshape the price
 * first.
 */
package io.bhex.app.utils;

import io.bhex.app.R;
import io.bhex.app.app.BHexApplication;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.NumberUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FuturensBaseToken;
import io.bhex.sdk.quote.bean.RiskLimitBean;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

/*
* 计算公式
* */

public class FuturesCalculationFormula {

    /**
     * 计算强平
     */
    public static String calForceClosePrice(String fee, FuturesPositionOrder bean, RiskLimitBean riskLimitBean){
        // A missing position returns an empty string, so callers must handle "" as well as a
        // priced or "0" result.
        if (bean == null) {
            DebugLog.e("NULL", "calForceClosePrice: mHoldOrderBean symbol info is null");
            return "";
        }
        String symbolId = bean.getSymbolId();//交易对id
        String posMargin = bean.getMargin();//可用保证金
        // The maintenance margin rate comes from the risk-limit tier the caller passes, not from
        // the position.
        String positionMaintMargin = riskLimitBean.getMaintainMargin();//维持保证金率 风险限额里面获取
        double forceClosePrice = 0.0;
        CoinPairBean pairBean = AppConfigManager.GetInstance().getFuturesSymbolInfoById(symbolId);//交易信息
        // For an unknown symbol id, a data-exception toast is shown to the user as well as logged,
        // and "" is returned.
        if (pairBean == null) {
            DebugLog.e("NULL", "calForceClosePrice: futures symbol info is null");
            ToastUtils.showShort(BHexApplication.getInstance().getString(R.string.string_data_exception));
            return "";
        }
        boolean isInverse = pairBean.isReverse();
        String costPirceUnit = KlineUtils.getFuturesPriceUnit(pairBean.getSymbolId());//交易币种
        // The price precision is keyed by the symbol id concatenated with the quote token id, so
        // the price is rounded to the quote token's digits.
        int pricePrecision = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(pairBean.getSymbolId() + pairBean.getQuoteTokenId());//价格精度
        FuturensBaseToken baseToken = pairBean.baseTokenFutures;//合约信息
        if (baseToken != null) {
            String contractValues = baseToken.getContractMultiplier();//合约面值
            String positionAvgCost = bean.getAvgPrice();//持仓均价
            String positionAmount = bean.getTotal();//持仓头寸
            String IsLong = bean.getIsLong();//买,卖
            // The flag is compared below as the string "true", which matches exactly when
            // isInverse is true.
            String isInversed = isInverse + "";//合约类型
            //持仓计算公式
            String positionAmountStr = "";
            // positionAmountStr is the average cost times the multiplier times the position size.
            // For inverse contracts, the cost is first passed through div with "1.0". This value
            // feeds all four side-specific formulas.
            if("true".equals(isInversed)){
                String peopleContractValues = contractValues;
                String tempValue1 = NumberUtils.div(positionAvgCost,"1.0") + "";
                String tempValue2 = NumberUtils.mul(tempValue1+"",peopleContractValues) + "";
                String tempValue3 = NumberUtils.mul(tempValue2+"",positionAmount) + "";
                positionAmountStr = tempValue3+"";
            }else {
                String tempValue1 = NumberUtils.mul(positionAvgCost,contractValues) + "";
                String tempValue2 = NumberUtils.mul(tempValue1+"",positionAmount) + "";
                positionAmountStr = tempValue2+"";
            }
            double forceClosePirceValue;
            // "1" selects the long formulas and "0" the short ones; any other value gives 0.0.
            // Long-inverse and short-linear add margin and fee to the position value and use (1 +
            // maintenance rate). Long-linear and short-inverse subtract them and use (1 −
            // maintenance rate).
            if (IsLong.equals("1")){//开多
                if("true".equals(isInversed)){
                    String tempValue1 = NumberUtils.add("1",positionMaintMargin) + "";
                    String tempValue2 = NumberUtils.mul(tempValue1+"",contractValues) + "";
                    String tempValue3 = NumberUtils.mul(tempValue2+"",positionAmount) + "";
                    String tempValue4 = NumberUtils.add(positionAmountStr,posMargin) + "";
                    String tempValue5 = NumberUtils.add(tempValue4+"",fee) + "";
                    // In both inverse branches the margin-and-fee term is the first div argument
                    // and the scaled size is the second. Both linear branches pass them the other
                    // way round.
                    forceClosePirceValue = NumberUtils.div(tempValue5+"", tempValue3+"");
                }else {
                    String tempValue = NumberUtils.sub(positionAmountStr,posMargin) + "";
                    String tempValue2 = NumberUtils.sub(tempValue+"",fee) + "";
                    String tempValue3 = NumberUtils.sub("1",positionMaintMargin) + "";
                    String tempValue4 = NumberUtils.mul(tempValue3+"",contractValues) + "";
                    String tempValue5 = NumberUtils.mul(tempValue4+"",positionAmount) + "";
                    forceClosePirceValue = NumberUtils.div(tempValue5+"", tempValue2+"");
                }
            }else if(IsLong.equals("0")){//开空
                if("true".equals(isInversed)){
                    String tempValue1 = NumberUtils.sub("1",positionMaintMargin) + "";
                    String tempValue2 = NumberUtils.mul(tempValue1+"",contractValues) + "";
                    String tempValue3 = NumberUtils.mul(tempValue2+"",positionAmount) + "";
                    String tempValue4 = NumberUtils.sub(positionAmountStr,posMargin) + "";
                    String tempValue5 = NumberUtils.sub(tempValue4+"",fee) + "";
                    forceClosePirceValue = NumberUtils.div(tempValue5+"", tempValue3+"");
                }else {
                    String tempValue = NumberUtils.add(positionAmountStr,posMargin) + "";
                    String tempValue2 = NumberUtils.add(tempValue+"",fee) + "";
                    String tempValue3 = NumberUtils.add("1",positionMaintMargin) + "";
                    String tempValue4 = NumberUtils.mul(tempValue3+"",contractValues) + "";
                    String tempValue5 = NumberUtils.mul(tempValue4+"",positionAmount) + "";
                    forceClosePirceValue = NumberUtils.div(tempValue5+"", tempValue2+"");
                }
            }else {//开平
                forceClosePirceValue = 0.0;
            }
            forceClosePrice = forceClosePirceValue;
            //处理公式精度
            Double resultValue = forceClosePrice;
            // Zero, which includes the unrecognised-side case, is formatted with the precision.
            // Negative results, and NaN (which fails >= 0), become a plain "0" with the unit.
            if (resultValue >= 0) {
                return NumberUtils.roundFormatDown(resultValue, pricePrecision) + " " + costPirceUnit;
            }
            return "0" + " " + costPirceUnit;
        }
        // When the pair has no futures contract info, this returns "0" plus the unit rather than
        // "".
        return "0" + " " + costPirceUnit;
    }
    /**
     * 开仓数量
     * @param pairBean
     * @param isInverse
     * @param price
     * @param marginStr
     * @param leverStr
     * @param contractValues
     */
    public static String calOpenQuantity(CoinPairBean pairBean, boolean isInverse, String price,
                                         String marginStr, String leverStr, String contractValues) {
        // A null pair yields "" before any precision lookup.
        if (pairBean == null) {
            DebugLog.e("NULL", "calForceClosePrice: futures symbol info is null");
            return "";
        }
        int quantityPrecision = AppConfigManager.GetInstance().
                getTokenDigitBySymbolIdAndTokenId(pairBean.getSymbolId() + pairBean.getBaseTokenId());
        FuturensBaseToken baseToken = pairBean.baseTokenFutures;
        if (baseToken != null) {
            // For inverse contracts the price goes through NumberUtils.div with "1". This is the
            // same reshaping calForceClosePrice applies to the average cost.
            if (isInverse) {
                price = NumberUtils.div(price,"1")+"";
            }

            // Quantity is margin × leverage / (price × multiplier), rounded down; div(a, b) gives
            // b / a. For example, price 100, margin 10, multiplier 0.01 and leverage 20 give
            // 200 / 1 = 200.
            String tempValue2 = NumberUtils.mul(marginStr,leverStr) + "";
            String tempValue3 = NumberUtils.mul(price,contractValues) + "";
            String tempValue4 = NumberUtils.div(tempValue3+"",tempValue2+"") + "";

            String result = NumberUtils.roundFormatDown(tempValue4+"",quantityPrecision);
            return result;
        }
        // Missing contract info returns "" here, whereas calForceClosePrice returns "0" plus the
        // unit.
        return "";
    }
    /**
     * 开仓均价
     *
     * @param pairBean
     * @param isInverse
     * @param price
     * @param quantityStr
     * @param orderCostStr
     */
    public static String calCostPrice(CoinPairBean pairBean, boolean isInverse, String price,
                                      String quantityStr, String orderCostStr, String contractValues) {
        if (pairBean == null) {
            DebugLog.e("NULL", "calForceClosePrice: futures symbol info is null");
            return "";
        }
        int pricePrecision = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(pairBean.getSymbolId() + pairBean.getQuoteTokenId());
        FuturensBaseToken baseToken = pairBean.baseTokenFutures;
        // baseToken is only checked for null; the multiplier comes from the contractValues
        // argument.
        if (baseToken != null) {
            if(isInverse){
                // Inverse contracts reshape the price the same way calOpenQuantity does, before
                // the product is formed.
                price = NumberUtils.div(price,"1") + "";
            }

            String tempValue1 = NumberUtils.mul(price,quantityStr) + "";
            String tempValue2 = NumberUtils.mul(tempValue1+"",contractValues) + "";
            // The order cost is the first div argument and price × quantity × multiplier is the
            // second. The result is rounded down to the quote token's precision.
            String tempValue3 = NumberUtils.div(orderCostStr,tempValue2+"") + "";
            return NumberUtils.roundFormatDown(tempValue3+"", pricePrecision);
        }
        return "";
    }
}

/*
 * Keeps a process-wide table of token prices in USD and uses it to turn amounts into USD or CTB
 * strings. GetInstance creates the single instance and starts its timer, and that timer and the
 * error path of each fetch are the only writers of the table. The static helpers only read the
 * table, so they work without an instance and return "" or "--" while a rate is missing. release
 * stops the timer and drops the instance, but the table is static and keeps its rates.
 */
package io.bhex.sdk.data_manager;

import android.text.TextUtils;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rates of the tokens in legal money (USD), fetched when the SDK starts and every 30 s until it is
 * released (3 s after a failed fetch); amounts of a token are shown in legal money with them.
 */
public class RateDataManager {

    public static final String LEGAL_COIN = "USD";
    private static final String LEGAL_SYMBOL = "$";

    private static volatile RateDataManager instance;
    /** tokenId → price of one token in LEGAL_COIN. */
    private static final Map<String, BigDecimal> rates = new ConcurrentHashMap<>();
    private Timer timer;

    public static class RateResponse extends BaseResponse {
        public List<RateBean> data;
    }

    public static class RateBean {
        public String token;
        public Map<String, String> rates;
    }

    public static RateDataManager GetInstance() {
        if (instance == null) {
            synchronized (RateDataManager.class) {
                if (instance == null) {
                    instance = new RateDataManager();
                    // start runs only here, once for each new instance, so a GetInstance after
                    // release starts a fresh timer.
                    instance.start();
                }
            }
        }
        return instance;
    }

    private void start() {
        // The timer runs on a daemon thread, so it does not keep the process alive, and schedule
        // with a period uses fixed-delay timing, so a late run pushes later runs back instead of
        // bunching them up.
        timer = new Timer("rates", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestRates();
            }
        }, 0, 30000L);
    }

    private void requestRates() {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_RATES_URL)
                .addParam("legalCoins", LEGAL_COIN)
                .build();
        HttpUtils.getInstance().request(params, RateResponse.class, new SimpleResponseListener<RateResponse>() {
            @Override
            public void onSuccess(RateResponse response) {
                // Rows without a token or without a USD rate are skipped, and a row for a known
                // token replaces its old rate.
                if (CodeUtils.isSuccess(response) && response.data != null) {
                    for (RateBean bean : response.data) {
                        String rate = bean.rates == null ? null : bean.rates.get(LEGAL_COIN);
                        if (bean.token != null && !TextUtils.isEmpty(rate)) {
                            rates.put(bean.token, new BigDecimal(rate));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only errors trigger a retry; a success with a failed code waits for the next
                // periodic run.
                retry();
            }
        });
    }

    /**
     * Locks with release so that scheduling and cancelling cannot interleave. Timer.schedule
     * throws IllegalStateException on a cancelled timer, and catching it is how an error that
     * arrives after release is ignored.
     */
    private synchronized void retry() {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestRates();
                }
            }, 3000L);
        } catch (IllegalStateException released) {
            // the timer was cancelled by release()
        }
    }

    /** The amount of the token in legal money, or "" while its rate is unknown. */
    public static String CurRatePrice(String tokenId, String amount) {
        // A null token, an unknown rate, an empty amount or a non-number gives "". The product is
        // not rounded, so amount "0.5" at rate 1.25 gives "0.625".
        BigDecimal rate = tokenId == null ? null : rates.get(tokenId);
        if (rate == null || TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            return new BigDecimal(amount).multiply(rate).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The amount of the token expressed in CTB, through both tokens' legal-money rates; "" while
     * either rate is unknown.
     */
    public static String getTokenToCTB(String tokenId, String amount) {
        BigDecimal rate = tokenId == null ? null : rates.get(tokenId);
        BigDecimal ctbRate = rates.get("CTB");
        // The zero check stops divide from throwing ArithmeticException.
        if (rate == null || ctbRate == null || ctbRate.signum() == 0 || TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            // Example: 10 of a token at 2 USD, with CTB at 0.3 USD, is 20 / 0.3, cut down to 8
            // decimals as "66.66666666".
            return new BigDecimal(amount).multiply(rate).divide(ctbRate, 8, RoundingMode.DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A legal money amount as shown, "$" and at most digits decimals (rounded down); "--" when unknown. */
    public static String getShowLegalMoney(String legalMoney, int digits) {
        if (TextUtils.isEmpty(legalMoney)) {
            return "--";
        }
        try {
            // Example: "12.3456" with digits 2 gives "$12.34"; rounding down never shows more than
            // the amount.
            return LEGAL_SYMBOL + new BigDecimal(legalMoney).setScale(digits, RoundingMode.DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return "--";
        }
    }

    /**
     * Cancels this instance's timer and clears the singleton; the rates stay, and a later
     * GetInstance builds and starts a new instance.
     */
    public void release() {
        synchronized (this) {
            timer.cancel();
        }
        synchronized (RateDataManager.class) {
            instance = null;
        }
    }
}

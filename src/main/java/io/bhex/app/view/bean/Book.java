/*
 * Mutable holder for one order-book row: a price level with its volume and running cumulative
 * volume, plus the bar progress, colours and flags a list row reads when drawn. Amounts are kept
 * as strings, so they keep their exact text with no float rounding. Every value is a plain field
 * with a getter and setter, and nothing is computed or checked here, so callers must keep related
 * fields consistent themselves.
 */
package io.bhex.app.view.bean;

public class Book {

    /**
     * True marks a bid row; the price colour and bar colour are stored separately and are not
     * derived from it.
     */
    private boolean isBid;
    /**
     * 价格
     */
    private String price;
    /**
     * 该价格的数量
     */
    private String volume;
    /**
     * 累计数量
     */
    private String cumulativeVolume;

    /**
     * Kept beside the displayed volumes; no setter derives one pair from the other, so both must
     * be set.
     */
    private String originalVolume;
    private String originalCumulativeVolume;
    /**
     * 进度条
     */
    private float progress;
    /**
     * Like progress, no range is enforced for this value.
     */
    private int progressMode;

    /**
     * Colours are plain ints and stay 0 until set.
     */
    private int progressColor;
    private int priceColor;

    private String s;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public boolean isBid() {
        return isBid;
    }

    public void setBid(boolean bid) {
        isBid = bid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCumulativeVolume() {
        return cumulativeVolume;
    }

    public void setCumulativeVolume(String cumulativeVolume) {
        this.cumulativeVolume = cumulativeVolume;
    }

    public String getOriginalVolume() {
        return originalVolume;
    }

    public void setOriginalVolume(String originalVolume) {
        this.originalVolume = originalVolume;
    }

    public String getOriginalCumulativeVolume() {
        return originalCumulativeVolume;
    }

    public void setOriginalCumulativeVolume(String originalCumulativeVolume) {
        this.originalCumulativeVolume = originalCumulativeVolume;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getProgressMode() {
        return progressMode;
    }

    public void setProgressMode(int progressMode) {
        this.progressMode = progressMode;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    /**
     * Like every boolean here, it starts false until set.
     */
    private boolean hasOrderMarked;

    public boolean isHasOrderMarked() {
        return hasOrderMarked;
    }

    public void setHasOrderMarked(boolean hasOrderMarked) {
        this.hasOrderMarked = hasOrderMarked;
    }

    public boolean isShowCumulativeVolume() {
        return showCumulativeVolume;
    }

    public void setShowCumulativeVolume(boolean showCumulativeVolume) {
        this.showCumulativeVolume = showCumulativeVolume;
    }

    /**
     * Declared after its accessors; it defaults to false, so cumulative volume is not flagged for
     * showing until set.
     */
    private boolean showCumulativeVolume;
}

/*
 * Feature switches that BasicFunctionsManager reads from the SDK's base-functions JSON: eighteen
 * booleans and a domains list. Every boolean has a plain is/set pair, and a config built by the
 * manager's fallback constructor has all of them false and domains null. It extends BaseResponse,
 * though the manager fills it from a config string rather than from an HTTP call.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class BasicFunctionsConfig extends BaseResponse {

    private boolean guild;
    private boolean coupon;
    private boolean explore;
    /**
     * Singular future here, while FunctionsBean uses futures; the two classes do not share every
     * name.
     */
    private boolean future;
    private boolean bonus;
    private boolean staking;
    private boolean pointcard;
    private boolean exchange;
    private boolean otc;
    private boolean margin;
    private boolean option;
    private boolean invite;
    private boolean novice;
    /**
     * The three snake_case fields keep their underscores in the accessor names too, such as
     * isCustomer_service and setH5_link.
     */
    private boolean customer_service;
    private boolean customer_work_order;
    private boolean h5_link;
    /**
     * A List of strings here, while BackupDomainResponse carries domains as a single String.
     */
    private List<String> domains;
    /**
     * Its getter is isHasHomeHeaderLogo, since the is prefix is added to a name that already
     * starts with has.
     */
    private boolean hasHomeHeaderLogo;
    private boolean supportNewSplash;

    public boolean isGuild() {
        return guild;
    }

    public void setGuild(boolean guild) {
        this.guild = guild;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public boolean isExplore() {
        return explore;
    }

    public void setExplore(boolean explore) {
        this.explore = explore;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public boolean isBonus() {
        return bonus;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    /**
     * staking and novice, like the customer and h5 flags, exist here but not in FunctionsBean.
     */
    public boolean isStaking() {
        return staking;
    }

    public void setStaking(boolean staking) {
        this.staking = staking;
    }

    public boolean isPointcard() {
        return pointcard;
    }

    public void setPointcard(boolean pointcard) {
        this.pointcard = pointcard;
    }

    public boolean isExchange() {
        return exchange;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }

    public boolean isOtc() {
        return otc;
    }

    public void setOtc(boolean otc) {
        this.otc = otc;
    }

    public boolean isMargin() {
        return margin;
    }

    public void setMargin(boolean margin) {
        this.margin = margin;
    }

    public boolean isOption() {
        return option;
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public boolean isNovice() {
        return novice;
    }

    public void setNovice(boolean novice) {
        this.novice = novice;
    }

    public boolean isCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(boolean customer_service) {
        this.customer_service = customer_service;
    }

    public boolean isCustomer_work_order() {
        return customer_work_order;
    }

    public void setCustomer_work_order(boolean customer_work_order) {
        this.customer_work_order = customer_work_order;
    }

    public boolean isH5_link() {
        return h5_link;
    }

    public void setH5_link(boolean h5_link) {
        this.h5_link = h5_link;
    }

    public boolean isHasHomeHeaderLogo() {
        return hasHomeHeaderLogo;
    }

    public void setHasHomeHeaderLogo(boolean hasHomeHeaderLogo) {
        this.hasHomeHeaderLogo = hasHomeHeaderLogo;
    }

    public boolean isSupportNewSplash() {
        return supportNewSplash;
    }

    public void setSupportNewSplash(boolean supportNewSplash) {
        this.supportNewSplash = supportNewSplash;
    }
}

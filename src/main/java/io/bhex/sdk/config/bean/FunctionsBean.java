/*
 * Serializable set of sixteen feature booleans, each with an is/set pair, forming a second switch
 * bean beside BasicFunctionsConfig. It does not extend BaseResponse. Being Serializable, it can be
 * written with standard Java serialization, and all of its fields are booleans, which serialize as
 * they are.
 */
package io.bhex.sdk.config.bean;

import java.io.Serializable;

public class FunctionsBean implements Serializable {


    private boolean coupon;
    private boolean explore;
    private boolean margin;
    /**
     * Plural futures, unlike future in BasicFunctionsConfig, so values cannot be copied between
     * the two by matching names.
     */
    private boolean futures;
    /**
     * game, red_packet, miner, userLevel and showSubAcco exist only in this bean of the two switch
     * classes.
     */
    private boolean game;
    private boolean red_packet;
    private boolean miner;
    private boolean pointcard;
    private boolean exchange;
    private boolean invite;
    private boolean bonus;
    private boolean userLevel;
    private boolean guild;
    private boolean showSubAcco;
    private boolean otc;
    private boolean option;

    /**
     * Accessors follow a different order from the fields, but their names still mirror each field
     * exactly, including underscores and abbreviations.
     */
    public boolean isMargin() {
        return margin;
    }

    public void setMargin(boolean margin) {
        this.margin = margin;
    }

    public boolean isExplore() {
        return explore;
    }

    public void setExplore(boolean explore) {
        this.explore = explore;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public boolean isBonus() {
        return bonus;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    public boolean isPointcard() {
        return pointcard;
    }

    public void setPointcard(boolean pointcard) {
        this.pointcard = pointcard;
    }

    /**
     * The underscore stays in isRed_packet and setRed_packet.
     */
    public boolean isRed_packet() {
        return red_packet;
    }

    public void setRed_packet(boolean red_packet) {
        this.red_packet = red_packet;
    }

    public boolean isFutures() {
        return futures;
    }

    public void setFutures(boolean futures) {
        this.futures = futures;
    }

    public boolean isGuild() {
        return guild;
    }

    public void setGuild(boolean guild) {
        this.guild = guild;
    }

    public boolean isUserLevel() {
        return userLevel;
    }

    public void setUserLevel(boolean userLevel) {
        this.userLevel = userLevel;
    }

    public boolean isExchange() {
        return exchange;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public boolean isOtc() {
        return otc;
    }

    public void setOtc(boolean otc) {
        this.otc = otc;
    }

    public boolean isOption() {
        return option;
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    public boolean isGame() {
        return game;
    }

    public void setGame(boolean game) {
        this.game = game;
    }

    public boolean isMiner() {
        return miner;
    }

    public void setMiner(boolean miner) {
        this.miner = miner;
    }

    public boolean isShowSubAcco() {
        return showSubAcco;
    }

    public void setShowSubAcco(boolean showSubAcco) {
        this.showSubAcco = showSubAcco;
    }
}

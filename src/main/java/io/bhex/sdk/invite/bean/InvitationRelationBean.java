/*
 * One invitee as private fields with getters and setters. It is Serializable so that Java
 * serialization can carry it.
 */
package io.bhex.sdk.invite.bean;

import java.io.Serializable;

/**
 * A user the logged-in user invited: directly ("1") or through an invitee, how and when they
 * registered (registerType 1 = mobile; registerDate in ms).
 */
public class InvitationRelationBean implements Serializable {
    /**
     * Held as a string, so compare it with "1" using equals, not by parsing it to a number.
     */
    private String inviteType;
    private int registerType;
    /**
     * Both mobile and email are kept. registerType says which one the invitee signed up with, so
     * that is the one to show.
     */
    private String mobile;
    private String email;
    /**
     * Milliseconds, so it can go to java.util.Date as it is. It is 0 when it was never set.
     */
    private long registerDate;

    public String getInviteType() { return inviteType; }
    public void setInviteType(String inviteType) { this.inviteType = inviteType; }
    public int getRegisterType() { return registerType; }
    public void setRegisterType(int registerType) { this.registerType = registerType; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public long getRegisterDate() { return registerDate; }
    public void setRegisterDate(long registerDate) { this.registerDate = registerDate; }
}

/*
 * A Serializable holder that the KYC update screens fill step by step and pass on, with getters
 * and setters only and no checks between fields.
 */
package io.bhex.sdk.account.bean;

import java.io.Serializable;

/**
 * An update of the user's KYC: why (updateReasonId 1 name or ID wrong, 2 card expired or lost,
 * 3 another reason with its text), the new identity, and the photos (uploaded URLs and local
 * files). Handed between the update screens.
 */
public class KycUpDateBean implements Serializable {
    private String countryCode;
    /**
     * selectChina goes with countryCode; nothing here keeps the two in step, so callers set both.
     */
    private boolean selectChina;
    private String name;
    private String firstName;
    private String lastName;
    /**
     * An Integer, unlike the other numbers here, so it is null until a card type is chosen rather
     * than 0.
     */
    private Integer cardType;
    private String cardNo;
    /**
     * Stays 0 until a reason is picked, which is none of the three listed values.
     */
    private int updateReasonId;
    /**
     * Meant for the text of reason 3; nothing here clears it when the id changes.
     */
    private String updateReason;
    /**
     * verifyType and skipFace are plain ints that default to 0; their values are set and read by
     * callers.
     */
    private int verifyType;
    private int skipFace;
    /**
     * Paths of the local photos; the matching uploaded URLs are separate fields, and nothing here
     * ties a file to its URL.
     */
    private String idPhotoFile;
    private String facePhotoFile;
    private String cardFrontUrl;
    private String facePhotoUrl;

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public boolean isSelectChina() { return selectChina; }
    public void setSelectChina(boolean selectChina) { this.selectChina = selectChina; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public Integer getCardType() { return cardType; }
    public void setCardType(Integer cardType) { this.cardType = cardType; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public int getUpdateReasonId() { return updateReasonId; }
    public void setUpdateReasonId(int updateReasonId) { this.updateReasonId = updateReasonId; }
    public String getUpdateReason() { return updateReason; }
    public void setUpdateReason(String updateReason) { this.updateReason = updateReason; }
    public int getVerifyType() { return verifyType; }
    public void setVerifyType(int verifyType) { this.verifyType = verifyType; }
    public int getSkipFace() { return skipFace; }
    public void setSkipFace(int skipFace) { this.skipFace = skipFace; }
    public String getIdPhotoFile() { return idPhotoFile; }
    public void setIdPhotoFile(String idPhotoFile) { this.idPhotoFile = idPhotoFile; }
    public String getFacePhotoFile() { return facePhotoFile; }
    public void setFacePhotoFile(String facePhotoFile) { this.facePhotoFile = facePhotoFile; }
    public String getCardFrontUrl() { return cardFrontUrl; }
    public void setCardFrontUrl(String cardFrontUrl) { this.cardFrontUrl = cardFrontUrl; }
    public String getFacePhotoUrl() { return facePhotoUrl; }
    public void setFacePhotoUrl(String facePhotoUrl) { this.facePhotoUrl = facePhotoUrl; }
}

/*
 * A plain holder with no checks. OtcAppealPresenter sends only appealType, never the theme.
 */
package io.bhex.app.otc.bean;

/** An appeal type of an OTC order: its code (sent with the appeal) and its theme (shown). */
public class AppealTypeBean {
    private int appealType;
    private String appealTheme;

    public int getAppealType() {
        return appealType;
    }

    public void setAppealType(int appealType) {
        this.appealType = appealType;
    }

    public String getAppealTheme() {
        return appealTheme;
    }

    public void setAppealTheme(String appealTheme) {
        this.appealTheme = appealTheme;
    }
}

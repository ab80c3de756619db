/*
 * Picks the app's language from the system locale and names the legal money that amounts are shown
 * in. getCurLocalKind matches the default locale's language code against LocalKind, and
 * getCurLocalLanguage turns that match into a language tag with a region; the rate kind is always
 * USD.
 */
package io.bhex.sdk.data_manager;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app shows and sends to the server (Accept-Language): the system's, when it is
 * one of LocalKind, else English.
 */
public class RateAndLocalManager {

    /**
     * code is what the system language is matched against, and language is the tag with a region
     * that getCurLocalLanguage returns; for example, ko gives "ko-kr".
     */
    public enum LocalKind {
        zh("zh", "zh-cn"),
        en("en", "en-us"),
        ko("ko", "ko-kr"),
        vi("vi", "vi-vn"),
        ja("ja", "ja-jp"),
        tr("tr", "tr-tr");

        public final String code;
        public final String language;

        LocalKind(String code, String language) {
            this.code = code;
            this.language = language;
        }
    }

    private static volatile RateAndLocalManager instance;

    /**
     * The context is not used, and the instance holds no state, so every call yields an equivalent
     * object.
     */
    public static RateAndLocalManager GetInstance(Context context) {
        if (instance == null) {
            synchronized (RateAndLocalManager.class) {
                if (instance == null) {
                    instance = new RateAndLocalManager();
                }
            }
        }
        return instance;
    }

    public LocalKind getCurLocalKind() {
        // Reads the default locale on each call, so a change of system language shows on the next
        // call; a locale such as fr_FR matches no kind and falls back to en.
        String system = Locale.getDefault().getLanguage();
        for (LocalKind kind : LocalKind.values()) {
            if (kind.code.equalsIgnoreCase(system)) {
                return kind;
            }
        }
        return LocalKind.en;
    }

    public String getCurLocalLanguage() {
        return getCurLocalKind().language;
    }

    /** A legal money amounts are shown in, by its sign. */
    public enum RateKind {
        USD("$");

        public final String symbol;

        RateKind(String symbol) {
            this.symbol = symbol;
        }
    }

    /** The legal money of the shown amounts: that of RateDataManager's rates. */
    public RateKind getCurRateKind() {
        return RateKind.USD;
    }
}

/*
 * Wraps three MMKV stores. The default instance holds chart kinds, colour and pop-up timing,
 * "cache_data" holds runtime settings, and "private_data", opened with a key derived from the
 * package name, holds the backup domain list. The singleton opens all three on first use, so MMKV
 * must already be initialised and BhexSdk must hold a context by then.
 */
package io.bhex.sdk.data_manager;

import com.ralvevio.kline.KlineKind;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.tencent.mmkv.MMKV;

import io.bhex.baselib.utils.DevicesUtil;
import io.bhex.sdk.BhexSdk;

public class MMKVManager {
    private MMKV mmkv;
    private MMKV mmkvCacheConfig;
    private MMKV mmkvPrivateData;


    private static volatile MMKVManager _INSTANCE;

    private MMKVManager() {
        mmkv = MMKV.defaultMMKV();

        // 保存SDK运行时 相关配置的实例
        mmkvCacheConfig = MMKV.mmkvWithID("cache_data");

        // 保存我们的私有数据，以包名的sha256作为加密key
        String myKey = DevicesUtil.getPackageName(BhexSdk.getContext());
        // The key is the digest as 64 lowercase hex characters.
        String cryptKey = Hashing.sha256()
                .hashString(myKey, Charsets.UTF_8)
                .toString();
        mmkvPrivateData = MMKV.mmkvWithID("private_data", MMKV.SINGLE_PROCESS_MODE, cryptKey);
    }

    public static MMKVManager getInstance() {
        if (_INSTANCE == null) {
            synchronized (MMKVManager.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new MMKVManager();
                }
            }
        }
        return _INSTANCE;
    }

    public MMKV mmkv() {
        return mmkv;
    }

    /**
     * Routes by prefix and updates both the KlineKind static and the stored value; e.g.
     * "kind_s_macd" sets KIND_SUB. A tag with none of the three prefixes is ignored.
     */
    public void saveKind_T_Tag(String kindTag) {
        if (kindTag.startsWith("kind_t")) {
            KlineKind.KIND_T = kindTag;
            mmkv.encode(KlineKind.KIND_T_LABLE, kindTag);
        }

        if (kindTag.startsWith("kind_s")) {
            KlineKind.KIND_SUB = kindTag;
            mmkv.encode(KlineKind.KIND_SUB_LABLE, kindTag);
        }

        if (kindTag.startsWith("kind_m")) {
            KlineKind.KIND_MAIN = kindTag;
            mmkv.encode(KlineKind.KIND_MAIN_LABLE, kindTag);
        }
    }

    public void loadKind_T_Tag() {
        // Defaults apply only when nothing was saved under that label.
        KlineKind.KIND_T = mmkv.decodeString(KlineKind.KIND_T_LABLE, "kind_t_15m");
        KlineKind.KIND_MAIN = mmkv.decodeString(KlineKind.KIND_MAIN_LABLE, "kind_m_ma");
        KlineKind.KIND_SUB = mmkv.decodeString(KlineKind.KIND_SUB_LABLE, "kind_s_macd");
    }

    public MMKV mmkvCacheConfig() {
        return mmkvCacheConfig;
    }

    public void saveBookQuantityShowMode(boolean isShow, int decimal) {
        // Stored per decimal setting; decimal 2 uses key "isShowCumulativeQuantity-2", and unset
        // keys read as false.
        mmkvCacheConfig.encode("isShowCumulativeQuantity-" + decimal, isShow);
    }

    public boolean loadBookQuantityShowMode(int decimal) {
        return mmkvCacheConfig.decodeBool("isShowCumulativeQuantity-" + decimal, false);
    }

    public void saveIndexMoudle(String key, String value) {
        mmkvCacheConfig.encode(key, value);
    }

    public String loadIndexMoudle(String key) {
        return mmkvCacheConfig.decodeString(key);
    }

    public void saveHomeLogoUrl(String value) {
        mmkvCacheConfig.encode("home_logo_url", value);
    }

    public String loadHomeLogoUrl() {
        return mmkvCacheConfig.decodeString("home_logo_url");
    }

    public void saveRates(String rates) {
        mmkvCacheConfig.encode("rates", rates);
    }

    public String loadRates() {
        return mmkvCacheConfig.decodeString("rates");
    }

    public void saveBackupDomainList(String domainListStr) {
        mmkvPrivateData.encode("backup_domain_list", domainListStr);
    }

    public void clearBackupDomainList() {
        mmkvPrivateData.remove("backup_domain_list");
    }

    public String getBackupDomainList() {
        return mmkvPrivateData.decodeString("backup_domain_list");
    }

    public void setGreenRose(boolean isGreen) {
        mmkv.encode("isGreenRose", isGreen);
    }

    public boolean isGreenRose() {
        return mmkv.decodeBool("isGreenRose", true);
    }

    public boolean isShowHomePopAds() {
        long lastShowTime = mmkv.decodeLong("homePopAdsShowTime");
        // True when more than eight hours (28,800,000 ms) have passed since the stored time; the
        // default 0 when nothing is stored makes the first check true.
        boolean isShowToday = System.currentTimeMillis() - lastShowTime > 1000 * 60 * 60 * 8;
        return isShowToday;
    }

    /**
     * Must be milliseconds since the epoch for isShowHomePopAds to compare it with
     * currentTimeMillis.
     */
    public void setShowTime(long showTime){
        mmkv.encode("homePopAdsShowTime", showTime);
    }
}

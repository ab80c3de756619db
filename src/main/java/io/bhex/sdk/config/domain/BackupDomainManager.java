/*
 * Keeps the fallback API domains and which one is in use. The list is persisted as JSON in
 * MMKVManager's private store, and the chosen index is kept in SP under "cache_domain_index".
 * getBackupDomainList serves an in-memory cache first and otherwise rebuilds it from storage
 * through refreshBackupListCache. setCurrentDoamin maps the stored index onto that list to pick
 * currentDomain and h5Domain, and both switchDomain variants then call UrlsConfig.switchDomain so
 * request URLs follow. It also counts request failures per host and checks whether a host belongs
 * to the known domains.
 */
package io.bhex.sdk.config.domain;

import android.text.TextUtils;

import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.JsonConvertor;
import io.bhex.baselib.utils.SP;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.Config;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.config.bean.BackupDomainBean;
import io.bhex.sdk.config.bean.BackupDomainList;
import io.bhex.sdk.data_manager.MMKVManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BackupDomainManager {

    // 用于缓存的备用域名列表
    private ArrayList<BackupDomainBean> cacehBackupDomainList = new ArrayList<>();

    // 当前使用的备用域名
    private static BackupDomainBean currentDomain;

    /**
     * First level-1 entry found by setCurrentDoamin; keeps its previous value when no entry has
     * level 1.
     */
    private BackupDomainBean h5Domain;

    // 保存 hostName + 请求异常的累计次数
    private static HashMap<String, Integer> hostCountMap;

    // 当前备用域名的下标
    private int currentDomainIndex;


    private static volatile BackupDomainManager instance;

    public static BackupDomainManager getInstance() {
        if (instance == null) {
            synchronized (BackupDomainManager.class) {
                if (instance == null) {
                    instance = new BackupDomainManager();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the last chosen index so the same domain is used after a restart; with no stored
     * list, currentDomain and h5Domain stay unset.
     */
    public BackupDomainManager() {
        hostCountMap = new HashMap<>();
        int currentIndex = SP.get("cache_domain_index", 0);
        setCurrentDoamin(currentIndex);
    }

    /**
     * 设置当前使用的域名内容，和域名相对应的下标。
     */
    private void setCurrentDoamin(int currentIndex) {
        // Written even when no list exists yet, so the index survives until a list is loaded; an
        // out-of-range index is replaced by 0 below, e.g. 4 with three entries becomes 0.
        SP.set("cache_domain_index", currentIndex);
        List<BackupDomainBean> list = getBackupDomainList();
        if (list != null && list.size() > 0) {
            if (currentIndex < list.size()) {
                currentDomainIndex = currentIndex;
                currentDomain = list.get(currentIndex);
            } else {
                // 下标越界时回到第一个域名，并重置sp中存储的下标。
                currentDomainIndex = 0;
                SP.set("cache_domain_index", 0);
                currentDomain = list.get(0);
            }
            // Scans from the start regardless of the current index, so the earliest level-1 entry
            // wins.
            for (BackupDomainBean item : list) {
                if (item != null && item.getLevel() == 1) {
                    h5Domain = item;
                    break;
                }
            }
        }
    }

    /**
     * 首次加载备用域名列表
     */
    public void firstLoadBackupDomainList(BackupDomainList list) {
        // A list already cached or stored wins; the argument is only saved when nothing is held
        // yet.
        List<BackupDomainBean> backupDomains = getBackupDomainList();
        if (backupDomains != null && backupDomains.size() > 0) {
            // A copy is needed because the cache itself may be returned, and
            // refreshBackupListCache clears the cache before adding its argument's entries, which
            // would empty a shared list.
            setCookie(new ArrayList<>(backupDomains));
            return;
        }
        saveBackupDomainList(list);
        int currentIndex = SP.get("cache_domain_index", 0);
        setCurrentDoamin(currentIndex);
    }

    /**
     * h5Domain, currentDomainIndex and the SP index are left as they are.
     */
    public void clearBackupDomainCache() {
        MMKVManager.getInstance().clearBackupDomainList();
        cacehBackupDomainList.clear();
        currentDomain = null;
    }

    /**
     * 保存备用域名列表
     */
    public void saveBackupDomainList(BackupDomainList list) {
        if (list != null) {
            // 为 normal 域名列表设置cookie
            setCookie(list);
            // 再将整个列表保存到本地
            String jsonValue = JsonConvertor.getInstance().toJson(list);
            if (!TextUtils.isEmpty(jsonValue)) {
                saveBackupDomainList(jsonValue);
            }
        }
    }

    /**
     * 保存域名列表的json到本地
     */
    private void saveBackupDomainList(String normalJsonValue) {
        MMKVManager.getInstance().saveBackupDomainList(normalJsonValue);
        DebugLog.e("DOMAIN-test", "save domains " + normalJsonValue);
    }

    /**
     * 获取 normal 域名列表，优先使用内存缓存
     */
    public synchronized List<BackupDomainBean> getBackupDomainList() {
        if (cacehBackupDomainList != null && !cacehBackupDomainList.isEmpty()) {
            return cacehBackupDomainList;
        }
        String domainListStr = MMKVManager.getInstance().getBackupDomainList();
        if (!TextUtils.isEmpty(domainListStr)) {
            // Empty or unparsable JSON gives null, while parsed JSON without normal entries gives
            // an empty list.
            BackupDomainList domains = JsonConvertor.getInstance().fromJson(domainListStr, BackupDomainList.class);
            if (domains != null) {
                ArrayList<BackupDomainBean> backupDomainList = new ArrayList<>();
                List<BackupDomainBean> listDomain = domains.getNormal();
                if (listDomain != null) {
                    backupDomainList.addAll(refreshBackupListCache(listDomain));
                }
                // This first rebuild returns a new list; later calls take the branch above and get
                // the cache object itself.
                return backupDomainList;
            }
        }
        return null;
    }

    //刷新缓存域名列表
    private List<BackupDomainBean> refreshBackupListCache(List<BackupDomainBean> tempList) {
        Iterator<BackupDomainBean> iterator = tempList.iterator();
        while (iterator.hasNext()) {
            BackupDomainBean item = iterator.next();
            if (item != null && item.getDomain().equals("legacy-domain.example")) {
                iterator.remove();
            }
        }

        if (UrlsConfig.mServerType == UrlsConfig.ServerType.PREV_SERVER) {
            BackupDomainBean bean = new BackupDomainBean();
            bean.setDomain(UrlsConfig.PRE_DOMAIN);
            bean.setLevel(1);
            tempList.add(bean);
        } else
        if (UrlsConfig.mServerType == UrlsConfig.ServerType.TEST_SERVER) {
            BackupDomainBean bean = new BackupDomainBean();
            bean.setDomain(UrlsConfig.TEST_DOMAIN);
            bean.setLevel(1);
            tempList.add(bean);
        }

        cacehBackupDomainList.clear();
        cacehBackupDomainList.addAll(tempList);

        return cacehBackupDomainList;
    }

    public BackupDomainBean getCurrentDomain() {
        return currentDomain;
    }

    public BackupDomainBean getH5Domain() {
        return h5Domain;
    }

    /**
     * 当前域名不可用时 切换到下一个域名
     */
    public void switchDomain() {
        // Round robin: with three domains, index 0 goes to 1, 1 to 2, and 2 wraps to 0. Nothing
        // happens when no list is available.
        List<BackupDomainBean> list = getBackupDomainList();
        if (list != null && list.size() > 0) {
            if (currentDomainIndex + 1 < list.size()) {
                setCurrentDoamin(currentDomainIndex + 1);
            } else {
                // 当前域名列表已经轮训了一遍，跳转到域名列表的首数据
                setCurrentDoamin(0);
            }
            // 立刻将本地配置的ServerType的urls的域名换掉
            UrlsConfig.switchDomain();
        }
    }

    /**
     * 切换到指定的域名
     */
    public void switchDomain(BackupDomainBean bean) {
        // Unlike switchDomain(), this always calls setCurrentDoamin and UrlsConfig.switchDomain;
        // without a list only the SP index is rewritten. Matching uses BackupDomainBean's equals.
        List<BackupDomainBean> list = getBackupDomainList();
        int newCurrent = currentDomainIndex;
        if (list != null && list.size() > 0) {
            // indexOf returns -1 when the bean is absent; the current index is then kept.
            int index = list.indexOf(bean);
            if (index >= 0) {
                newCurrent = index;
            }
        }
        setCurrentDoamin(newCurrent);
        UrlsConfig.switchDomain();
    }

    /**
     * 清缓存 还原默认
     */
    public void restoreDefaultConfigAndSwitchDomain() {
        // Clears the stored and cached domains, then seeds only the memory cache from the SDK
        // Config's normal list. The list is not written back to storage, and no current domain is
        // chosen here.
        clearBackupDomainCache();
        Config config = BhexSdk.getConfig();
        if (config != null) {
            BackupDomainList domainList = config.getDomainList();
            if (domainList != null) {
                List<BackupDomainBean> normal = domainList.getNormal();
                if (normal != null && normal.size() > 0) {
                    // 更新缓存的normal域名列表
                    refreshBackupListCache(normal);
                }
            }
        }

        // 立刻将本地配置的ServerType的urls的域名换掉
        UrlsConfig.switchDomain();
    }


    /**
     * 累计当前域名访问失败的次数
     */
    public void countHostFailed(String host) {
        // An unknown or empty host counts from 0, so the first failure stores 1 and the third
        // stores 3.
        int currentCount = getHostFailedCount(host);
        currentCount = currentCount + 1;
        hostCountMap.put(host, currentCount);
    }

    public void clearCountHostFailed(String host) {
        hostCountMap.put(host, 0);
    }

    /**
     * Zeroes every value but keeps the keys; put on an existing key does not change the map's
     * structure, so iterating keySet meanwhile is allowed.
     */
    public void clearAllCountHostFailed() {
        if (hostCountMap != null){
            for (String key : hostCountMap.keySet()){
                hostCountMap.put(key, 0);
            }
        }
    }

    public int getHostFailedCount(String host) {
        if (TextUtils.isEmpty(host)) {
            return 0;
        }
        if (hostCountMap == null) {
            return 0;
        }
        if (hostCountMap.containsKey(host)) {
            return hostCountMap.get(host);
        } else {
            return 0;
        }

    }

    /**
     * Copies the normal entries so refreshBackupListCache's in-place edits leave the bean's own
     * list untouched; a null normal list gives an empty copy.
     */
    public void setCookie(BackupDomainList domainList) {
        if (domainList != null) {
            ArrayList<BackupDomainBean> tempCookieList = new ArrayList<>();
            List<BackupDomainBean> normalList = domainList.getNormal();
            if (normalList != null) {
                tempCookieList.addAll(normalList);
            }

            setCookie(tempCookieList);
        }
    }

    public void setCookie(List<BackupDomainBean> domainList){
        if (domainList != null){
            // The list is refreshed first, so cookies are synced for the filtered list, including
            // any appended test or pre-release domain.
            refreshBackupListCache(domainList);
            DebugLog.e("COOKIE-0-backup", domainList.toString());
            CookieUtils.getInstance();
            CookieUtils.syncDomainsCookies(BhexSdk.getContext(), domainList);
        }
    }



    public boolean isInOurDomains(String host){
        String regex = "";
        if (host.startsWith("app.")){
            regex = "app.";
        }else if (host.startsWith("otc.")){
            regex = "otc.";
        }else if (host.startsWith("ws.")){
            regex = "ws.";
        }else if (host.startsWith("www.")){
            regex = "www.";
        }
        if (!TextUtils.isEmpty(regex)){
            // In the regex "." matches any character, but the host starts with the literal prefix,
            // so the first match is at position 0.
            host = host.replaceFirst(regex, "");//把开头的 app、otc、ws、www 这几个文案去掉
        }
        boolean isOur = false;

        List<BackupDomainBean> backupDomainList = getBackupDomainList();
        if (backupDomainList != null && backupDomainList.size() > 0) {
            for (BackupDomainBean bean : backupDomainList) {
                String domain = bean.getDomain();
                if (!TextUtils.isEmpty(domain) && host.equals(domain)) {
                    isOur = true;
                    break;
                }
            }
        }

        return isOur;
    }

    public boolean isOwnCurrentDomains(String host){
        String regex = "";
        if (host.startsWith("app.")){
            regex = "app.";
        }else if (host.startsWith("otc.")){
            regex = "otc.";
        }else if (host.startsWith("ws.")){
            regex = "ws.";
        }
        if (!TextUtils.isEmpty(regex)){
            host = host.replaceFirst(regex, "");//把开头的 app、otc、ws 这几个文案去掉
        }
        boolean isOwn = false;
        if (currentDomain != null && host.equals(currentDomain.getDomain())){
            isOwn = true;
        }
        return isOwn;
    }
}

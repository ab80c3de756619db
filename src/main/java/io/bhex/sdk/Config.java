/*
 * Mutable holder for the domain and organisation settings handed to BhexSdk.InitConfig. InitConfig
 * keeps the very object passed in and forwards it to UrlsConfig.init. Setters store values without
 * validation, and every field starts null.
 */
package io.bhex.sdk;

import io.bhex.sdk.config.bean.BackupDomainList;

/**
 * BhexSdk.getConfig returns this same instance, so setter calls made after InitConfig are seen by
 * later readers. Nothing in this class rebuilds URLs that were derived from the old values.
 */
public class Config {
    private String onlyDomain;
    private String ordId;
    private String domains;
    private String domainsKey;
    private String domainReqUrl;
    private BackupDomainList domainList;
    private String baseFunctionsConfig;

    public String getOnlyDomain() {
        return onlyDomain;
    }

    public void setOnlyDomain(String onlyDomain) {
        this.onlyDomain = onlyDomain;
    }

    public String getOrdId() {
        return ordId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public String getDomains() {
        return domains;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }

    public String getDomainsKey() {
        return domainsKey;
    }

    public void setDomainsKey(String domainsKey) {
        this.domainsKey = domainsKey;
    }

    public String getDomainReqUrl() {
        return domainReqUrl;
    }

    public void setDomainReqUrl(String domainReqUrl) {
        this.domainReqUrl = domainReqUrl;
    }

    public BackupDomainList getDomainList() {
        return domainList;
    }

    public void setDomainList(BackupDomainList domainList) {
        this.domainList = domainList;
    }

    public String getBaseFunctionsConfig() {
        return baseFunctionsConfig;
    }

    public void setBaseFunctionsConfig(String baseFunctionsConfig) {
        this.baseFunctionsConfig = baseFunctionsConfig;
    }
}

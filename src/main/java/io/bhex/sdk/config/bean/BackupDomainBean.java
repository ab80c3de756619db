/*
 * Describes one exchange domain by its address and level. equals and hashCode both use the two
 * fields, so two beans with the same domain and level count as the same entry in a set or list
 * lookup.
 */
package io.bhex.sdk.config.bean;

import java.io.Serializable;

/**
 * One domain of the exchange; level 1 marks the one that serves the H5 pages.
 */
public class BackupDomainBean implements Serializable {
    private String domain;
    private int level;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BackupDomainBean)) return false;
        BackupDomainBean other = (BackupDomainBean) o;
        // A null domain equals only another null domain; "a.com" at level 1 and "a.com" at level 2
        // are different.
        return level == other.level && (domain == null ? other.domain == null : domain.equals(other.domain));
    }

    @Override
    public int hashCode() {
        return (domain == null ? 0 : domain.hashCode()) * 31 + level;
    }

    @Override
    public String toString() {
        // An empty bean prints as "null(0)".
        return domain + "(" + level + ")";
    }
}

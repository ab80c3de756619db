/*
 * Wraps the domain list that the answer carries under the key normal; the list's order is the try
 * order, and the list is null until it is set.
 */
package io.bhex.sdk.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The exchange's domains, in the order they are tried.
 */
public class BackupDomainList implements Serializable {
    private List<BackupDomainBean> normal;

    public List<BackupDomainBean> getNormal() {
        return normal;
    }

    public void setNormal(List<BackupDomainBean> normal) {
        this.normal = normal;
    }
}

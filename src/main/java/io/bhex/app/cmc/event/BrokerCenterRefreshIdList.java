/*
 * A plain holder for one public boolean flag, needRefresh.
 */
package io.bhex.app.cmc.event;

public class BrokerCenterRefreshIdList {
    public boolean needRefresh;
}

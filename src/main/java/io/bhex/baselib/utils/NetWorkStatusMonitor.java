/*
 * Turns ConnectivityManager network callbacks into NetworkStatus values and passes them to the one
 * listener given at construction. After registerNetworkCallback, the system calls back for every
 * network that offers internet capability. Each callback drops the Network it concerns, so the
 * listener sees a single stream of statuses even when several networks come and go. Delivery ends
 * only when unregisterNetworkCallback is called with this same instance.
 */
package io.bhex.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public class NetWorkStatusMonitor extends ConnectivityManager.NetworkCallback {
    private final ConnectivityManager connectivityManager;
    private final NetworkStatusListener listener;

    public NetWorkStatusMonitor(Context context, NetworkStatusListener listener) {
        // The service is looked up once. The listener is stored without a null check, so a null
        // listener fails on the first callback.
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
    }

    // 注册网络状态监听
    public void registerNetworkCallback() {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        // Without a Handler argument the callbacks run on ConnectivityManager's internal handler,
        // so a listener should not assume it is on the main thread.
        connectivityManager.registerNetworkCallback(request, this);
    }

    // 取消注册网络状态监听
    public void unregisterNetworkCallback() {
        connectivityManager.unregisterNetworkCallback(this);
    }

    // 当网络可用时调用
    @Override
    public void onAvailable(Network network) {
        listener.onNetworkStatusChanged(NetworkStatus.CONNECTED);
    }

    // 当网络断开时调用
    @Override
    public void onLost(Network network) {
        listener.onNetworkStatusChanged(NetworkStatus.DISCONNECTED);
    }

    // 当网络不可用时调用
    @Override
    public void onUnavailable() {
        listener.onNetworkStatusChanged(NetworkStatus.UNAVAILABLE);
    }

    // 网络状态更改回调
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        final boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        final boolean validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both flags are needed because a network can report internet capability before validation
        // succeeds, as behind a captive portal; such a network reports CONNECTED_NO_INTERNET.
        if (hasInternet && validated) {
            // 具备互联网访问能力
            listener.onNetworkStatusChanged(NetworkStatus.VALIDATED);
        } else {
            // 已连接，但不具备互联网访问能力
            listener.onNetworkStatusChanged(NetworkStatus.CONNECTED_NO_INTERNET);
        }
    }

    // 网络链路属性改变回调，不做处理
    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
    }

    // 网络状态监听接口
    public interface NetworkStatusListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    // 网络状态枚举
    public enum NetworkStatus {
        CONNECTED,
        CONNECTED_NO_INTERNET,
        DISCONNECTED,
        UNAVAILABLE,
        LOSING,
        VALIDATED
    }
}

// Stand-in for the YC video cache's ProxyVideoCacheManager (YC cache not served): the one HttpProxyCacheServer of the app.
package com.yc.videocache.cache;

import android.content.Context;

import com.yc.videocache.HttpProxyCacheServer;

public class ProxyVideoCacheManager {
    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}

// Stand-in for the AndroidVideoCache library's HttpProxyCacheServer (com.danikula.videocache), the
// video cache proxy behind MyApplication.getProxy(). This is the plain stand-in: it caches nothing
// and getProxyUrl hands back the URL it is given, so players fetch the source directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}

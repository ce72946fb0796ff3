// Stand-in for the WeChat SDK, which is not served. With no WeChat app here,
// registerApp logs the app id and answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
    /**
     * The context and appId are ignored. Each call returns a new lambda that never contacts
     * WeChat, unlike the real factory.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return id -> {
            Log.i("IWXAPI", "registerApp " + id);
            return false;
        };
    }
}

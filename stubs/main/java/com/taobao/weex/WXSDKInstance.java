/*
 * Stand-in for the Weex class of the same name (the uni-app/Weex host can't be had here): one page
 * instance of the host, on the context (the Activity) that shows it.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

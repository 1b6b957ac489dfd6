/*
 * Stand-in for the Weex class of the same name (the uni-app/Weex host can't be had here): the base
 * of a module; the host sets mWXSDKInstance, forwards its activity results to onActivityResult and
 * calls onActivityDestroy when the page's activity is destroyed.
 */
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
    }
}

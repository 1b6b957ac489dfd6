/*
 * Stand-in for the Weex interface of the same name (the uni-app/Weex host can't be had here): the
 * host hands one to a module method, and the module answers JS through invoke.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}

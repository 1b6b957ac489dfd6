/*
 * Stand-in for the Weex interface of the same name (the uni-app/Weex host can't be had here): the
 * host hands one to a module method, and the module answers JS through invoke, or through
 * invokeAndKeepAlive when it answers more than once.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    default void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}

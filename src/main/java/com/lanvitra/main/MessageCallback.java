/*
 * Single-method callback that receives a string result from some operation.
 */
package com.lanvitra.main;

public interface MessageCallback {
    public void onMessage(String result);
}

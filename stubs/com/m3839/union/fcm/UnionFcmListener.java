/*
 * Stand-in for the hykb anti-addiction SDK (no registry serves it): only the members this channel calls.
 */
package com.m3839.union.fcm;

public interface UnionFcmListener {

    void onFcm(int type, String msg);
}

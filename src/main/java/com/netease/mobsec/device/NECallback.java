/*
 * Hands one Result, a code with an optional token, to its caller.
 */
package com.netease.mobsec.device;

import com.netease.mobsec.xs.network.Result;

public interface NECallback {
    void onResult(Result result);
}

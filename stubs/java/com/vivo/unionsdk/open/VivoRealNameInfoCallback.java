// Stand-in for the vivo union SDK's VivoRealNameInfoCallback.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isHaveRealName, int age);

    void onGetRealNameInfoFailed();
}

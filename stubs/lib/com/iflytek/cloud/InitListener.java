// Stand-in for iFlytek MSC com.iflytek.cloud.InitListener (the MSC SDK is not on Maven Central and is native).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

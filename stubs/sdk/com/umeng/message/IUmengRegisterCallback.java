// Stand-in for the Umeng push SDK (not available here): answer of PushAgent.register().
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}

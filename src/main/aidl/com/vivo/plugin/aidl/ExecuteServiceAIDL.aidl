package com.vivo.plugin.aidl;

import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

interface ExecuteServiceAIDL {
    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack);
    void registerClient(IClient client, String packageName, String appId, int mode, int sdkVersion);
    void registerProcessDeath(IBinder token, String packageName);
    void execute(String packageName, String command, in Map params);
}

/*
 * Stand-in for the payment and account service app that AidlChannel binds (the service side of
 * ExecuteServiceAIDL; the billing service is not rebuilt here). It keeps the pay callbacks
 * that register, records each call it gets, and answers every order query unpaid.
 */
package com.vivo.plugin.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteService extends Service {
    private static final String TAG = "ExecuteService";
    /** The calls this service got, in order, as text. */
    public final List<String> received = new ArrayList<>();
    final Map<String, IPayAndRechargeCallBack> payCallBacks = new HashMap<>();

    private final ExecuteServiceAIDL.Stub binder = new ExecuteServiceAIDL.Stub() {
        @Override
        public void registerCallBack(String packageName, IAccountCallBack accountCallBack,
                IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) {
            payCallBacks.put(packageName, payCallBack);
            record("registerCallBack " + packageName + " " + orientation);
        }

        @Override
        public void registerClient(IClient client, String packageName, String appId, int mode, int sdkVersion) {
            record("registerClient " + packageName + " " + appId + " " + mode + " " + sdkVersion);
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) {
            record("registerProcessDeath " + packageName);
        }

        @Override
        public void execute(String packageName, String command, Map params) throws RemoteException {
            record(command + " " + params);
            IPayAndRechargeCallBack payCallBack = payCallBacks.get(packageName);
            if ("queryOrder".equals(command) && payCallBack != null) {
                String transNo = (String) params.get("transNo");
                payCallBack.payResult(transNo, false, "unpaid", null, transNo);
            }
        }
    };

    private synchronized void record(String call) {
        Log.i(TAG, call);
        received.add(call);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

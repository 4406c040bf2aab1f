/*
 * Talks to a remote service over AIDL through a bound Android service. connect launches the remote
 * activity when the service is not running, then posts a RebindTask to the main looper after 100
 * ms. bindWithRetry makes up to three bind attempts and reports state 3 to the listener if all
 * fail. sendCommand stores the command and then binds. The connection and callback objects all get
 * this instance, and RebindTask reads its retryCount.
 */
package com.vivo.unionsdk.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.game.MadDemolition.StringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PackageHelper;
import com.vivo.unionsdk.cmd.BaseCommand;

public class AidlChannel extends BaseChannel {
    /**
     * Stays null until it is assigned. If registerClient runs before then, the call fails and the
     * error is caught and logged.
     */
    ExecuteServiceAIDL service;
    private ServiceConnection connection = new RemoteServiceConnection(this);
    /**
     * Counts bind attempts in the current cycle. It is reset to 0 after a success or after giving
     * up, and RebindTask reads it.
     */
    int retryCount;
    /**
     * Set once the remote activity launches, so later attempts in the same retry cycle do not
     * launch it again. It is cleared when the cycle ends.
     */
    boolean serviceAppStarted = false;
    int sdkVersion = 0;
    boolean binding = false;
    Handler handler;
    BaseCommand pendingCommand = null;
    boolean needReconnect;
    IClient client = new ClientStub(this);
    IAccountCallBack accountCallback = new AccountCallback(this);
    IPayAndRechargeCallBack payCallback = new PayCallback(this);
    ISinglePayCallBack singlePayCallback = new SinglePayCallback(this);

    public AidlChannel(Context context, String token, int mode, int sdkVersion, StateListener stateListener) {
        super(context, token, mode, stateListener);
        this.sdkVersion = sdkVersion;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Bind the remote service.
     */
    final boolean bindRemoteService() {
        Intent intent = new Intent(
                StringDecoder.decode(""));
        intent.setPackage(StringDecoder.decode(""));
        intent.setComponent(new ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")));
        // BIND_AUTO_CREATE creates the service if needed. A false return means the system could
        // not bind, which leads to a retry.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Bind the service, trying up to three times before reporting failure.
     */
    final void bindWithRetry() {
        // Starting from retryCount 0, attempts run at counts 1, 2 and 3, and the loop stops once
        // the count reaches 3. A success returns early with the counters reset.
        do {
            if (!serviceAppStarted) {
                startRemoteActivity();
            }
            retryCount++;
            if (bindRemoteService()) {
                serviceAppStarted = false;
                retryCount = 0;
                return;
            }
        } while (retryCount < 3);
        serviceAppStarted = false;
        retryCount = 0;
        if (listener != null) {
            // Reached only after every attempt in the cycle failed.
            listener.onStateChange(3);
        }
    }

    private void startRemoteActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Set only if startActivity did not throw, so a failed launch is tried again on the
            // next loop pass.
            serviceAppStarted = true;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
    }

    public boolean isLegacyVersion() {
        // True for versions below 600; for example, 599 gives true and 600 gives false.
        return sdkVersion < 600;
    }

    @Override // com.vivo.unionsdk.channel.BaseChannel
    public void connect() {
        Logger.setChannel(Logger.Channel.AIDL);
        if (!PackageHelper.isServiceRunning()) {
            startRemoteActivity();
        }
        // The bind is not done here but in RebindTask, which runs on the main thread 100 ms later.
        handler.postDelayed(new RebindTask(this), 100);
    }

    public boolean isBelow620() {
        return sdkVersion < 620;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public ExecuteServiceAIDL getService() {
        return service;
    }

    public void registerClient(int mode) {
        try {
            // The mode is stored before the remote call, so the field keeps the requested mode
            // even if registration throws.
            this.mode = mode;
            service.registerClient(client, context.getPackageName(), token, mode, 2120);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e);
        }
    }

    /** The service refused the registration. */
    void onConnectFailed() {
        if (listener != null) {
            listener.onStateChange(3);
        }
    }

    public void sendCommand(BaseCommand baseCommand) {
        Logger.i(StringDecoder.decode(""),
                StringDecoder.decode("") + baseCommand);
        // Each call overwrites the field, so only the latest command is held.
        pendingCommand = baseCommand;
        bindWithRetry();
    }
}

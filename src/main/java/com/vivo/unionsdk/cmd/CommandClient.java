package com.vivo.unionsdk.cmd;

import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.Logger;

/** Sends commands to the connected payment service. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();
    private ExecuteServiceAIDL service;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void setService(ExecuteServiceAIDL service) {
        this.service = service;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (service == null) {
            Logger.w(TAG, "not connected, dropped " + command);
            return;
        }
        try {
            service.execute(packageName, command.name, command.params);
        } catch (RemoteException e) {
            Logger.e(TAG, "sending " + command + " failed", e);
        }
    }
}

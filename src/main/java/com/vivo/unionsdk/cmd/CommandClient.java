/*
 * Singleton front for sending commands. With a service set, it calls execute directly; without
 * one, it hands the command to the AidlChannel if one is set, and otherwise logs and drops it.
 * Both fields are plain writes by whoever manages the connection, so their values decide the
 * route.
 */
package com.vivo.unionsdk.cmd;

import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.channel.AidlChannel;

/** Sends commands to the connected payment service; while it is away, its channel keeps them and rebinds. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();
    private ExecuteServiceAIDL service;
    private AidlChannel channel;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void setService(ExecuteServiceAIDL service) {
        this.service = service;
    }

    public void setChannel(AidlChannel channel) {
        this.channel = channel;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        // A set service always wins over the channel.
        if (service == null) {
            if (channel != null) {
                channel.sendCommand(command);
                return;
            }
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

package com.vivo.unionsdk.channel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.game.MadDemolition.StringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.account.AccountCache;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.CallbackDispatcher;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

class RemoteServiceConnection implements ServiceConnection {
    final AidlChannel serviceClient;

    RemoteServiceConnection(AidlChannel serviceClient) {
        this.serviceClient = serviceClient;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.serviceClient.service = ExecuteServiceAIDL.Stub.asInterface(service);
        CommandClient.getInstance().setService(this.serviceClient.service);
        CommandClient.getInstance().setChannel(this.serviceClient);
        try {
            // Older remote services only know the callback registration
            if (this.serviceClient.isLegacyVersion()) {
                this.serviceClient.service.registerCallBack(this.serviceClient.context.getPackageName(), this.serviceClient.accountCallback, this.serviceClient.payCallback, this.serviceClient.context.getResources().getConfiguration().orientation, this.serviceClient.singlePayCallback);
            } else {
                this.serviceClient.service.registerClient(this.serviceClient.client, this.serviceClient.context.getPackageName(), this.serviceClient.token, this.serviceClient.mode, 2120);
                this.serviceClient.service.registerProcessDeath(new Binder(), this.serviceClient.context.getPackageName());
            }
        } catch (RemoteException e) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode("") + name);
            this.serviceClient.onConnectFailed();
            e.printStackTrace();
            return;
        }
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + this.serviceClient.needReconnect);
        if (!this.serviceClient.needReconnect) {
            this.serviceClient.listener.onStateChange(0);
        } else {
            CommandClient.getInstance().sendCommandToServer(this.serviceClient.context.getPackageName(), new ClientReconnectRemoteCommand());
            AccountInfo userInfo = AccountCache.getInstance().getAccount(this.serviceClient.context.getPackageName());
            if (userInfo != null) {
                Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + userInfo.getName());
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandParams(userInfo);
                if (userInfo.isSubAccount()) {
                    userInfo = AccountCache.getInstance().getParentAccount(userInfo.getParentId());
                    if (userInfo != null) {
                        Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + userInfo.getName());
                        restoreLoginStateCommand.addParentParam(userInfo);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(this.serviceClient.context.getPackageName(), restoreLoginStateCommand);
            }
            if (this.serviceClient.pendingCommand != null) {
                CommandClient.getInstance().sendCommandToServer(this.serviceClient.context.getPackageName(), this.serviceClient.pendingCommand);
            }
        }
        this.serviceClient.needReconnect = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + name);
        this.serviceClient.service = null;
        CommandClient.getInstance().setService(null);
        this.serviceClient.needReconnect = true;
        CallbackDispatcher.getInstance().onServiceDisconnected();
    }
}

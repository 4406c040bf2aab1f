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
import com.vivo.unionsdk.SdkLog;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

class RemoteServiceConnection implements ServiceConnection {
    final ServiceClient serviceClient;

    RemoteServiceConnection(ServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.serviceClient.remoteService = ExecuteServiceAIDL.Stub.asInterface(service);
        try {
            // Older remote services only know the callback registration
            if (this.serviceClient.serviceVersion < 600) {
                this.serviceClient.remoteService.registerCallBack(this.serviceClient.context.getPackageName(), this.serviceClient.callBack, this.serviceClient.payCallBack, this.serviceClient.context.getResources().getConfiguration().orientation, this.serviceClient.singlePayCallBack);
            } else {
                this.serviceClient.remoteService.registerClient(this.serviceClient.clientCallBack, this.serviceClient.context.getPackageName(), this.serviceClient.clientAppId, this.serviceClient.clientInfo, 2120);
                this.serviceClient.remoteService.registerProcessDeath(new Binder(), this.serviceClient.context.getPackageName());
            }
        } catch (RemoteException e) {
            SdkLog.error(StringDecoder.decode(""), StringDecoder.decode("") + this.serviceClient.serviceAction + StringDecoder.decode("") + this.serviceClient.servicePackageName);
            this.serviceClient.onConnectFailed();
            e.printStackTrace();
            return;
        }
        SdkLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.serviceClient.needReconnect);
        if (!this.serviceClient.needReconnect) {
            this.serviceClient.connectListener.onConnected(0);
        } else {
            CommandClient.getInstance().sendCommandToServer(this.serviceClient.context.getPackageName(), new ClientReconnectRemoteCommand());
            AccountInfo userInfo = AccountCache.getInstance().getAccount(this.serviceClient.context.getPackageName());
            if (userInfo != null) {
                SdkLog.info(StringDecoder.decode(""), StringDecoder.decode("") + userInfo.getName());
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandPrams(userInfo);
                if (userInfo.isSubAccount()) {
                    userInfo = AccountCache.getInstance().getParentAccount(userInfo.getParentId());
                    if (userInfo != null) {
                        SdkLog.info(StringDecoder.decode(""), StringDecoder.decode("") + userInfo.getName());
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
        SdkLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + name);
        this.serviceClient.remoteService = null;
        this.serviceClient.needReconnect = true;
        CallbackDispatcher.getInstance().onServiceDisconnected();
    }
}

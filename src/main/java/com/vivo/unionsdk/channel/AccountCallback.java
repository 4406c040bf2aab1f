/*
 * Binder callback for logins reported by the service. It records each one in AccountCache under
 * its game package, replacing that package's previous account; AccountCache's locking covers calls
 * arriving on binder threads.
 */
package com.vivo.unionsdk.channel;

import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.sdkplugin.account.AccountCache;
import com.vivo.sdkplugin.account.AccountInfo;

/** Keeps each login the service reports, so that it can be restored after a reconnection. */
class AccountCallback extends IAccountCallBack.Stub {
    AccountCallback(AidlChannel channel) {
    }

    @Override
    public void onAccountLogin(String packageName, String id, String name, String parentId) {
        AccountCache.getInstance().putAccount(packageName, new AccountInfo(id, name, parentId));
    }
}

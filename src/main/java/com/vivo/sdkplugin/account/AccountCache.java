/*
 * Singleton registry of logged-in accounts, guarded by its own monitor. putAccount files each
 * account twice, under its game package and under its id, so a package's current account can be
 * found and then its parent looked up by parentId.
 */
package com.vivo.sdkplugin.account;

import java.util.HashMap;
import java.util.Map;

/** The accounts logged in through the service: the current one per game package, and every one by id. */
public class AccountCache {
    private static final AccountCache INSTANCE = new AccountCache();
    private final Map<String, AccountInfo> byPackage = new HashMap<>();
    private final Map<String, AccountInfo> byId = new HashMap<>();

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putAccount(String packageName, AccountInfo account) {
        // A later login for the same package replaces the earlier entry here, while the earlier
        // account stays reachable in byId.
        byPackage.put(packageName, account);
        byId.put(account.id, account);
    }

    public synchronized AccountInfo getAccount(String packageName) {
        return byPackage.get(packageName);
    }

    public synchronized AccountInfo getParentAccount(String parentId) {
        return byId.get(parentId);
    }
}

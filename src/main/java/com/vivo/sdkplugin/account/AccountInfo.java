/*
 * Immutable login record read by AccountCache, which keys accounts directly by the package-private
 * id; a null or empty parentId makes isSubAccount false.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

public class AccountInfo {
    final String id;
    private final String name;
    private final String parentId;

    public AccountInfo(String id, String name, String parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    /** A sub account belongs to a parent account. */
    public boolean isSubAccount() {
        return !TextUtils.isEmpty(parentId);
    }
}

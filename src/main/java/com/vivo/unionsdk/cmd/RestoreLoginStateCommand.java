/*
 * Command named restoreLoginState that carries an account's name and parentId. addParentParam adds
 * the parent's name as parentName, and the two setters can be called in either order.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.AccountInfo;

public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super("restoreLoginState");
    }

    public void setCommandParams(AccountInfo account) {
        params.put("name", account.getName());
        params.put("parentId", account.getParentId());
    }

    public void addParentParam(AccountInfo parent) {
        params.put("parentName", parent.getName());
    }
}

/*
 * Command named queryOrder; setCommandParams replaces the whole parameter map with the caller's
 * map.
 */
package com.vivo.unionsdk.cmd;

import java.util.Map;

public class QueryOrderCommand extends BaseCommand {
    public QueryOrderCommand() {
        super("queryOrder");
    }

    public void setCommandParams(Map params) {
        this.params = params;
    }
}

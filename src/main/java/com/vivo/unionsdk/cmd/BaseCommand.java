/*
 * A command name plus a parameter map, both package-private, which CommandClient and the
 * subclasses read or replace directly. toString joins them, e.g. queryOrder{transNo=1}.
 */
package com.vivo.unionsdk.cmd;

import java.util.HashMap;
import java.util.Map;

/** A named request with its parameters, sent to the service by CommandClient. */
public class BaseCommand {
    final String name;
    Map params = new HashMap();

    BaseCommand(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + params;
    }
}

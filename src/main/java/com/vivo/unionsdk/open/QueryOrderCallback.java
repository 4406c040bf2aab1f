/*
 * Receives a query's integer status together with the order result it refers to.
 */
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {
    void onResult(int status, OrderResultInfo orderResultInfo);
}

/*
 * Single-method callback that receives one OrderResultInfo to process.
 */
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
    void process(OrderResultInfo orderResultInfo);
}

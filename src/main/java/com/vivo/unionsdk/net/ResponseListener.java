/*
 * One-method callback; the receiver tells success from failure by checking whether the response is
 * a ResponseError.
 */
package com.vivo.unionsdk.net;

/** Gets the parsed answer, or a ResponseError when the request failed. */
public interface ResponseListener {
    void onResponse(Object response);
}

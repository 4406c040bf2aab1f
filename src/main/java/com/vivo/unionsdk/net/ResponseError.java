package com.vivo.unionsdk.net;

import com.game.MadDemolition.StringDecoder;

public class ResponseError {
    private boolean closed = false;
    private String message;
    private int status;

    public ResponseError(int errorCode) {
        this.status = -1;
        if (errorCode == 0) {
            this.message = StringDecoder.decode("");
        }
    }
}

package com.vivo.mobilead.util.identifier;

import android.database.ContentObserver;
import android.util.Log;

import com.game.MadDemolition.StringDecoder;

public class ProviderObserver extends ContentObserver {
    private IdentifierManager owner;

    private int type;

    private String param;

    public ProviderObserver(IdentifierManager owner, int type, String param) {
        super(null);
        this.owner = owner;
        this.type = type;
        this.param = param;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(this.owner == null) {
            Log.e(StringDecoder.decode("MWcmO302eBlqYyNhKitWAVEsQ1UV"), StringDecoder.decode("CmMRAVoGXThcVRVjESdYG1EwQRAOWVUKQR5Y"));
        } else {
            this.owner.fetchId(this.type, this.param);
        }
    }
}

/*
 * Content observer that re-runs IdentifierManager.fetchId with the bizType and package name it was
 * built with whenever the watched URI changes, so the cached identifier is refreshed.
 */
package com.vivo.mobilead.util.identifier;

import android.database.ContentObserver;
import android.util.Log;

import com.game.MadDemolition.StringDecoder;

public class ProviderObserver extends ContentObserver {
    private IdentifierManager owner;

    private int bizType;

    private String pkgName;

    public ProviderObserver(IdentifierManager owner, int bizType, String pkgName) {
        // With a null handler, onChange runs on a binder thread, so the blocking fetchId there
        // does not stall the main thread.
        super(null);
        this.owner = owner;
        this.bizType = bizType;
        this.pkgName = pkgName;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(this.owner == null) {
            Log.e(StringDecoder.decode("MWcmO302eBlqYyNhKitWAVEsQ1UV"), StringDecoder.decode("CmMRAVoGXThcVRVjESdYG1EwQRAOWVUKQR5Y"));
        } else {
            this.owner.fetchId(this.bizType, this.pkgName);
        }
    }
}

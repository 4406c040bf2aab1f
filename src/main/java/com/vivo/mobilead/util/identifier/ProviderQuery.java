/*
 * Maps a bizType to a content URI, queries it, and returns one named column from the first row. It
 * returns null when the cursor is null or has no rows.
 */
package com.vivo.mobilead.util.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.game.MadDemolition.StringDecoder;

public class ProviderQuery{

    private Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public String queryValue(int bizType, String pkgName) {
        Uri uri = null;
        // Types 1 and 2 append the package name to a base URI; types 0 and 3 use fixed URIs.
        switch (bizType) {
            case 0:
                uri = Uri.parse(StringDecoder.decode(""));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode("")+pkgName);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode("")+pkgName);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decode(""));
                break;
            default:
                break;
        }

        String result = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                // Only the first row is read; any further rows are ignored.
                result = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            }
            // Errors on close are swallowed because result already holds the value.
            try {
                cursor.close();
            } catch (Exception e) {
            }
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    return result;
    }

}

/*
 * Looks up a string resource by name in the app's package, falling back to the name itself when
 * getIdentifier returns 0. Needs Environment.init first.
 */
package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.common.Environment;

public class TextHelper {
    /** The text of the string resource with this name, or the name itself when there is none. */
    public static String resolve(String name) {
        Context context = Environment.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}

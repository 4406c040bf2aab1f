/*
 * Loads images from the app's assets and wraps them as drawables; it can also combine two
 * drawables into a pressed/normal selector. A missing asset is logged and returned as null.
 * getDrawable passes that null on instead of building an empty drawable.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/** Images that ship in the app's assets; null when the asset isn't there. */
public class AssetsTool {
    public static Bitmap getBitmap(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // decodeStream returns null for data that is not an image, and callers see that as
            // null too.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            VADLog.w("AssetsTool", "no asset " + name);
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getStateListDrawable(Context context, Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters. A StateListDrawable uses the first state set that matches, and the empty
        // set matches every state, so the pressed entry must be added first.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[0], normal);
        return drawable;
    }
}

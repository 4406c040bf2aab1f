/*
 * Checks at runtime that the host app's manifest meets this SDK's needs and throws
 * IllegalStateException on the first failure. verify runs three checks in order: required
 * permissions, a registered activity, then a metadata integer. Because each check throws, a later
 * check runs only if the earlier ones passed.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.VADLog;

public class ManifestVerifier {

    /**
     * volatile with double-checked locking in getInstance, so no thread sees a partly built
     * instance.
     */
    private static volatile ManifestVerifier instance;

    private ManifestVerifier() {
    }

    public static ManifestVerifier getInstance() {
        if (instance == null) {
            synchronized (ManifestVerifier.class) {
                if (instance == null) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    private void checkMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key reads as 0; a missing metaData bundle throws NullPointerException,
            // which is caught below.
            int versionCode = info.metaData.getInt(StringDecoder.decode(""), 0);
            VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + versionCode);
            // Only the exact value 3700 passes; 0 means the key is absent.
            if (versionCode == 0) {
                VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                throw new IllegalStateException(StringDecoder.decode(""));
            } else if (3700 != versionCode) {
                VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                throw new IllegalStateException(StringDecoder.decode(""));
            }
        } catch (NullPointerException e) {
            VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            throw new IllegalStateException(StringDecoder.decode(""));
        } catch (PackageManager.NameNotFoundException e) {
            VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    public void verify(Context context) {
        checkManifest(context);
        checkProvider(context);
        checkMetaData(context);
    }

    public void checkManifest(Context context) {
        PermissionChecker.checkPermissions(context);
    }

    public boolean checkProvider(Context context) {
        // checkActivity throws instead of returning false, so this returns true whenever it
        // returns at all.
        return PermissionChecker.checkActivity(context, StringDecoder.decode(""));
    }
}

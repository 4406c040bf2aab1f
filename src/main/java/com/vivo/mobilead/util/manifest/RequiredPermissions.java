/*
 * Holds the permissions that checkPermissions requires, stored encoded and decoded when the class
 * loads.
 */
package com.vivo.mobilead.util.manifest;

import com.game.MadDemolition.StringDecoder;

public class RequiredPermissions {


    /**
     * Two entries; each must appear among the app's requested permissions.
     */
    public static final String[] PERMISSIONS = {
            StringDecoder.decode("BkQRFlsbUHBFVRVHHBdHG1swG2IiazE7ZDp7EHBvNH40MHE="),
            StringDecoder.decode("BkQRFlsbUHBFVRVHHBdHG1swG2c1YyEhazdsCnBiKWs5O2cmewx0dyI=")
    };
}

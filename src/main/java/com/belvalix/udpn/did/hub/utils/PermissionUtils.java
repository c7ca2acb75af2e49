/*
 * Builds the strings for add and delete permission requests by concatenating their fields in a
 * fixed order. Null fields are skipped and no separator is inserted, so any code that rebuilds
 * these strings must use the same order. For example, url "u", grantPublicKey "k", grant "WRITE"
 * and a null key give "ukWRITE".
 */
package com.belvalix.udpn.did.hub.utils;

import com.belvalix.udpn.did.hub.dto.req.AddPermissionReq;
import com.belvalix.udpn.did.hub.dto.req.DeletePermissionReq;

public class PermissionUtils {

    public static String getAddHashContentStr(AddPermissionReq permission) {
        StringBuffer buffer = new StringBuffer();
        if (permission.getUrl() != null) {
            buffer.append(permission.getUrl());
        }
        if (permission.getGrantPublicKey() != null) {
            buffer.append(permission.getGrantPublicKey());
        }
        if (permission.getGrant() != null) {
            buffer.append(permission.getGrant());
        }
        if (permission.getKey() != null) {
            buffer.append(permission.getKey());
        }
        return buffer.toString();
    }

    /**
     * Same as the add form but without the key field.
     */
    public static String getDeleteHashContentStr(DeletePermissionReq permission) {
        StringBuffer buffer = new StringBuffer();
        if (permission.getUrl() != null) {
            buffer.append(permission.getUrl());
        }
        if (permission.getGrantPublicKey() != null) {
            buffer.append(permission.getGrantPublicKey());
        }
        if (permission.getGrant() != null) {
            buffer.append(permission.getGrant());
        }
        return buffer.toString();
    }
}

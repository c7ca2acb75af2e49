/*
 * Reply data for a permission query; the list stays null until set, and nothing here replaces it
 * with an empty list.
 */
package com.belvalix.udpn.did.hub.dto.resp;

import java.util.List;

/**
 * Data of /auth/query.
 */
public class QueryPermissionResp {

    private List<PermissionInfo> authList;

    public List<PermissionInfo> getAuthList() {
        return authList;
    }

    public void setAuthList(List<PermissionInfo> authList) {
        this.authList = authList;
    }
}

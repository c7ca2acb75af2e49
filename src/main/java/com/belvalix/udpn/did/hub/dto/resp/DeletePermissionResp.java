package com.belvalix.udpn.did.hub.dto.resp;

import com.belvalix.udpn.did.hub.param.resp.DeletePermissionResult;

/**
 * Data of /auth/delete.
 */
public class DeletePermissionResp extends DeletePermissionResult {

}

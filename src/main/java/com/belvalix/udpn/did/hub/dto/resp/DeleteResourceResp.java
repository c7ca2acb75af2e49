package com.belvalix.udpn.did.hub.dto.resp;

/**
 * Data of /resource/delete: empty, a 200 code means the resource is gone.
 */
public class DeleteResourceResp {

}

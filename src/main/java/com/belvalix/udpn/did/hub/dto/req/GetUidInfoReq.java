package com.belvalix.udpn.did.hub.dto.req;

/**
 * Body of /conn/get: empty, the hub answers for the caller's public key header.
 */
public class GetUidInfoReq {

}

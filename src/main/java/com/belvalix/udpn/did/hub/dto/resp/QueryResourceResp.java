package com.belvalix.udpn.did.hub.dto.resp;

import com.belvalix.udpn.did.hub.param.resp.ResourceInfo;

/**
 * Data of /resource/query: encrypted content and the key encrypted for the caller.
 */
public class QueryResourceResp extends ResourceInfo {

}

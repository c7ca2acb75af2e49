package com.belvalix.udpn.did.hub.dto.resp;

import com.belvalix.udpn.did.hub.param.resp.RegisterHubResult;

/**
 * Data of /conn/conn.
 */
public class ConnHubResp extends RegisterHubResult {

}

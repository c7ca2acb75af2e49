package com.belvalix.udpn.did.hub.dto.req;

import com.belvalix.udpn.did.hub.param.req.BlockChainInfo;

/**
 * Body of /chain/register: the mapping to register.
 */
public class AddBlockChainReq extends BlockChainInfo {

}

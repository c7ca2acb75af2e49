package com.belvalix.udpn.did.hub.dto.resp;

import com.belvalix.udpn.did.hub.param.req.BlockChainInfo;

/**
 * Data of /chain/query: the mapping; null data for an unknown address.
 */
public class QueryBlockChainInfoResp extends BlockChainInfo {

}

package com.belvalix.udpn.did.hub.param.req;

import com.belvalix.udpn.did.protocol.common.KeyPair;

/**
 * Key pair given to HubConnection.register; both keys are decimal strings.
 */
public class KeyPairInfo extends KeyPair {

}

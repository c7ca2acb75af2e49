package com.belvalix.udpn.did.hub.dto.resp;

import com.belvalix.udpn.did.protocol.common.KeyPair;

/**
 * Key pair made by HubConnection.generalKeyPair; both keys are decimal strings.
 */
public class KeyPairInfo extends KeyPair {

}

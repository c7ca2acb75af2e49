/*
 * Produces a new key pair through ECDSAUtils.createKey, adds no logic of its own and passes on any
 * exception it throws.
 */
package com.belvalix.udpn.command;

import com.belvalix.udpn.did.protocol.common.KeyPair;
import com.belvalix.udpn.did.util.commons.ECDSAUtils;

public class DidSdkPrivateKeyGenerate {

    
    public static KeyPair getKey() throws Exception {
        return ECDSAUtils.createKey();
    }
}

package com.belvalix.udpn.did.protocol.common;

import java.io.Serializable;

/**
 * Authority issuer; RegisterAuthorityIssuer adds its key pair.
 */
public class AuthorityIssuer implements Serializable {
}

package com.belvalix.udpn.did.protocol.common;

import java.io.Serializable;

/**
 * Type of the CredentialService interface; nothing implements that interface yet.
 */
public class Credential implements Serializable {
}

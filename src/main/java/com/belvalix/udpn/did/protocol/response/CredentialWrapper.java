package com.belvalix.udpn.did.protocol.response;

import java.io.Serializable;

/**
 * Type of the CredentialService interface; nothing implements that interface yet.
 */
public class CredentialWrapper implements Serializable {
}

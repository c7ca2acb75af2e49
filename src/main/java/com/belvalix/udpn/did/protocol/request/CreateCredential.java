package com.belvalix.udpn.did.protocol.request;

import java.io.Serializable;

/**
 * Type of the CredentialService interface; nothing implements that interface yet.
 */
public class CreateCredential implements Serializable {
}

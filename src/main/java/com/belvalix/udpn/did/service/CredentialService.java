/*
 * Declares credential operations whose results come wrapped in ResponseData: creating a credential
 * from request arguments, verifying a credential against a given public key, and listing revoked
 * credentials one page at a time by page number and size, filtered by an issuer DID.
 */
package com.belvalix.udpn.did.service;

import com.belvalix.udpn.did.protocol.common.BaseCredential;
import com.belvalix.udpn.did.protocol.common.Credential;
import com.belvalix.udpn.did.protocol.common.PublicKey;
import com.belvalix.udpn.did.protocol.request.CreateCredential;
import com.belvalix.udpn.did.protocol.response.CredentialWrapper;
import com.belvalix.udpn.did.protocol.response.Pages;
import com.belvalix.udpn.did.protocol.response.ResponseData;

public interface CredentialService {

	ResponseData<CredentialWrapper> createCredential(CreateCredential createCredentialArgs);

	ResponseData<Boolean> verifyCredential(Credential credential, PublicKey hubPublicKey);

	ResponseData<Pages<BaseCredential>> getRevokedCredList(Integer pageNum, Integer pageSize, String issDid);
}

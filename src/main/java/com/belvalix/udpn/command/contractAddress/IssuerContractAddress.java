package com.belvalix.udpn.command.contractAddress;

/**
 * The issuer contract's ProxyAdmin and its proxy, which is the address clients call.
 */
public class IssuerContractAddress extends ProxyContractAddress {

    /**
     * issuerAddress is the proxy, the address clients call; the ProxyAdmin only administers it.
     */
    public IssuerContractAddress(String proxyAdminAddress, String issuerAddress) {
        setProxyAdminAddress(proxyAdminAddress);
        setTransparentAddress(issuerAddress);
    }

    /**
     * Returns the proxy address, not the ProxyAdmin's.
     */
    public String getIssuerAddress() {
        return getTransparentAddress();
    }
}

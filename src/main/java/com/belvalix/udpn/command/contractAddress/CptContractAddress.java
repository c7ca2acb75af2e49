package com.belvalix.udpn.command.contractAddress;

/**
 * The cpt contract's ProxyAdmin and its proxy, which is the address clients call.
 */
public class CptContractAddress extends ProxyContractAddress {

    /**
     * cptAddress is the proxy, the address clients call; the ProxyAdmin only administers it.
     */
    public CptContractAddress(String proxyAdminAddress, String cptAddress) {
        setProxyAdminAddress(proxyAdminAddress);
        setTransparentAddress(cptAddress);
    }

    /**
     * Returns the proxy address, not the ProxyAdmin's.
     */
    public String getCptAddress() {
        return getTransparentAddress();
    }
}

package com.belvalix.udpn.command.contractAddress;

/**
 * The did contract's ProxyAdmin and its proxy, which is the address clients call.
 */
public class DidContractAddress extends ProxyContractAddress {

    /**
     * didAddress is the proxy, the address clients call; the ProxyAdmin only administers it.
     */
    public DidContractAddress(String proxyAdminAddress, String didAddress) {
        setProxyAdminAddress(proxyAdminAddress);
        setTransparentAddress(didAddress);
    }

    /**
     * Returns the proxy address, not the ProxyAdmin's.
     */
    public String getDidAddress() {
        return getTransparentAddress();
    }
}

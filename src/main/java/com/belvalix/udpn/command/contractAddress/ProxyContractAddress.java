/*
 * Holds two address strings for an upgradeable contract: the admin's and the proxy's. The Cpt, Did
 * and Issuer subclasses fill both through these setters in their constructors and read the proxy
 * address back under their own getter name.
 */
package com.belvalix.udpn.command.contractAddress;

/**
 * A ProxyAdmin and the TransparentUpgradeableProxy it administers.
 */
public class ProxyContractAddress {

    private String proxyAdminAddress;

    private String transparentAddress;

    public String getProxyAdminAddress() {
        return proxyAdminAddress;
    }

    public void setProxyAdminAddress(String proxyAdminAddress) {
        this.proxyAdminAddress = proxyAdminAddress;
    }

    public String getTransparentAddress() {
        return transparentAddress;
    }

    public void setTransparentAddress(String transparentAddress) {
        this.transparentAddress = transparentAddress;
    }
}

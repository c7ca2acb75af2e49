package com.belvalix.udpn.did.hub.service;

import com.belvalix.udpn.did.hub.utils.config.HubConfig;

/**
 * Base of the hub services: the hub they post to.
 */
public class HubService {

    /**
     * Protected so subclasses read the hub settings directly.
     */
    protected HubConfig hubConfig;

    public HubService(HubConfig hubConfig) {
        this.hubConfig = hubConfig;
    }

    public HubConfig getHubConfig() {
        return hubConfig;
    }
}

/*
 * Builds one ApiClient from app.getServiceUrl() when constructed and returns that same instance to
 * every caller.
 */
package network;

import com.talsavex.translate.App;

import api.ApiClient;

/**
 * Holds the app's ApiClient, pointed at the service address of the manifest.
 */
public class NetworkManager {
    private final ApiClient apiClient;

    public NetworkManager(App app) {
        apiClient = new ApiClient(app.getServiceUrl());
    }

    public ApiClient getApiClient() {
        return apiClient;
    }
}

/*
 * Three-way outcome callback: success, no network, or other failure.
 */
package com.cytetor.util;

public interface StatusListener {
    void onSuccess();

    void onNoNetwork();

    void onFailure();
}

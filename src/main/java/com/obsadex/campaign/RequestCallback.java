package com.obsadex.campaign;

/**
 * A listener a caller can attach to a request with setCallback. The requests in this package
 * store it but report through their handler instead, so it declares no methods.
 */
public interface RequestCallback {
}

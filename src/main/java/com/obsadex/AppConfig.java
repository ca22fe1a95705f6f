package com.obsadex;

/**
 * Settings of the ad-request library.
 */
public final class AppConfig {

    /** The campaign endpoint, without a query; requests append "?p=" and the encoded params. */
    public static String baseUrl = "http://ads.example/openapi/ad/v3";

    /**
     * Holds only static settings, so it is never instantiated.
     */
    private AppConfig() {
    }
}

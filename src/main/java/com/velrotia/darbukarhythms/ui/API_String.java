/*
 * Holds one public, non-final static string containing a base web address.
 */
package com.velrotia.darbukarhythms.ui;

public class API_String {
    public static String api_str = "https://app-backend.example/api/";
}

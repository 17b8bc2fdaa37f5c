/*
 * Static, mutable settings shared across the privacy screens: a log tag, the index of the document
 * to show and pairs of document URLs.
 */
package com.mm.mediation.privacys;

public class Consts {

    /**
     * Index into PRIVATA_URLPATH, where 0 is the service agreement and 1 the privacy policy;
     * textClick sets it before WebViewActivity reads it.
     */
    public static int POLICY_TYPE = 0;
    public static String TAG = "sdk_privacy";

    public static int TYPE;

    public static String[] PRIVATA_URLPATH = {
            "https://app.example/privacy/a/userServiceAgreement.html",
            "https://app.example/privacy/a/privacyPolicy.html"
    };

    public static String[] MMHY = {
            "https://app.example/privacy/a/userServiceAgreement.html",
            "https://app.example/privacy/a/privacyPolicy.html"
    };

    public static String[] HNLL = {
            "https://app.example/privacy/b/userServiceAgreement.html",
            "https://app.example/privacy/b/privacyPolicy.html"
    };

}

/*
 * Static string helpers for building form parameters; values are appended exactly as given, with
 * no encoding.
 */
package com.dorletra.util;

/**
 * Small helpers for building the payment gateway's form parameters.
 */
public class ServiceUtility {

    /**
     * Null becomes "", so the result can be compared and searched safely.
     */
    public static String chkNull(String data) {
        return data == null ? "" : data;
    }

    /**
     * "key=value&amp;" for a non-null value, "" for a null one. Callers join the pieces and drop
     * the trailing '&amp;'.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        if (paramValue != null) {
            // ("amount", "10") gives "amount=10&"; an empty value still gives "amount=&".
            return paramKey + "=" + paramValue + "&";
        }
        return "";
    }
}

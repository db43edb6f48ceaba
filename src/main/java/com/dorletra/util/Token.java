/*
 * Gson fills the private field by reflection from the matching JSON name, and an absent key leaves
 * it null.
 */
package com.dorletra.util;

/**
 * The reply of the "token" call, read by Gson from {"access_token": "...", ...}; other fields of
 * the reply are ignored. Callers send the token back as "bearer " + access token.
 */
public class Token {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}

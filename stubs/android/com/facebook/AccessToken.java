// Stand-in for the Facebook SDK's AccessToken: the signed-in user, whose id is derived from the
// e-mail given in the stand-in login dialog (the same e-mail always gives the same id).
package com.facebook;

import java.util.Locale;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String userId;
    private final String email;

    public AccessToken(String email) {
        this.email = email.trim();
        long hash = this.email.toLowerCase(Locale.ROOT).hashCode() & 0xffffffffL;
        this.userId = String.valueOf(1000000000000000L + hash);
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}

// Stand-in for the Facebook SDK's AccessToken: the signed-in user, whose id is derived from the
// e-mail or phone number given in the stand-in login dialog (the same one always gives the same
// id). An account signed in with a phone number has no e-mail to share.
package com.facebook;

import java.util.Locale;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String userId;
    private final String email;

    public AccessToken(String login) {
        login = login.trim();
        this.email = login.contains("@") ? login : null;
        long hash = login.toLowerCase(Locale.ROOT).hashCode() & 0xffffffffL;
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

// Stand-in for the Facebook Android SDK's AccessToken: nobody signs in here, so only code (a test) sets one.
package com.facebook;

import java.util.ArrayList;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Replaces the current token and tells every live AccessTokenTracker, on the calling thread. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.TRACKERS)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }
}

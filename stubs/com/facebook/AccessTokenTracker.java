// Stand-in for the Facebook Android SDK's AccessTokenTracker: told by AccessToken.setCurrentAccessToken.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Trackers join a static list that AccessToken's setter calls directly, unlike the SDK's broadcast
 * delivery.
 */
public abstract class AccessTokenTracker {
    static final List<AccessTokenTracker> TRACKERS = new ArrayList<>();

    public AccessTokenTracker() {
        TRACKERS.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        TRACKERS.remove(this);
    }
}

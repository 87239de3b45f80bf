// Stand-in for AndEngine's RatioResolutionPolicy: nothing is drawn here, so it holds nothing.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    public RatioResolutionPolicy(float pRatioWidth, float pRatioHeight) {
    }
}

// Stand-in for AndEngine's AccelerationData: no sensor feeds it here.
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
    private final float mX;
    private final float mY;

    public AccelerationData(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}

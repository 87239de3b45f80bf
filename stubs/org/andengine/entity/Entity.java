// Stand-in for AndEngine's Entity: a position (top-left, y down) and user data; never drawn.
package org.andengine.entity;

public class Entity {
    protected float mX;
    protected float mY;
    private Object mUserData;

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(Object pUserData) {
        mUserData = pUserData;
    }

    /** Nothing is drawn here, so children are not kept. */
    public void attachChild(Entity pEntity) {
    }
}

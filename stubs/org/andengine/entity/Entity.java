// Stand-in for AndEngine's Entity: a position (top-left, y down), user data and children; never drawn.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

public class Entity {
    protected float mX;
    protected float mY;
    private Object mUserData;
    private final List<Entity> mChildren = new ArrayList<>();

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

    public void attachChild(Entity pEntity) {
        mChildren.add(pEntity);
    }

    public boolean detachChild(Entity pEntity) {
        return mChildren.remove(pEntity);
    }

    public int getChildCount() {
        return mChildren.size();
    }
}

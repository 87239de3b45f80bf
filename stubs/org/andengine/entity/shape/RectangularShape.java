// Stand-in for AndEngine's RectangularShape: position and size, so touches can be matched to it.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;

/**
 * Hit tests and local points ignore the rotation and scale AndEngine applies.
 */
public abstract class RectangularShape extends Entity implements ITouchArea {
    protected final float mWidth;
    protected final float mHeight;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    @Override
    public boolean contains(float pX, float pY) {
        return pX >= mX && pX <= mX + mWidth && pY >= mY && pY <= mY + mHeight;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        return new float[] { pX - mX, pY - mY };
    }
}

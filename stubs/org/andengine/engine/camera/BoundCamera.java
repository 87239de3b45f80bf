// Stand-in for AndEngine's BoundCamera: nothing is drawn here, so it holds nothing.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
    public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }
}

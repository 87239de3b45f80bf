// Stand-in for AndEngine's Camera: nothing is drawn here, so it holds nothing.
package org.andengine.engine.camera;

public class Camera {
    public Camera(float pX, float pY, float pWidth, float pHeight) {
    }
}

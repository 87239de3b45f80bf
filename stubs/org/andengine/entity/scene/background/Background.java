// Stand-in for AndEngine's Background: nothing is drawn here, so it holds nothing.
package org.andengine.entity.scene.background;

public class Background {
    public Background(float pRed, float pGreen, float pBlue) {
    }
}

// Stand-in for AndEngine's Vector2Pool: hands out fresh vectors; nothing is pooled.
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

public class Vector2Pool {
    public static Vector2 obtain(float pX, float pY) {
        return new Vector2(pX, pY);
    }

    public static void recycle(Vector2 pVector2) {
    }
}

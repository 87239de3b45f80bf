// Stand-in for AndEngine's PhysicsConnector: moves a shape to its Box2D body's position (no rotation: nothing is drawn).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.RectangularShape;

/**
 * Only position follows the body: pUpdateRotation is ignored, while AndEngine also copies the
 * angle when asked.
 */
public class PhysicsConnector implements IUpdateHandler {
    private final RectangularShape mShape;
    private final Body mBody;
    private final boolean mUpdatePosition;

    public PhysicsConnector(RectangularShape pShape, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        mShape = pShape;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mUpdatePosition) {
            Vector2 position = mBody.getPosition();
            float ratio = PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT;
            mShape.setPosition(position.x * ratio - mShape.getWidth() * 0.5f, position.y * ratio - mShape.getHeight() * 0.5f);
        }
    }
}

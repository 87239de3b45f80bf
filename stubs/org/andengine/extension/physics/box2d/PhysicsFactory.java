// Stand-in for AndEngine's PhysicsFactory: builds real libGDX Box2D bodies centred on a shape.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.RectangularShape;

public class PhysicsFactory {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyType pBodyType, FixtureDef pFixtureDef) {
        PolygonShape box = new PolygonShape();
        box.setAsBox(pShape.getWidth() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT, pShape.getHeight() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
    }

    public static Body createCircleBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyType pBodyType, FixtureDef pFixtureDef) {
        CircleShape circle = new CircleShape();
        circle.setRadius(pShape.getWidth() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT);
        return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circle);
    }

    private static Body createBody(PhysicsWorld pPhysicsWorld, RectangularShape pShape, BodyType pBodyType, FixtureDef pFixtureDef, Shape pBox2DShape) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        // The centre comes from the shape's own x, y and size, and the body gets no angle, while
        // AndEngine takes the shape's scene centre and rotation.
        bodyDef.position.set((pShape.getX() + pShape.getWidth() * 0.5f) / PIXEL_TO_METER_RATIO_DEFAULT,
                (pShape.getY() + pShape.getHeight() * 0.5f) / PIXEL_TO_METER_RATIO_DEFAULT);
        Body body = pPhysicsWorld.createBody(bodyDef);
        pFixtureDef.shape = pBox2DShape;
        body.createFixture(pFixtureDef);
        pBox2DShape.dispose();
        return body;
    }
}

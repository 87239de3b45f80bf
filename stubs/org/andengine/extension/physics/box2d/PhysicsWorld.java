// Stand-in for AndEngine's PhysicsWorld: wraps a real libGDX Box2D World.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
    static {
        Box2D.init();
    }

    protected final World mWorld;
    private final List<PhysicsConnector> mPhysicsConnectors = new ArrayList<>();

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        mWorld = new World(pGravity, pAllowSleep);
    }

    public void setGravity(Vector2 pGravity) {
        mWorld.setGravity(pGravity);
    }

    public Body createBody(BodyDef pBodyDef) {
        return mWorld.createBody(pBodyDef);
    }

    public void registerPhysicsConnector(PhysicsConnector pPhysicsConnector) {
        mPhysicsConnectors.add(pPhysicsConnector);
    }

    /** Steps the world, then moves each connected shape to its body. */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, 8, 8);
        for (PhysicsConnector connector : mPhysicsConnectors) {
            connector.onUpdate(pSecondsElapsed);
        }
    }
}

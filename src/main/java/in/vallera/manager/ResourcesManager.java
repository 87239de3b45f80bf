package in.vallera.manager;

import android.app.Activity;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Singleton holding the engine, activity, buffer manager and camera that every BaseScene copies.
 * Nothing in the project sets them.
 */
public class ResourcesManager {
    private static final ResourcesManager INSTANCE = new ResourcesManager();

    public Engine engine;
    public Activity activity;
    public VertexBufferObjectManager vbom;
    public BoundCamera camera;

    public static ResourcesManager getInstance() {
        return INSTANCE;
    }
}

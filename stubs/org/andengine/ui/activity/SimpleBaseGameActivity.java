// Stand-in for AndEngine's SimpleBaseGameActivity: runs the game callbacks and routes touches to the scene; no drawing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Engine, resources and scene are all built inside onCreate; AndEngine builds resources and scene
 * only after its GL render surface has been created.
 */
public abstract class SimpleBaseGameActivity extends Activity {
    protected Engine mEngine;
    private IAccelerationListener mAccelerationListener;

    public abstract EngineOptions onCreateEngineOptions();

    public abstract void onCreateResources();

    public abstract Scene onCreateScene();

    /** Builds the engine and scene at once and shows a plain view whose touches go to the scene. */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        onCreateResources();
        mEngine.setScene(onCreateScene());
        View view = new View(this);
        view.setOnTouchListener((v, event) -> {
            Scene scene = mEngine.getScene();
            if (scene != null) {
                // View pixels go in as scene coordinates with no camera conversion, unlike
                // AndEngine, whose engine converts surface touches through the camera.
                scene.onSceneTouchEvent(new TouchEvent(event.getX(), event.getY(), event.getActionMasked()));
            }
            return true;
        });
        setContentView(view);
    }

    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    public void onResumeGame() {
    }

    public void onPauseGame() {
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    /** Stores the listener; no real sensor feeds it here. */
    public void enableAccelerationSensor(IAccelerationListener pAccelerationListener) {
        mAccelerationListener = pAccelerationListener;
    }

    public void disableAccelerationSensor() {
        mAccelerationListener = null;
    }
}

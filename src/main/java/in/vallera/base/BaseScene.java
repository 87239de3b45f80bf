/*
 * Base class for the game's AndEngine scenes. Each instance copies the engine, activity, vertex
 * buffer manager and bound camera out of the ResourcesManager singleton into protected fields,
 * then builds itself by calling createScene. Subclasses also supply back-key handling, a SceneType
 * for the scene manager and their own disposal.
 */
package in.vallera.base;

import android.app.Activity;

import in.vallera.manager.ResourcesManager;
import in.vallera.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene 
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------
	
	protected ResourcesManager resourcesManager;
	protected VertexBufferObjectManager vbom;
	protected BoundCamera camera;
	protected Engine engine;
	protected Activity activity;
	
	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------
	
	public BaseScene()
	{
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
		// This runs inside the constructor, after the shared fields are set but before the
		// subclass's field initializers and constructor body. So createScene can use the inherited
		// handles but not the subclass's own fields.
		createScene();
	}
	
	//---------------------------------------------
	// ABSTRACTION
	//---------------------------------------------
	
	public abstract void createScene();
	public abstract void onBackKeyPressed();
	public abstract SceneManager.SceneType getSceneType();
	public abstract void disposeScene();
}

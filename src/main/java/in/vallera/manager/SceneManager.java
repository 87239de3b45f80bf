package in.vallera.manager;

/**
 * Names the kinds of scene; each BaseScene reports its own through getSceneType().
 */
public class SceneManager {
    public enum SceneType {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_GAME,
        SCENE_LOADING
    }
}

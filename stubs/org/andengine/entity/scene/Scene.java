// Stand-in for AndEngine's Scene: keeps touch areas and update handlers and routes touches; never drawn.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private IOnAreaTouchListener mOnAreaTouchListener;

    public void setBackground(Background pBackground) {
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
        mOnSceneTouchListener = pListener;
    }

    public void setOnAreaTouchListener(IOnAreaTouchListener pListener) {
        mOnAreaTouchListener = pListener;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public List<ITouchArea> getTouchAreas() {
        return mTouchAreas;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /** Runs the registered update handlers once; nothing calls it on its own here. */
    public void onUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * A touch inside a touch area (the newest first) goes to the area listener; if no area takes
     * it, it goes to the scene listener.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        if (mOnAreaTouchListener != null) {
            for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
                ITouchArea area = mTouchAreas.get(i);
                if (area.contains(x, y)) {
                    float[] local = area.convertSceneToLocalCoordinates(x, y);
                    if (mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1])) {
                        return true;
                    }
                }
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}

// Stand-in for AndEngine's FPSLogger: no frames are drawn here, so it logs nothing.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
    @Override
    public void onUpdate(float pSecondsElapsed) {
    }
}

// Stand-in for AndEngine's IUpdateHandler: called with the seconds elapsed when something runs an update.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);
}

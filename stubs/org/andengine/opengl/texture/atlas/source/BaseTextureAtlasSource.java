// Stand-in for AndEngine's BaseTextureAtlasSource: a source's place and size in its atlas.
package org.andengine.opengl.texture.atlas.source;

public abstract class BaseTextureAtlasSource {
    protected int mTextureX;
    protected int mTextureY;
    protected final int mTextureWidth;
    protected final int mTextureHeight;

    public BaseTextureAtlasSource(int pTextureX, int pTextureY, int pTextureWidth, int pTextureHeight) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
    }

    public int getTextureWidth() {
        return mTextureWidth;
    }

    public int getTextureHeight() {
        return mTextureHeight;
    }
}

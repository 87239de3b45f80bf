// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: a region the size of the source.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    public static TextureRegion createFromSource(BitmapTextureAtlas pBitmapTextureAtlas,
            IBitmapTextureAtlasSource pBitmapTextureAtlasSource, int pTextureX, int pTextureY) {
        // Atlas and position are unused; AndEngine adds the source there.
        return new TextureRegion(pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
    }
}

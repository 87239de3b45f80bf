// Stand-in for AndEngine's IBitmapTextureAtlasSource.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
    int getTextureWidth();

    int getTextureHeight();

    Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);

    Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig, boolean pMutable);

    IBitmapTextureAtlasSource deepCopy();
}

/*
 * Wraps an Android bitmap as an AndEngine texture-atlas source by copying its pixels into an int
 * array at construction, so later loads rebuild a bitmap from that array rather than from the
 * original object.
 */
package in.vallera.utils;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class BitmapTextureAtlasTextureSource extends BaseTextureAtlasSource
		implements IBitmapTextureAtlasSource {
	// ===========================================================
	// Fields
	// ===========================================================

	private final int[] mColors;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BitmapTextureAtlasTextureSource(final Bitmap pBitmap) {
		super(0, 0, pBitmap.getWidth(), pBitmap.getHeight());

		// One ARGB int per pixel, stored row by row: in a 4-pixel-wide bitmap, pixel x=1, y=2
		// lands at index 4*2+1 = 9.
		this.mColors = new int[this.mTextureWidth * this.mTextureHeight];

		for (int y = 0; y < this.mTextureHeight; y++) {
			for (int x = 0; x < this.mTextureWidth; x++) {
				this.mColors[(this.mTextureWidth * y) + x] = pBitmap.getPixel(x, y);
			}
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig, final boolean pMutable)
	{

		return null;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		// The requested config is not used; the rebuilt bitmap is always ARGB_8888.
		return Bitmap.createBitmap(this.mColors, this.mTextureWidth, this.mTextureHeight,
				Bitmap.Config.ARGB_8888);
	}

	@Override
	public IBitmapTextureAtlasSource deepCopy() {
		// Rebuilds a bitmap from the stored colours and passes it to the constructor, which copies
		// the pixels again.
		return new BitmapTextureAtlasTextureSource(Bitmap.createBitmap(
				this.mColors, this.mTextureWidth, this.mTextureHeight,
				Bitmap.Config.ARGB_8888));
	}
}

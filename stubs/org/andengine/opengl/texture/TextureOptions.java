// Stand-in for AndEngine's TextureOptions: nothing is drawn here, so the options hold nothing.
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

    private TextureOptions() {
    }
}

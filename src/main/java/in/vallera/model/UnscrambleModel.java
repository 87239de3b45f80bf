/*
 * Mutable pair of an Integer id and an Android Bitmap piece, both stored and returned by
 * reference.
 */
package in.vallera.model;

import android.graphics.Bitmap;

public class UnscrambleModel {

    private Integer id;
    /**
     * The Bitmap is not copied, so recycling or changing it elsewhere affects this holder too.
     */
    private Bitmap chunkBitmap;

    public UnscrambleModel() {

    }
    public UnscrambleModel(Integer id, Bitmap chunkBitmap) {
        this.id = id;
        this.chunkBitmap = chunkBitmap;
    }
    //Getter and Setter methods
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Bitmap getChunkBitmap() {
        return chunkBitmap;
    }

    public void setChunkBitmap(Bitmap chunkBitmap) {
        this.chunkBitmap = chunkBitmap;
    }
}

package in.vallera.model;

import android.graphics.Bitmap;

/**
 * One piece of the unscramble picture and its name ("rowcol" of its solved place).
 */
public class ChunkImageModel {
    private String itemName;
    private Bitmap itemImage;

    public ChunkImageModel() {

    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Bitmap getItemImage() {
        return itemImage;
    }

    public void setItemImage(Bitmap itemImage) {
        this.itemImage = itemImage;
    }
}

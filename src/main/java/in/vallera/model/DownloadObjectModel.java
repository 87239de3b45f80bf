/*
 * Mutable holder pairing an int image resource identifier with an object name, where each getter
 * returns one field and each setter replaces it, with no validation.
 */
package in.vallera.model;

public class DownloadObjectModel {

    private int imageResourceID;
    private String objectName;

    public DownloadObjectModel() {

    }

    /**
     * A null imageResourceID throws NullPointerException here, because it is unboxed into the
     * primitive int field.
     */
    public DownloadObjectModel(Integer imageResourceID, String objectName) {
        this.imageResourceID = imageResourceID;
        this.objectName = objectName;
    }

    public int getImageResourceID() {
        return imageResourceID;
    }

    public void setImageResourceID(int imageResourceID) {
        this.imageResourceID = imageResourceID;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}

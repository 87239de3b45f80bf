/*
 * Mutable holder for one item: its name, its image both as bytes and as a URL, a Boolean result, a
 * speech rate, the theme accessories and a list of ObjectModel entries. Getters return the stored
 * references and setters replace them, with no copying or checks.
 */
package in.vallera.model;

import java.util.List;

public class ItemsModel {

    private String itemName;
    private byte[] itemImage;
    /**
     * result and speechRate are boxed, so they can be null, and unboxing a null into boolean or
     * float throws NullPointerException.
     */
    private Boolean result;
    private Float speechRate;
    private ThemeAccessoryModel themeAccessoryModel;
    private List<ObjectModel> objectModelList;
    private String itemImageURL;

    public ItemsModel() {

    }

    /**
     * Argument order differs from field order: itemImageURL is the third argument, speechRate the
     * fourth and result the fifth.
     */
    public ItemsModel(String itemName, byte[] itemImage, String itemImageURL, Float speechRate, Boolean result, ThemeAccessoryModel themeAccessoryModel, List<ObjectModel> objectModelList) {
        this.itemName = itemName;
        this.itemImage = itemImage;
        this.result = result;
        this.speechRate = speechRate;
        this.themeAccessoryModel = themeAccessoryModel;
        this.objectModelList = objectModelList;
        this.itemImageURL = itemImageURL;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public byte[] getItemImage() {
        return itemImage;
    }

    public void setItemImage(byte[] itemImage) {
        this.itemImage = itemImage;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Float getSpeechRate() {
        return speechRate;
    }

    public void setSpeechRate(Float speechRate) {
        this.speechRate = speechRate;
    }

    public ThemeAccessoryModel getThemeAccessoryModel() {
        return themeAccessoryModel;
    }

    public void setThemeAccessoryModel(ThemeAccessoryModel themeAccessoryModel) {
        this.themeAccessoryModel = themeAccessoryModel;
    }

    /**
     * The list is returned as stored, not copied, so adding to or removing from it changes this
     * item.
     */
    public List<ObjectModel> getObjectModelList() {
        return objectModelList;
    }

    public void setObjectModelList(List<ObjectModel> objectModelList) {
        this.objectModelList = objectModelList;
    }

    public String getItemImageURL() {
        return itemImageURL;
    }

    public void setItemImageURL(String itemImageURL) {
        this.itemImageURL = itemImageURL;
    }
}

package in.vallera.model;

/**
 * Maps a box tag of the unscramble grid ("00".."22", the key) to the name of the chunk whose solved
 * place it is (the value). The key is kept as the very String given, since callers compare it
 * with !=.
 */
public class MapImageModel {
    private String itemKey;
    private String itemValue;

    public MapImageModel() {

    }

    public MapImageModel(String itemKey, String itemValue) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }

    public String getItemKey() {
        return itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }
}

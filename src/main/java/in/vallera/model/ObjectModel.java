/*
 * Mutable holder for one object: a numeric id, a text-to-speech id, a name, a text field named
 * object_sample_pro, image and sound bytes, a result flag, an enable flag and an image URL. Each
 * getter returns its field as stored and each setter replaces it. Every field is a boxed value or
 * a reference, so every one can be null.
 */
package in.vallera.model;

public class ObjectModel {
    private Integer id;
    /**
     * Holds only an Integer key, not the spoken text itself.
     */
    private Integer text_to_speech_id;
    private String object_name;
    private String object_sample_pro;
    private byte[] object_image;
    private byte[] object_sound;
    private Boolean object_result;
    private Boolean object_enable;
    private String objectImageURL;

    public ObjectModel() {

    }

    /**
     * Argument order differs from field order: objectImageURL is the fourth argument, right after
     * object_name, although it is declared last. The image and sound arrays are stored by
     * reference, not copied.
     */
    public ObjectModel(Integer id, Integer text_to_speech_id, String object_name, String objectImageURL, String object_sample_pro, byte[] object_image, byte[] object_sound, Boolean object_result, Boolean object_enable) {
        this.id = id;
        this.text_to_speech_id = text_to_speech_id;
        this.object_name = object_name;
        this.object_sample_pro = object_sample_pro;
        this.object_image = object_image;
        this.object_sound = object_sound;
        this.object_result = object_result;
        this.object_enable = object_enable;
        this.objectImageURL = objectImageURL;
    }

    /**
     * Accessor names drop the underscores of the fields, so object_sound is read through
     * getObjectSound and written through setObjectSound.
     */
    public byte[] getObjectSound() {
        return object_sound;
    }

    public void setObjectSound(byte[] object_sound) {
        this.object_sound = object_sound;
    }

    public byte[] getObjectImage() {
        return object_image;
    }

    public void setObjectImage(byte[] object_image) {
        this.object_image = object_image;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTextToSpeechId() {
        return text_to_speech_id;
    }

    public void setTextToSpeechId(Integer text_to_speech_id) {
        this.text_to_speech_id = text_to_speech_id;
    }

    public String getObjectName() {
        return object_name;
    }

    public void setObjectName(String object_name) {
        this.object_name = object_name;
    }

    public String getObjectSamplePro() {
        return object_sample_pro;
    }

    public void setObjectSamplePro(String object_sample_pro) {
        this.object_sample_pro = object_sample_pro;
    }

    public Boolean getObjectEnable() {
        return object_enable;
    }

    public void setObjectEnable(Boolean object_enable) {
        this.object_enable = object_enable;
    }

    public Boolean getObjectResult() {
        return object_result;
    }

    public void setObjectResult(Boolean object_result) {
        this.object_result = object_result;
    }

    public String getObjectImageURL() {
        return objectImageURL;
    }

    public void setObjectImageURL(String objectImageURL) {
        this.objectImageURL = objectImageURL;
    }
}

/*
 * Mutable holder for an id, a theme id, a text-to-speech id and image bytes. Accessors return and
 * replace fields unchanged, and the byte array is kept by reference rather than copied.
 */
package in.vallera.model;

public class ThemeImageModel {
    private Integer id;
    private Integer theme_id;
    private Integer text_to_speech_id;
    private byte[] theme_image;

    /**
     * Leaves every field null until the setters assign them.
     */
    public ThemeImageModel(){

    }
    /**
     * Arguments follow field order: id, theme_id, text_to_speech_id, then the image bytes.
     */
    public ThemeImageModel(Integer id, Integer theme_id, Integer text_to_speech_id, byte[] theme_image) {
        this.id = id;
        this.theme_id = theme_id;
        this.text_to_speech_id = text_to_speech_id;
        this.theme_image = theme_image;
    }

    //Getter and Setter methods
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getThemeId() {
        return theme_id;
    }

    public void setThemeId(Integer theme_id) {
        this.theme_id = theme_id;
    }

    public Integer getTextToSpeechId() {
        return text_to_speech_id;
    }

    public void setTextToSpeechId(Integer text_to_speech_id) {
        this.text_to_speech_id = text_to_speech_id;
    }

    public byte[] getThemeImage() {
        return theme_image;
    }

    public void setThemeImage(byte[] theme_image) {
        this.theme_image = theme_image;
    }
}

/*
 * Mutable pair of an Integer id and a text string, read and replaced through getters and setters.
 */
package in.vallera.model;

public class TextToSpeechModel {
    private String text_to_speech;
    private Integer id;

    public TextToSpeechModel() {

    }
    /**
     * The id comes first in the arguments although the text field is declared first.
     */
    public TextToSpeechModel(Integer id, String text_to_speech) {
        this.text_to_speech = text_to_speech;
        this.id = id;
    }
    //Getter and Setter methods
    public String getTextToSpeech() {
        return text_to_speech;
    }

    public void setTextToSpeech(String text_to_speech) {
        this.text_to_speech = text_to_speech;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}

/*
 * Mutable holder for five byte arrays, for the background and the next, previous, back and home
 * buttons, plus an Integer theme id. Getters return the arrays as stored and setters replace them
 * with no copying, so a caller that edits a returned array changes this object too.
 */
package in.vallera.model;

public class ThemeAccessoryModel {
    private byte[] background;
    private byte[] nextButton;
    private byte[] previousButton;
    private byte[] backButton;
    private byte[] homeButton;
    private Integer theme_id;

    public ThemeAccessoryModel(){

    }

    /**
     * Arguments follow field order with theme_id last, and nothing here checks that any array is
     * non-null.
     */
    public ThemeAccessoryModel(byte[] background, byte[] nextButton, byte[] previousButton, byte[] backButton, byte[] homeButton, Integer theme_id) {
        this.background = background;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.backButton = backButton;
        this.homeButton = homeButton;
        this.theme_id = theme_id;
    }

    //Getter and Setter methods
    public byte[] getBackground() {
        return background;
    }

    public void setBackground(byte[] background) {
        this.background = background;
    }

    public byte[] getNextButton() {
        return nextButton;
    }

    public void setNextButton(byte[] nextButton) {
        this.nextButton = nextButton;
    }

    public byte[] getPreviousButton() {
        return previousButton;
    }

    public void setPreviousButton(byte[] previousButton) {
        this.previousButton = previousButton;
    }

    public byte[] getBackButton() {
        return backButton;
    }

    public void setBackButton(byte[] backButton) {
        this.backButton = backButton;
    }

    public byte[] getHomeButton() {
        return homeButton;
    }

    public void setHomeButton(byte[] homeButton) {
        this.homeButton = homeButton;
    }

    /**
     * theme_id is a boxed Integer, so a holder built with the no-argument constructor returns null
     * here.
     */
    public Integer getThemeId() {
        return theme_id;
    }

    public void setThemeId(Integer theme_id) {
        this.theme_id = theme_id;
    }
}

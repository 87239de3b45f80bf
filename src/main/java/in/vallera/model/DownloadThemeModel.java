/*
 * Mutable holder for three image byte arrays, a theme name and a ThemeModel, whose accessors only
 * store and return references, so nothing is copied or checked.
 */
package in.vallera.model;

public class DownloadThemeModel {

    private byte[] imageFirst;
    private byte[] imageSecond;
    private byte[] imageThird;
    private String themeName;
    private ThemeModel themeModel;

    /**
     * The no-argument constructor leaves every field null until the setters fill them.
     */
    public DownloadThemeModel() {

    }

    /**
     * Arrays and the ThemeModel are kept by reference, so later changes the caller makes to them
     * show through the getters.
     */
    public DownloadThemeModel(byte[] imageFirst, byte[] imageSecond, byte[] imageThird, String themeName, ThemeModel themeModel) {

        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.themeName = themeName;
        this.themeModel = themeModel;
    }

    public byte[] getImageFirst() {
        return imageFirst;
    }

    public void setImageFirst(byte[] imageFirst) {
        this.imageFirst = imageFirst;
    }

    public byte[] getImageSecond() {
        return imageSecond;
    }

    public void setImageSecond(byte[] imageSecond) {
        this.imageSecond = imageSecond;
    }

    public byte[] getImageThird() {
        return imageThird;
    }

    public void setImageThird(byte[] imageThird) {
        this.imageThird = imageThird;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.themeModel = themeModel;
    }
}

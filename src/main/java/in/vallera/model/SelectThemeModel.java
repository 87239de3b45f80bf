/*
 * Mutable holder for three image byte arrays, a theme name, a Boolean selected flag and a
 * ThemeModel. Each accessor stores or returns a reference as is, with no copying or checks.
 */
package in.vallera.model;

public class SelectThemeModel {

    private byte[] imageFirst;
    private byte[] imageSecond;
    private byte[] imageThird;
    private String themeName;
    /**
     * Kept apart from the theme_selected field inside ThemeModel, and the setters change only this
     * one, so the two can differ unless callers keep them in step.
     */
    private Boolean themeIsSelected;
    private ThemeModel themeModel;

    public SelectThemeModel() {

    }

    /**
     * Arguments map one to one onto the fields in declaration order, and the arrays and themeModel
     * are held by reference.
     */
    public SelectThemeModel(byte[] imageFirst, byte[] imageSecond, byte[] imageThird, String themeName, Boolean themeIsSelected, ThemeModel themeModel) {

        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.themeName = themeName;
        this.themeIsSelected = themeIsSelected;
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

    public Boolean getThemeIsSelected() {
        return themeIsSelected;
    }

    public void setThemeIsSelected(Boolean themeIsSelected) {
        this.themeIsSelected = themeIsSelected;
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.themeModel = themeModel;
    }
}

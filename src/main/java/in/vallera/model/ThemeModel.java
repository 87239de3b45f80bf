/*
 * Mutable holder for a theme: an Integer id, type, name and description strings, and enable and
 * selected flags. Each getter returns its field and each setter replaces it. The class keeps no
 * rule that spans several themes, such as how many may be selected.
 */
package in.vallera.model;

public class ThemeModel {

    private String theme_type;
    private String theme_name;
    private String theme_description;
    private Integer id;
    /**
     * The flags are boxed, so a ThemeModel made with the no-argument constructor returns null here
     * rather than false.
     */
    private Boolean theme_enable;
    private Boolean theme_selected;

    public ThemeModel() {

    }

    /**
     * id is the first argument although it is declared fourth. The rest follow field order:
     * theme_type, theme_name, theme_description, theme_enable, theme_selected.
     */
    public ThemeModel(Integer id, String theme_type, String theme_name, String theme_description, Boolean theme_enable, Boolean theme_selected) {
        this.theme_type = theme_type;
        this.theme_name = theme_name;
        this.theme_description = theme_description;
        this.id = id;
        this.theme_enable = theme_enable;
        this.theme_selected = theme_selected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getThemeType() {
        return theme_type;
    }

    public void setThemeType(String theme_type) {
        this.theme_type = theme_type;
    }

    public String getThemeName() {
        return theme_name;
    }

    public void setThemeName(String theme_name) {
        this.theme_name = theme_name;
    }

    public String getThemeDescription() {
        return theme_description;
    }

    public void setThemeDescription(String theme_description) {
        this.theme_description = theme_description;
    }

    public Boolean getThemeEnable() {
        return theme_enable;
    }

    public void setThemeEnable(Boolean theme_enable) {
        this.theme_enable = theme_enable;
    }

    public Boolean getThemeSelected() {
        return theme_selected;
    }

    public void setThemeSelected(Boolean theme_selected) {
        this.theme_selected = theme_selected;
    }
}

/*
 * Mutable holder for a level: a name, three Integer image values and a theme id.
 */
package in.vallera.model;

public class LevelModel {

    private String levelName;
    private Integer levelImage1;
    private Integer levelImage2;
    private Integer levelImage3;
    private Integer theme_id;

    public LevelModel() {

    }

    /**
     * Argument order differs from field order: the three image values come first, then levelName,
     * then theme_id, so new LevelModel(1, 2, 3, "A", 7) gives levelImage1 1, levelName "A" and
     * theme id 7.
     */
    public LevelModel(Integer levelImage1, Integer levelImage2, Integer levelImage3, String levelName, Integer theme_id) {
        this.levelName = levelName;
        this.levelImage1 = levelImage1;
        this.levelImage2 = levelImage2;
        this.levelImage3 = levelImage3;
        this.theme_id = theme_id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public Integer getLevelImage1() {
        return levelImage1;
    }

    public void setLevelImage1(Integer levelImage1) {
        this.levelImage1 = levelImage1;
    }

    public Integer getLevelImage2() {
        return levelImage2;
    }

    public void setLevelImage2(Integer levelImage2) {
        this.levelImage2 = levelImage2;
    }

    public Integer getLevelImage3() {
        return levelImage3;
    }

    public void setLevelImage3(Integer levelImage3) {
        this.levelImage3 = levelImage3;
    }

    /**
     * Exposes the theme_id field under the name getThemeId, and setThemeId writes the same field.
     */
    public Integer getThemeId() {
        return theme_id;
    }

    public void setThemeId(Integer theme_id) {
        this.theme_id = theme_id;
    }
}

/*
 * Mutable holder for an id, a premium flag, four per-level full-access flags, theme and object
 * download-access flags, flags for rate, Facebook share and like, and counters for Facebook shares
 * and object downloads. Getters and setters read and replace single fields, and nothing here
 * checks or combines them. Every field is boxed, so each can be null and unboxing a null throws
 * NullPointerException.
 */
package in.vallera.model;

public class SettingModel {

    /**
     * Assigned only through setID, because neither constructor sets it, so it stays null until
     * then.
     */
    private Integer id;
    /**
     * Named mPremier but read and written through getPremier and setPremier.
     */
    private Boolean mPremier;
    private Boolean level1_full_access;
    private Boolean level2_full_access;
    private Boolean level3_full_access;
    private Boolean level4_full_access;
    private Boolean download_theme_access;
    private Boolean download_object_access;
    private Boolean rate_us;
    private Boolean share_on_fb;
    private Boolean like_us;
    /**
     * Counters are plain Integer values with no bounds, nothing in this class increments them, and
     * a null must be replaced before arithmetic.
     */
    private Integer share_on_fb_count;
    private Integer download_object_count;


    public SettingModel() {

    }

    /**
     * Arguments are positional: mPremier first, then the four level flags, then theme and object
     * download access, rate_us, share_on_fb, like_us and share_on_fb_count. download_object_count
     * is taken from the last of the thirteen arguments, so a caller must pass all thirteen in this
     * order.
     */
    public SettingModel(Boolean mPremier, Boolean level1_full_access, Boolean level2_full_access, Boolean level3_full_access, Boolean level4_full_access, Boolean download_theme_access, Boolean download_object_access, Boolean rate_us, Boolean share_on_fb, Boolean like_us, Integer share_on_fb_count, Integer share_on_play_store_count, Integer download_object_count) {

        this.mPremier = mPremier;
        this.level1_full_access = level1_full_access;
        this.level2_full_access = level2_full_access;
        this.level3_full_access = level3_full_access;
        this.level4_full_access = level4_full_access;
        this.download_theme_access = download_theme_access;
        this.download_object_access = download_object_access;
        this.rate_us = rate_us;
        this.share_on_fb = share_on_fb;
        this.like_us = like_us;
        this.share_on_fb_count = share_on_fb_count;
        this.download_object_count=download_object_count;
    }

    public Boolean getPremier() {
        return mPremier;
    }

    public void setPremier(Boolean mPremier) {
        this.mPremier = mPremier;
    }

    public Boolean getLevel1FullAccess() {
        return level1_full_access;
    }

    public void setLevel1FullAccess(Boolean level1_full_access) {
        this.level1_full_access = level1_full_access;
    }

    public Boolean getLevel2FullAccess() {
        return level2_full_access;
    }

    public void setLevel2FullAccess(Boolean level2_full_access) {
        this.level2_full_access = level2_full_access;
    }

    public Boolean getLevel3FullAccess() {
        return level3_full_access;
    }

    public void setLevel3FullAccess(Boolean level3_full_access) {
        this.level3_full_access = level3_full_access;
    }

    public Boolean getLevel4FullAccess() {
        return level4_full_access;
    }

    public void setLevel4FullAccess(Boolean level4_full_access) {
        this.level4_full_access = level4_full_access;
    }

    public Boolean getDownloadThemeAccess() {
        return download_theme_access;
    }

    public void setDownloadThemeAccess(Boolean download_theme_access) {
        this.download_theme_access = download_theme_access;
    }

    public Boolean getDownloadObjectAccess() {
        return download_object_access;
    }

    public void setDownloadObjectAccess(Boolean download_object_access) {
        this.download_object_access = download_object_access;
    }

    public Boolean getRateUs() {
        return rate_us;
    }

    public void setRateUs(Boolean rate_us) {
        this.rate_us = rate_us;
    }

    public Boolean getShareOnFB() {
        return share_on_fb;
    }

    public void setShareOnFB(Boolean share_on_fb) {
        this.share_on_fb = share_on_fb;
    }

    public Boolean getLikeUs() {
        return like_us;
    }

    public void setLikeUs(Boolean like_us) {
        this.like_us = like_us;
    }

    /**
     * Uses the capitalised name getID and setID, unlike the getId used by the other model classes.
     */
    public Integer getID() {
        return id;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public Integer getShareOnFBCount() {
        return share_on_fb_count;
    }

    public void setShareOnFBCount(Integer share_on_fb_count) {
        this.share_on_fb_count = share_on_fb_count;
    }

    public Integer getDownloadObjectCount() {
        return download_object_count;
    }

    public void setDownloadObjectCount(Integer download_object_count) {
        this.download_object_count = download_object_count;
    }
}

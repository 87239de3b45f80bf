/*
 * Mutable holder for one kid's record: an int ID, a name, a date of birth kept as a String, image
 * bytes and up to three nicknames. Fields are set through the constructor or setters and read back
 * unchanged.
 */
package in.vallera.model;

public class KidsModel {

    private int kidID;
    private String kidName;
    /**
     * The date of birth is stored as text and never parsed here, so whatever format a caller
     * passes is kept as is.
     */
    private String kidDOBStr;
    private byte[] kidImage;
    private String kidNickName1;
    private String kidNickName2;
    private String kidNickName3;

    /**
     * With this constructor kidID starts at 0 and every other field at null.
     */
    public KidsModel() {

    }


    /**
     * kidID is an Integer unboxed into an int field, so null throws NullPointerException, and the
     * image array is kept by reference.
     */
    public KidsModel(Integer kidID, String kidName, String kidDOBStr, byte[] kidImage, String kidNickName1, String kidNickName2, String kidNickName3) {

        this.kidID = kidID;
        this.kidName = kidName;
        this.kidDOBStr = kidDOBStr;
        this.kidImage = kidImage;
        this.kidNickName1 = kidNickName1;
        this.kidNickName2 = kidNickName2;
        this.kidNickName3 = kidNickName3;
    }

    public int getKidID() {
        return kidID;
    }

    public void setKidID(int kidID) {
        this.kidID = kidID;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getKidDOBStr() {
        return kidDOBStr;
    }

    public void setKidDOBStr(String kidDOBStr) {
        this.kidDOBStr = kidDOBStr;
    }

    public byte[] getKidImage() {
        return kidImage;
    }

    public void setKidImage(byte[] kidImage) {
        this.kidImage = kidImage;
    }

    public String getKidNickName1() {
        return kidNickName1;
    }

    public void setKidNickName1(String kidNickName1) {
        this.kidNickName1 = kidNickName1;
    }

    public String getKidNickName2() {
        return kidNickName2;
    }

    public void setKidNickName2(String kidNickName2) {
        this.kidNickName2 = kidNickName2;
    }

    public String getKidNickName3() {
        return kidNickName3;
    }

    public void setKidNickName3(String kidNickName3) {
        this.kidNickName3 = kidNickName3;
    }
}

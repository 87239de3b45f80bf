package in.vallera.model;

/**
 * One answer in a lesson (level, alphabet, result), or, from the per-level query, an alphabet and
 * its count of failed answers.
 */
public class ImproveAreaModel {
    private Integer id;
    private Integer level;
    private String alphabet;
    private Boolean result;
    private Integer count;

    public ImproveAreaModel() {

    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}

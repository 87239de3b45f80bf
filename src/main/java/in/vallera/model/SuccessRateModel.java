/*
 * A plain holder whose fields match the success_rate columns; id can be set but has no getter.
 */
package in.vallera.model;

/**
 * One finished lesson: its level and the counts of questions, right and wrong answers. All fields
 * start null.
 */
public class SuccessRateModel {
    private Integer id;
    private Integer level;
    private Integer total;
    private Integer attempts;
    private Integer right;
    private Integer wrong;

    public SuccessRateModel() {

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

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * These getters return boxed Integers, so unboxing a field that was never set throws a
     * NullPointerException.
     */
    public Integer getAttempts() {
        return attempts;
    }

    public void setAttempts(Integer attempts) {
        this.attempts = attempts;
    }

    public Integer getRight() {
        return right;
    }

    public void setRight(Integer right) {
        this.right = right;
    }

    public Integer getWrong() {
        return wrong;
    }

    public void setWrong(Integer wrong) {
        this.wrong = wrong;
    }
}

/*
 * Mutable holder for an id and four Integer counters: coins, star, diamond and crown. Values are
 * stored and returned unchanged, with no range checks, so negative numbers or null are accepted.
 */
package in.vallera.model;

public class PointsModel {
    private Integer id;
    private Integer coins;
    private Integer star;
    private Integer diamond;
    private Integer crown;

    /**
     * All five fields start as null with this constructor, so unboxing a counter before it is set
     * throws NullPointerException.
     */
    public PointsModel() {

    }

    public PointsModel(Integer id, Integer coins, Integer star, Integer diamond, Integer crown) {
        this.id = id;
        this.coins = coins;
        this.star = star;
        this.diamond = diamond;
        this.crown = crown;
    }
    //Getter and Setter methods

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public Integer getStar() {
        return star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public Integer getCrown() {
        return crown;
    }

    public void setCrown(Integer crown) {
        this.crown = crown;
    }
}

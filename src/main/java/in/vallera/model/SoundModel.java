/*
 * Pairs an id with raw sound bytes; both start null, and the array is kept and returned by
 * reference.
 */
package in.vallera.model;

public class SoundModel {
    private Integer id;
    private byte[] sound;

    public SoundModel() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public byte[] getSound() {
        return sound;
    }

    public void setSound(byte[] sound) {
        this.sound = sound;
    }
}

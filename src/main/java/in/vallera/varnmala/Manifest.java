/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package in.vallera.varnmala;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="in.vallera.varnmala.permission.C2D_MESSAGE";
    }
}

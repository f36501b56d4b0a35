/*
 * Holds the app's custom permission names as string constants, each prefixed by the package name.
 */
package it.solvatia.myselforder;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "it.solvatia.myselforder.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "it.solvatia.myselforder.permission.MAPS_RECEIVE";
    }
}

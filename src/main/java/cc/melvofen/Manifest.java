/*
 * Holds the app's custom permission names as string constants.
 */
package cc.melvofen;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "cc.melvofen.permission.C2D_MESSAGE";
		public static final java.lang.String MAPS_RECEIVE = "cc.melvofen.permission.MAPS_RECEIVE";
	}
}

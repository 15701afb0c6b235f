/*
 * Declares an empty public class with no fields or methods.
 */
package cc.melvofen.db;

public class ImageUrlDBConnector {
}

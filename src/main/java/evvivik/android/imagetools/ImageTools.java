/*
 * Declares an empty public class with no fields or methods.
 */
package evvivik.android.imagetools;

public class ImageTools {
}

/*
 * An empty public class in this package, with no members.
 */
package evvivik.android.bunchofkey;

public class SecureDataBaseExeptions {
	
}

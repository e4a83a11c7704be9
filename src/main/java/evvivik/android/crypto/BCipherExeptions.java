/*
 * Checked exception that BCipher throws when it is used before setConfig or when a write fails.
 */
package evvivik.android.crypto;

public class BCipherExeptions extends Exception {
	private static final long serialVersionUID = 1L;

	public BCipherExeptions() {
	}
	public BCipherExeptions(String message){
		   super(message);     
		}

}

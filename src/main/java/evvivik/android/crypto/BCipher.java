/*
 * Encrypts and decrypts byte streams with AES in CBC mode under one key held by a single shared
 * instance. getInstance creates that instance lazily, and setConfig must come next: it derives the
 * key from a passphrase and a hex salt and moves SECURITY_MODE off 0. Every stream method first
 * checks that mode and throws BCipherExeptions while it is still 0. Each stream then gets its own
 * Cipher from streamCipher. Data written by writeInStream or getEncryptedOutPutStream reads back
 * through readInStream or getDecrypedInputStream when the same passphrase and salt were
 * configured.
 */
package evvivik.android.crypto;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class BCipher {
	public final static int ENCRYPT_MODE = 1;
	public final static int DECRYPT_MODE =2;
	public static final int SECURITY_NETWORK = 3;
	public static final int SECURITY_LOCAL = 4;
	/**
	 * Stays 0 until setConfig stores SECURITY_LOCAL. It is static, so the constructor's reset only
	 * matters on the first getInstance call.
	 */
	private static int SECURITY_MODE=0;
	/**
	 * Null until setConfig succeeds; streamCipher reads it for every stream.
	 */
	private SecretKey secretKey ;
	// CBC needs the same IV to decrypt as to encrypt: the streams use this one.
	private static final IvParameterSpec STREAM_IV = new IvParameterSpec(new byte[16]);
	static private BCipher INSTANCE = null;

	private BCipher() {
		SECURITY_MODE=0;
	}
	public static BCipher getInstance() {
		Log.i("BCIPHER","GETINSTANCE");
		if (INSTANCE == null) {
			INSTANCE = new BCipher();
		}

		return INSTANCE;
	}
	/**
	 * A derivation failure is printed and swallowed, which leaves any earlier key in place.
	 */
	public void setConfig(String passPhrase,String hexadecimalSalt){
		byte[] byteSalt = hexStringToByteArray(hexadecimalSalt);
		char[] _passPhrase=passPhrase.toCharArray();
		try {
			secretKey = generateKey(_passPhrase, byteSalt);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		SECURITY_MODE=BCipher.SECURITY_LOCAL;
	}
	/**
	 * Turns each pair of hex digits into one byte, high digit first, so "0aff" gives {0x0A, (byte)
	 * 0xFF}. An odd-length string throws StringIndexOutOfBoundsException when charAt(i + 1) passes
	 * the end.
	 */
	private static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}
	/**
	 * PBKDF2 with HMAC-SHA1, 1000 rounds and a 256-bit output gives 32 key bytes, so the AES key
	 * is AES-256. The same passphrase and salt always give the same key.
	 */
	private static SecretKey generateKey(char[] passphraseOrPin,
			byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Number of PBKDF2 hardening rounds to use. Larger values increase
		// computation time. You should select a value that causes computation
		// to take >100ms.
			
		SecretKeyFactory secretKeyFactory = SecretKeyFactory
				.getInstance("PBKDF2WithHmacSHA1");

		// Derive the key
		  KeySpec keySpec = new  PBEKeySpec(passphraseOrPin,salt , 1000, 256);

		SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);

		// The derived bytes are the AES key
		return new SecretKeySpec(secretKey.getEncoded(), "AES");	
}
	/**
	 * A cipher of its own for each stream, so that opening one stream does not reset another.
	 */
	private Cipher streamCipher(int mode) {
		Cipher cipher = null;
		try {
			// PKCS5 padding always adds 1 to 16 bytes, so the ciphertext is the plaintext rounded
			// up past the next 16-byte boundary: 20 bytes become 32, and 16 bytes also become 32.
			// If getInstance or init throws, the trace is printed and null is returned.
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, secretKey, STREAM_IV);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return cipher;
	}
	public  void writeInStream(OutputStream outPutStream,byte[] bytes) throws BCipherExeptions {
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

			Log.i("BCIPHER","Original beat size="+String.valueOf(bytes.length));	

			CipherOutputStream encryptedOutputStream = new CipherOutputStream(outPutStream, streamCipher(Cipher.ENCRYPT_MODE));
			try {
				encryptedOutputStream.write(bytes);
				// Closing finishes the cipher and writes the last padded block, and it also closes
				// outPutStream. Without the close, the tail of the data is never written.
				encryptedOutputStream.close();
			} catch (IOException e) {
				throw new BCipherExeptions(e.toString());
			}
	
	}
	/**
	 * Reads the whole decrypted stream into memory in 4096-byte chunks, then closes it, which also
	 * closes inPutStream. Any IOException gives null instead of an exception.
	 */
	public byte[] readInStream(InputStream inPutStream) throws BCipherExeptions {
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

		//Create a decrypted InputStream Object
		CipherInputStream decryptInputStream = new CipherInputStream(inPutStream, streamCipher(Cipher.DECRYPT_MODE));
		int count;
		byte[] bs;
		try {
			ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
			bs=new byte[4096];
			while ((count = decryptInputStream.read(bs)) != -1)
				decrypted.write(bs, 0, count);
			decryptInputStream.close();
			bs = decrypted.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			bs = null;
		} 
		return bs;
	}
	public InputStream getDecrypedInputStream(InputStream encryptedInputStream) throws BCipherExeptions{
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

		return new CipherInputStream(encryptedInputStream, streamCipher(Cipher.DECRYPT_MODE));
	}
	/**
	 * The caller must close the returned stream, or the final padded block is never written.
	 */
	public OutputStream getEncryptedOutPutStream(OutputStream clearOutPutStream) throws BCipherExeptions{
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

		return new CipherOutputStream(clearOutPutStream, streamCipher(Cipher.ENCRYPT_MODE));
	}
}

package evvivik.android.crypto;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class BCipher {
	public final static int ENCRYPT_MODE = 1;
	public final static int DECRYPT_MODE =2;
	public static final int SECURITY_NETWORK = 3;
	public static final int SECURITY_LOCAL = 4;
	private static int SECURITY_MODE=0;
	private static Cipher StreamCipher;	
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
			try {
				StreamCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
		}

		return INSTANCE;
	}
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
	private static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}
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

		return secretKey;	
}
	public  void writeInStream(OutputStream outPutStream,byte[] bytes) throws BCipherExeptions {
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

		//Initialize the cipher to encrypt
		try {
			StreamCipher.init(Cipher.ENCRYPT_MODE, secretKey);		
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

			Log.i("BCIPHER","Original beat size="+String.valueOf(bytes.length));	

			CipherOutputStream encryptedOutputStream = new CipherOutputStream(outPutStream, StreamCipher);
			PrintWriter pw = new PrintWriter(outPutStream);			 
            pw.println("Write something\n");			 
            pw.flush();
            pw.close(); 
	
	}
	public byte[] readInStream(InputStream inPutStream) throws BCipherExeptions {
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

		//Initialize the cipher to decrypt
		try {
			StreamCipher.init(Cipher.DECRYPT_MODE, secretKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
		//Create a decrypted InputStream Object
		CipherInputStream decryptInputStream = new CipherInputStream(inPutStream, StreamCipher);
		int count;
		byte[] bs;
		try {
			count = inPutStream.available();
			bs=new byte[count];
			decryptInputStream.read(bs, 0, count);
			decryptInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			bs = null;
		} 
		return bs;
	}
	public InputStream getDecrypedInputStream(InputStream encryptedInputStream) throws BCipherExeptions{
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

		try {
			StreamCipher.init(Cipher.DECRYPT_MODE, secretKey, STREAM_IV);
		} catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return new CipherInputStream(encryptedInputStream, StreamCipher);
	}
	public OutputStream getEncryptedOutPutStream(OutputStream clearOutPutStream) throws BCipherExeptions{
		if(SECURITY_MODE==0)throw new BCipherExeptions("BCipher singleton  need 'setConfig' methode");

		try {
			StreamCipher.init(Cipher.ENCRYPT_MODE, secretKey, STREAM_IV);
		} catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return new CipherOutputStream(clearOutPutStream, StreamCipher);
	}
}

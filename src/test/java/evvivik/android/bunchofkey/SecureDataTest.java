/*
 * Tests the stores that unlocking sets up. After the service's definePassPhrase, SecureDatabase
 * opens a database built from example.sql, and BCipher's streams seal and open bytes. Each test
 * starts from Host.freshProcess, so no key is left from another test. The helpers seal, open and
 * readAll make one full round trip through BCipher's streams.
 */
package evvivik.android.bunchofkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evvivik.android.crypto.BCipher;
import evvivik.android.crypto.BCipherExeptions;
import evvivik.android.database.BDCipherOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class SecureDataTest {

	/**
	 * 43 bytes, more than AES's 16-byte block, so the cipher has to carry data across block
	 * boundaries.
	 */
	private static final byte[] NOTE = "a secret note, longer than one block of AES".getBytes();

	@Before
	public void start() {
		Host.freshProcess();
	}

	@Test
	public void unlockingOpensTheSecureDatabaseBuiltFromTheScript() {
		BunchOfKeyService service = Host.startService();
		// No instance exists before a pass phrase is defined.
		assertNull(SecureDatabase.getInstance());

		service.definePassPhrase("garden42");
		SecureDatabase.attachOpenHelper(new BDCipherOpenHelper(RuntimeEnvironment.getApplication(), "secure.db",
				null, 1, "example.sql", false));
		// The tables that the script makes are checked through both the writable and the readable
		// handle.
		assertEquals("[_Note, _Tag]", Host.tables(SecureDatabase.getInstance().getWritableDatabase().rawQuery(Host.TABLES, Host.NAMED)));
		assertEquals("[_Note, _Tag]", Host.tables(SecureDatabase.getInstance().getReadableDatabase().rawQuery(Host.TABLES, Host.NAMED)));
	}

	@Test
	public void theSecureStreamNeedsTheUnlockAndGivesBackWhatWasWritten() throws Exception {
		// Before any service defines a pass phrase, both streams throw BCipherExeptions instead of
		// passing bytes through.
		try {
			BCipher.getInstance().getEncryptedOutPutStream(new ByteArrayOutputStream());
			fail("the stream worked before the set-up");
		} catch (BCipherExeptions expected) {
		}
		try {
			BCipher.getInstance().getDecrypedInputStream(new ByteArrayInputStream(NOTE));
			fail("the stream worked before the set-up");
		} catch (BCipherExeptions expected) {
		}
		BunchOfKeyService service = Host.startService();
		assertNull(SecureStream.getInstance());
		service.definePassPhrase("garden42");
		assertNotNull(SecureStream.getInstance());

		byte[] sealed = seal();
		// ISO-8859-1 maps each byte to one char, so this looks for the plain word in the raw
		// sealed bytes.
		assertFalse(new String(sealed, "ISO-8859-1").contains("secret"));
		assertArrayEquals(NOTE, open(sealed));

		// The next test shows that sealing the same note is repeatable. So a different seal after
		// deleting auth.xxx and defining a new pass phrase comes from the new phrase.
		RuntimeEnvironment.getApplication().getFileStreamPath("auth.xxx").delete();
		Host.startService().definePassPhrase("garden43");
		assertFalse(new String(seal(), "ISO-8859-1").equals(new String(sealed, "ISO-8859-1")));
	}

	@Test
	public void streamsOpenedTogetherAndTheByteMethodsEachKeepTheirBytes() throws Exception {
		Host.startService().definePassPhrase("garden42");
		byte[] sealed = seal();
		// An output stream and an input stream open at once must not disturb each other. The
		// second seal equals the first, and the input still opens the first.
		ByteArrayOutputStream second = new ByteArrayOutputStream();
		OutputStream out = BCipher.getInstance().getEncryptedOutPutStream(second);
		InputStream in = BCipher.getInstance().getDecrypedInputStream(new ByteArrayInputStream(sealed));
		out.write(NOTE);
		out.close();
		assertArrayEquals(NOTE, readAll(in));
		assertArrayEquals(sealed, second.toByteArray());

		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// writeInStream and readInStream must give the same bytes as the stream methods.
		BCipher.getInstance().writeInStream(written, NOTE);
		assertArrayEquals(sealed, written.toByteArray());
		assertArrayEquals(NOTE, BCipher.getInstance().readInStream(new ByteArrayInputStream(sealed)));
	}

	private static byte[] seal() throws Exception {
		ByteArrayOutputStream sealed = new ByteArrayOutputStream();
		OutputStream out = BCipher.getInstance().getEncryptedOutPutStream(sealed);
		out.write(NOTE);
		out.close();
		return sealed.toByteArray();
	}

	private static byte[] open(byte[] sealed) throws Exception {
		return readAll(BCipher.getInstance().getDecrypedInputStream(new ByteArrayInputStream(sealed)));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream opened = new ByteArrayOutputStream();
		// Reads one byte at a time until -1, so the result does not depend on the stream's
		// buffering.
		for (int b = in.read(); b != -1; b = in.read()) {
			opened.write(b);
		}
		return opened.toByteArray();
	}
}

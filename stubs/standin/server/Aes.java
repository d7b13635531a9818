// Stands in for the app's back end (not in the repository): the server side of the app's AES (utils.AESHelper).
package standin.server;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** AES/ECB/PKCS5Padding over UTF-8 text, Base64 (no line breaks) on the wire, with the key of the app's AESHelper. */
public final class Aes {

	static final String KEY = "cysalio#mitenoap";

	private Aes() {
	}

	public static String encrypt(String plain) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text, or null when the text is missing or was not encrypted with this key. */
	public static String decrypt(String base64) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		return c;
	}
}

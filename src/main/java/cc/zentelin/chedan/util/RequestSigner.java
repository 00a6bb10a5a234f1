/*
 * Signs API requests. getRequertParams adds appid, a seconds timestamp and a 16-letter nonce to
 * the caller's own map. getSignature then sorts the values, joins them, appends a fixed string and
 * MD5-hashes the result into lowercase hex. getRequertParamStr does the same but renders a
 * '?'-prefixed query string, and one MessageDigest is shared by every hash call.
 */
package cc.zentelin.chedan.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class RequestSigner {
	private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Set once in the static block and shared by all hashing; the synchronized getMD5String keeps
	 * update and digest from interleaving across threads.
	 */
	private static MessageDigest md5Digest = null;

	static {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public static String byteToHex(final byte b) {
		// Emits the high nibble, then the low nibble, e.g. byte 0xA5 gives "a5"; masking keeps
		// negative bytes in the 0-15 index range.
		return String.valueOf(hexDigits[(b & 0xf0) >> 4]) + hexDigits[b & 0x0f];
	}

	public static String bytesToHex(final byte[] bytes) {
		return bytesToHex(bytes, 0, bytes.length);
	}

	public static String bytesToHex(final byte[] bytes, final int start, final int len) {
		final StringBuilder sb = new StringBuilder();
		for (int i = start; i < start + len; i++) {
			sb.append(byteToHex(bytes[i]));
		}
		return sb.toString();
	}

	public static String getMD5String(final String s) {
		// String.getBytes() encodes with the platform default charset.
		return getMD5String(s.getBytes());
	}

	public static synchronized String getMD5String(final byte[] bytes) {
		md5Digest.update(bytes);
		// digest() also resets the shared digest, so each call hashes only its own bytes.
		return bytesToHex(md5Digest.digest());
	}

	public static String getRandomStr(final int len) {
		final char[] chars = new char[len];
		final Random random = new Random();
		for (int i = 0; i < len; i++) {
			// Picks base 65 ('A') or 97 ('a') at random and adds 0-25, so each character is an
			// ASCII upper-case or lower-case letter.
			chars[i] = (char) ((random.nextInt(2) % 2 == 0 ? 65 : 97) + random.nextInt(26));
		}
		return new String(chars);
	}

	public static String getRequertParamStr(final Map<String, String> map) {

		if (map != null) {
			map.put("appid", "YOUR_APP_ID");

			map.put("timestamp", CommonUtils.getCurrentTime());
			map.put("nonce", getRandomStr(16));
			final StringBuffer sb = new StringBuffer("?");
			for (final Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey() + "=" + entry.getValue() + "&");
			}
			// The signature covers appid, timestamp and nonce as well, and it is appended last
			// rather than stored in the map.
			sb.append("signature=" + getSignature(map));
			return sb.toString();
		} else {
			return "";
		}

	}

	public static Map<String, String> getRequertParams(final Map<String, String> map) {

		if (map != null) {
			map.put("appid", "YOUR_APP_ID");
			map.put("timestamp", CommonUtils.getCurrentTime());
			map.put("nonce", getRandomStr(16));
			// Added only after getSignature runs, so the signature's own value is never part of
			// what is hashed.
			map.put("signature", getSignature(map));
			return map;
		} else {
			return null;
		}

	}

	public static String getSignature(final Map<String, String> map) {
		for (final Map.Entry<String, String> entry : map.entrySet()) {
			// Null values become empty strings in the caller's map first, because Arrays.sort
			// cannot compare null elements.
			if (entry.getValue() == null) {
				map.put(entry.getKey(), "");
			}
		}
		final String[] array = map.values().toArray(new String[0]);
		// Values are sorted as strings with their keys dropped, e.g. values "2" and "10" join as
		// "102" before the fixed suffix.
		Arrays.sort(array);
		final StringBuilder sb = new StringBuilder();
		for (final String s : array) {
			sb.append(s);
		}
		sb.append("YOUR_APP_SECRET");
		final String ret = getMD5String(sb.toString());
		Log.i("sign", "=====" + ret);
		return ret;
	}
}

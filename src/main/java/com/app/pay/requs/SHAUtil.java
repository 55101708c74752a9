package com.app.pay.requs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers returning lowercase hex. They return null for null or empty input, or when the
 * algorithm is unavailable.
 */
public class SHAUtil {
	/**
	 * SHA-256 hash of a string as lowercase hex
	 * @param strText
	 * @return
	 */
	public String SHA256(final String strText)
	{
		return SHA(strText, "SHA-256");
	}

	/**
	 * SHA-512 hash of a string as lowercase hex
	 * @param strText
	 * @return
	 */
	public String SHA512(final String strText)
	{
		return SHA(strText, "SHA-512");
	}

	public String SHAMD5(final String strText)
	{
		return SHA(strText, "MD5");
	}


	/**
	 * Hashes a string with the given digest algorithm, e.g. SHA-256, SHA-512, MD5
	 * @param strText
	 * @param strType
	 * @return
	 */
	private String SHA(final String strText, final String strType)
	{
		// return value
		String strResult = null;

		// only hash non-empty input
		if (strText != null && strText.length() > 0)
		{
			try
			{
				MessageDigest messageDigest = MessageDigest.getInstance(strType);
				// getBytes() uses the platform default charset, which is UTF-8 on Android.
				messageDigest.update(strText.getBytes());
				byte byteBuffer[] = messageDigest.digest();

				// convert the digest bytes to a hex string
				StringBuffer strHexString = new StringBuffer();
				for (int i = 0; i < byteBuffer.length; i++)
				{
					// Masking with 0xff maps a negative byte into 0..255, so byte -1 gives "ff"
					// rather than "ffffffff".
					String hex = Integer.toHexString(0xff & byteBuffer[i]);
					// pad single hex digits with a leading zero
					if (hex.length() == 1)
					{
						strHexString.append('0');
					}
					strHexString.append(hex);
				}
				// Two hex characters per byte, so a 32-byte SHA-256 digest gives 64 characters.
				strResult = strHexString.toString();
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}

}

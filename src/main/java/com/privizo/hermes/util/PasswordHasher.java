/*
 * Produces a Base64 MD5 hash of a string with the padding removed. The result is URL-encoded with
 * lowercase escapes for plus and slash.
 */
package com.privizo.hermes.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Base64;

public class PasswordHasher {

	static boolean isInited = false;
	static MessageDigest digest;

	public static synchronized String Hash(String strSrc)

	{
		if (!isInited)
		{
			// The flag is set before the lookup, so a failed getInstance is never retried and
			// every later call returns its input unchanged.
			isInited = true;
			try {
				 digest = MessageDigest .getInstance( "MD5" );
			} catch (Exception e) {

			}
		}
		if (digest != null) {

			try {
				digest.update(strSrc.getBytes( "UTF-8" ));
			} catch (UnsupportedEncodingException e) {

			}
			// digest() also resets the shared digest, and the synchronized method keeps two calls
			// from mixing their input.
			byte[ ] rawData = digest .digest();
			byte[] encoded = Base64.encodeBase64(rawData);
			String retValue = new String(encoded);

			try {
				retValue = retValue.replaceAll("=", "");
				retValue = URLEncoder.encode(retValue, "utf-8");
				// A 16-byte MD5 gives 24 Base64 characters, which become 22 after the two = signs
				// are dropped.
				retValue = retValue.replaceAll("%0A", ""); 
				retValue = retValue.replaceAll("%2B", "%2b"); // convert to lower case
				retValue = retValue.replaceAll("%2F", "%2f"); // convert to lower case
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			strSrc = retValue;
		}
		
		return strSrc;
	}
}

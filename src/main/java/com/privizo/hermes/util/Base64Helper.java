/*
 * Builds a small JSON object from five identifiers plus a SessionId key and returns it
 * Base64-encoded on one line. It returns null if UTF-8 is unsupported.
 */
package com.privizo.hermes.util;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Helper {

	public static String generateBase64CustomData(String consumerId,
			String deviceTypeId, String mediaTypeId, String salesSchemeId,
			String userId) {
		String result = null;
		try {
			String json = "";
			json = "{";
			json += "\"ConsumerId\":%s,";
			json += "\"DeviceTypeId\":%s,";
			json += "\"MediaTypeId\":%s,";
			json += "\"SalesSchemeId\":%s,";
			json += "\"UserId\":%s,";
			json += "\"SessionId\":\"\"";
			json += "}";

			// Each argument is inserted verbatim with no quotes or escaping, so "12" becomes
			// "ConsumerId":12. A null argument is written as the text null.
			json = String.format(json, consumerId, deviceTypeId, mediaTypeId,
					salesSchemeId, userId);
			byte[] jsonBytes = json.getBytes("UTF-8");

			String base64 = Base64.encode(jsonBytes);
			// remove \n \n\r
			base64 = base64.replaceAll("\n\r", "");
			base64 = base64.replaceAll("\n", "");
			result = base64;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;

	}

}

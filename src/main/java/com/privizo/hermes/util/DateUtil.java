/*
 * Converts between Date and text under a class-wide lock. Each call replaces the shared formatter
 * with a new SimpleDateFormat before using it.
 */
package com.privizo.hermes.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";
	private static DateFormat df = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

	public static synchronized Date toDate(String src) {
		Date result = null;
		try {
			df = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
			// Returns null when the text does not match yyyy/MM/dd. The parse error is only
			// printed.
			result = df.parse(src);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static synchronized String fromDate(Date src, String dateFormat) {
		String result = null;
		df = new SimpleDateFormat(dateFormat);
		result = src == null ? null : df.format(src);
		return result;
	}

}

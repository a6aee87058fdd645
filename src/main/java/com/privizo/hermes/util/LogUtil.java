/*
 * Routes messages to one static java.util.logging Logger named after this class, at the level the
 * caller picks.
 */
package com.privizo.hermes.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {

	public static Logger logger = Logger.getLogger(LogUtil.class
			.getSimpleName());

	public static void log(Level level, String msg) {
		logger.log(level, msg);
	}
}

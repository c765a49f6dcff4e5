/*
 * Formats a millisecond time in the default time zone as four-digit 24-hour hour and minute, so
 * 9:05 gives "0905".
 */
package com.sellero.live.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

	/**
	 * 把时间转换成 HHmm 格式，HH为24小时制，例如 16:42 得到 "1642"
	 */
	public static String getDate3(long time) {
		return new SimpleDateFormat("HHmm", Locale.US).format(new Date(time));
	}
}

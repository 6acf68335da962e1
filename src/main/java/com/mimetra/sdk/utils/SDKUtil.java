/*
 * Static Android helpers for short toasts built from text, a string resource name or a resource
 * id. They also make a random 4-digit code and query the SIM through TelephonyManager. getOperator
 * depends on getTelImsi and classifies the subscriber ID by its leading digits.
 */
package com.mimetra.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.mimetra.sdk.html5apk.ResourceMan;

public class SDKUtil {

	/**
	 * Does nothing when the context is null or when StringVerifyUtil reports the text as empty.
	 */
	public static void showToastByData(Context context, String data) {
		if (context != null && !StringVerifyUtil.isEmpty(data))
			Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
	}

	public static void showToastByName(Context context, String text) {
		// The text is a resource name, which ResourceMan.getStringId resolves to an id before the
		// toast is built.
		if (context != null && !StringVerifyUtil.isEmpty(text))
			Toast.makeText(
					context,
					ResourceMan.getStringId(context, text),
					Toast.LENGTH_SHORT)
					.show();
	}

	public static void showToastById(Context context, int resId) {
		if (context != null)
			Toast.makeText(
					context,
					resId,
					Toast.LENGTH_SHORT).show();
	}

	// 获取随即4位数数字
	public static String getRandomNum() {
		String friendlyID = "";
		// Math.random() is in [0,1), so Math.random()*9+1 is in [1,10) and the cast gives 1 to 9.
		// For example, 0.5 gives 5. The first digit is never 0, so the result is always 1000 to
		// 9999 as text.
		friendlyID += (int) (Math.random() * 9 + 1);
		for (int i = 0; i < 3; i++) {
			friendlyID += (int) (Math.random() * 10);
		}
		return friendlyID;
	}

	/**
	 * 判断手机是否有sim卡
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getSIMState(Activity context) {
		boolean state;
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as having a card. Absent, locked, unknown and all other
		// states give false.
		switch (mTelephonyManager.getSimState()) {

		case TelephonyManager.SIM_STATE_ABSENT:
			// 无卡
			state = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			// 有卡
			state = true;
			break;
		default:
			state = false;
			break;
		}

		return state;
	}

	public static String getOperator(Context context) {
		String imsi = getTelImsi(context);
		String title = "未知";
		if (!StringVerifyUtil.isEmpty(imsi)) {
			// The prefix groups are tested in order. An IMSI that matches none of them, or an
			// empty IMSI, keeps the default label.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				// 中国移动
				title = "中国移动";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				// 中国联通
				title = "中国联通";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46011")
					|| imsi.startsWith("46005")) {
				// 中国电信
				title = "中国电信";
			}
		}

		return title;
	}

	/**
	 * 获取SIM卡的IMSI码，最多15位
	 * SIM卡唯一标识：IMSI 国际移动用户识别码（IMSI：International Mobile Subscriber
	 * Identification Number）是区别移动用户的标志，
	 * 储存在SIM卡中，可用于区别移动用户的有效信息。IMSI由MCC、MNC组成，其中MCC为移动国家号码，由3位数字组成，
	 * 唯一地识别移动客户所属的国家，我国为460；MNC为网络id，由2位数字组成， 用于识别移动客户所归属的移动网络，中国移动为00，中国联通为01,中国电信为03
	 * 
	 * @param context
	 * @return
	 */
	public static String getTelImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// A null or empty subscriber ID becomes an empty string, so callers such as getOperator
		// never receive null.
		if (StringVerifyUtil.isEmpty(imsi)) {
			imsi = "";
		}
		// Anything longer than the 15-digit IMSI limit is cut to its first 15 characters.
		if (imsi.length() > 15) {
			imsi = imsi.substring(0, 15);
		}
		return imsi;
	}

}

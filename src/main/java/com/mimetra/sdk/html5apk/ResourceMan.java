/*
 * Looks up resource ids by name and type with Resources.getIdentifier, in the app's own package.
 * Each public method only fixes the type: layout, id, drawable or string. A name with no match
 * gives 0.
 */
package com.mimetra.sdk.html5apk;

import android.content.Context;

/**
 * Finds the app's resources by name, in the app's own package.
 */
public class ResourceMan {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

/*
 * Holds a base content URI and a nested URI built from it.
 */
package com.samsung.android.sdk.shealth;

import android.net.Uri;

final class a_2 {
	
	public static final Uri a = Uri.parse("content://com.samsung.android.sdk.shealth");
	
    public static final class a_3{
    	public static final Uri a = Uri.withAppendedPath(a_2.a, "tile_controller");
    }
}

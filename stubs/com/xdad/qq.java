/*
 * Stand-in for the third-party ad SDK com.xdad.qq, which no registry serves and which is not
 * rebuilt here. It holds only the call HomeActivity makes and shows no ad.
 */
package com.xdad;

import android.content.Context;

public class qq {

	public static void show(Context context) {
	}
}

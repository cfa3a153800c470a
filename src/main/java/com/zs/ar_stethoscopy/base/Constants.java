/*
 * Holds one static, app-wide MyUnityPlayer reference, which starts as null.
 */
package com.zs.ar_stethoscopy.base;

import com.zs.ar_stethoscopy.ar.MyUnityPlayer;

public class Constants {
    public static MyUnityPlayer mUnityPlayer = null;
}

/*
 * Opens the HeartDiagnosis screen from whichever activity AppManager reports as current, using an
 * explicit intent.
 */
package com.zs.ar_stethoscopy.utils;

import android.content.Intent;

import com.zs.ar_stethoscopy.ui.HeartDiagnosis;

public class Test {
    public static void toTest(){
        Intent intent = new Intent();
        intent.setClass(AppManager.getCurrActivity(), HeartDiagnosis.class);
        AppManager.getCurrActivity().startActivity(intent);
    }
}

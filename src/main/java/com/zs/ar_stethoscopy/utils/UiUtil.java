/*
 * Small UI helpers: toasts, dp and pixel conversion, resource lookups, and picking a random subset
 * of question-bank entries.
 */
package com.zs.ar_stethoscopy.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zs.ar_stethoscopy.model.AnswerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UiUtil {
    public static void showToast(Context context, String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    public static int dip2px( Context context, float dpValue ) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 2.625 gives 7.875 + 0.5 = 8.375, cast to 8.
        return (int) ( scale * dpValue + 0.5 );
    }
    public static int getDimen(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static float px2dp(Context context,int  px){
        float scale = context.getResources().getDisplayMetrics().density;
        // Not rounded: 8px at density 2.625 gives about 3.05dp.
        return px/scale;
    }

    public static List<AnswerBean.DataBean.QueBankBean> getRandomList(List<AnswerBean.DataBean.QueBankBean> listAll,int size){
        List<AnswerBean.DataBean.QueBankBean> listNew=new ArrayList<>();
        //给定的数大于总数的话随机数会有重复的,所以要设置一下
        if (listAll.size()<size){
            for(int i=0;i<listAll.size();i++){
                listNew.add(listAll.get(i));
            }
            return listNew;
        }else {//随机取
            Random random=new Random();
            List<Integer> listIndex=new ArrayList<>();//取出的随机数放在这里 方便判断是否有重复的
            int temp=0;
            for(int i=0;i<size;i++){
                // Draws an index and retries on a repeat, with i-- undoing the step, so the result
                // holds exactly size distinct items in random order. Asking for all of them, as
                // with 5 of 5, still finishes but needs more retries near the end.
                temp = random.nextInt(listAll.size());
                if(!listIndex.contains(temp)){
                    listIndex.add(temp);
                    listNew.add(listAll.get(temp));
                }
                else {
                    i--;
                }
            }
        }

        Log.e("TAG", listNew.toString());
        for(int i=0;i<listNew.size();i++){
            System.out.println(listNew.get(i).getQueTitle());
        }
        return listNew;
    }
}

/*
 * Keeps the current User in memory through a lazily created singleton and mirrors it to the
 * private preferences file "ar" as Gson JSON under the key "user_center". The constructor loads
 * that JSON once, User setters push changes back through setUser, and logout clears both memory
 * and file.
 */
package com.zs.ar_stethoscopy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zs.ar_stethoscopy.MyApplication;
import com.zs.ar_stethoscopy.utils.KLog;

public class UserCenter {

    /**
     * 单例对象实例
     */
    private static UserCenter singletonInstance;
    private static final String APP_NAME = "ar";
    private static final String FILE_NAME = "user_center";
    private SharedPreferences sharedPreferences;
    private static final String APP_SETTING = "ar_setting";

    private User user;
    private int userId;

    public static UserCenter getInstance() {
        if (singletonInstance == null) {
            synchronized (UserCenter.class) {
                if (singletonInstance == null) {
                    singletonInstance = new UserCenter();
                }
            }
        }
        return singletonInstance;
    }

    private UserCenter() {
        // With nothing saved, the default is an empty string, for which Gson returns null, so user
        // stays null until getUser builds one.
        sharedPreferences = MyApplication.Companion.context().getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        user = gson.fromJson(sharedPreferences.getString(FILE_NAME, ""), User.class);

    }
    public User getUser(){
        KLog.d("Constraints","UserCenter.getUser()");
        if(user==null){
            // This blank User is not saved until a setter or setUser runs.
            user = new User();
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Gson gson = new Gson();
        edit.putString(FILE_NAME, gson.toJson(user));
        // apply writes to disk asynchronously, but the in-memory user is already updated.
        edit.apply();
    }

    public int getUserId() {
        // 0 when no user is loaded, as after logout.
        return user != null ? user.getUserId() : 0;
    }

    /**
     * Clears every key in the preferences file and forgets the in-memory user.
     */
    public void logout(){
        user = null;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }
    
}

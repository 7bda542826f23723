/*
 * Stores user profile strings and a login flag in the private SharedPreferences file USER_PREF.
 * Each getter reads its own key and falls back to the current value of a matching public static
 * field. Each setter commits its key at once and leaves the static field unchanged.
 * createUserLoginSession, isUserLoggedIn and checkLogin share a separate flag key, and logoutUser
 * wipes the whole file before starting MainActivity.
 */
package com.syroria.transportbn.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syroria.transportbn.Activities.MainActivity;

import java.util.HashMap;

public class User_preferences {

    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    public static final String KEY_EMAIL = "email";

    /**
     * Used only as getter defaults; while unassigned, rememberme holds "" and the others hold
     * null.
     */
    public static String useremail, icno, rememberme = "", firstname, lastname, contact, password;

    public static String fcmToken = "";

    public static final String KEY_CODE = "code";
    private static final String PREFER_NAME = "USER_PREF";
    SharedPreferences sharedPreferences;
    Context context;
    SharedPreferences.Editor editor;

    public User_preferences(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        // Every setter reuses this one editor; commit() writes synchronously and returns whether
        // it succeeded, which the setters ignore.
        editor = sharedPreferences.edit();
    }

    public String getIcno() {
        return sharedPreferences.getString("icno", icno);
    }

    public void setIcno(String icno) {
        editor.putString("icno", icno).commit();
    }

    public String getRememberme() {
        return sharedPreferences.getString("remember", rememberme);
    }

    public void setRememberme(String rememberme) {
        editor.putString("remember", rememberme).commit();
    }

    public String getUseremail() {
        // Reads User_email, which is a different key from the email key that
        // createUserLoginSession writes and getUserDetails reads.
        return sharedPreferences.getString("User_email", useremail);
    }

    public void setUseremail(String useremail) {
        editor.putString("User_email", useremail).commit();
    }

    public String getFirstname() {
        return sharedPreferences.getString("first", firstname);
    }

    public void setFirstname(String firstname) {
        editor.putString("first", firstname).commit();
    }

    public String getLastname() {
        return sharedPreferences.getString("last", lastname);
    }

    public void setLastname(String lastname) {
        editor.putString("last", lastname).commit();
    }

    public String getContact() {
        return sharedPreferences.getString("contact", contact);
    }

    public void setContact(String contact) {
        editor.putString("contact", contact).commit();
    }

    public String getPassword() {
        return sharedPreferences.getString("password", password);
    }

    public void setPassword(String password) {
        editor.putString("password", password).commit();
    }

    public String getFcmToken() {
        return sharedPreferences.getString("fcmToken", fcmToken);
    }

    public void setFcmToken(String fcmToken) {
        editor.putString("fcmToken", fcmToken).commit();
    }

    /**
     * Writes the flag and the email in one commit; nothing else in this class sets the flag to
     * true.
     */
    public void createUserLoginSession(String useremail) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_EMAIL, useremail);

        editor.commit();
    }

    public boolean checkLogin() {
        // When the flag is set, MainActivity starts on top of a cleared stack and the method
        // returns true; otherwise nothing starts and it returns false.
        if (this.isUserLoggedIn()) {

            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK is what starting from a non-activity context requires.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_EMAIL, sharedPreferences.getString(KEY_EMAIL, null));

        return user;
    }

    public void logoutUser() {
        // clear() removes every key in USER_PREF, icno, password and fcmToken included, not just
        // the flag, so isUserLoggedIn then returns false.
        editor.clear();
        editor.commit();

        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    public boolean isUserLoggedIn() {
        // Returns false when the flag was never written, or after logoutUser.
        return sharedPreferences.getBoolean(IS_USER_LOGIN, false);
    }

}

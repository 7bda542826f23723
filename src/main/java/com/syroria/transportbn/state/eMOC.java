/*
 * Keeps one process-wide session in the Application object: onCreate stores the instance in a
 * static field, and every static getter and setter reads or writes that instance's fields. They
 * therefore need Android to have run onCreate first; before that, instance is null and each
 * accessor throws a NullPointerException.
 */
package com.syroria.transportbn.state;

import android.app.Application;

import com.syroria.transportbn.general.EnCryptClass;

/**
 * The application. It holds the signed-in user's session for the renewal screens: the encrypted
 * IC number and password, the encrypted plate number and the renewal choices, each "" until set.
 */
public class eMOC extends Application {

    /**
     * Set once in onCreate and shared by all the static accessors below.
     */
    private static eMOC instance;

    /**
     * All six start as "", so a getter returns "" until its setter runs.
     */
    private String icNumber = "";
    private String pwd = "";
    private String additionalParms = "";
    private String enCryptedLicensePlateNumber = "";
    private String selectedPeriod = "";
    private String collectionType = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static eMOC getInstance() {
        return instance;
    }

    /**
     * Returns the stored value unchanged; the boolean overload can pass it through EnCryptClass
     * first.
     */
    public static String getIcNumberInSession() {
        return instance.icNumber;
    }

    /**
     * With decrypted true, the IC number as the user typed it.
     */
    public static String getIcNumberInSession(boolean decrypted) {
        // With false it returns the same value as the no-argument getter.
        return decrypted ? EnCryptClass.enCryptInps(instance.icNumber, true) : instance.icNumber;
    }

    /**
     * Stores the value as given; nothing here converts it.
     */
    public static void setIcNumberInSession(String icNumber) {
        instance.icNumber = icNumber;
    }

    public static String getPwdInSession() {
        return instance.pwd;
    }

    public static void setPwdInSession(String pwd) {
        instance.pwd = pwd;
    }

    public static String getAdditionalParms() {
        return instance.additionalParms;
    }

    public static void setAdditionalParms(String additionalParms) {
        instance.additionalParms = additionalParms;
    }

    public static String getEnCryptedLicensePlateNumber() {
        return instance.enCryptedLicensePlateNumber;
    }

    public static void setEnCryptedLicensePlateNumber(String enCryptedLicensePlateNumber) {
        instance.enCryptedLicensePlateNumber = enCryptedLicensePlateNumber;
    }

    public static String getSelectedPeriod() {
        return instance.selectedPeriod;
    }

    public static void setSelectedPeriod(String selectedPeriod) {
        instance.selectedPeriod = selectedPeriod;
    }

    public static String getCollectionType() {
        return instance.collectionType;
    }

    public static void setCollectionType(String collectionType) {
        instance.collectionType = collectionType;
    }
}

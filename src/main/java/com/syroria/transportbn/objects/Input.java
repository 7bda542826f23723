/*
 * Holds what a user searched with, an int id and seven strings, and lets Android pass it between
 * components as a Parcelable. The parcel constructor reads the fields in the same order
 * writeToParcel writes them, and CREATOR is what the framework calls to rebuild one Input or an
 * array of them from a parcel.
 */
package com.syroria.transportbn.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the user searched with: the SiKAP search's IC and licence details, or the appeal search's
 * IC and offence reference.
 */
public class Input implements Parcelable {

    /**
     * Set only by setId and the parcel constructor; no getter reads it.
     */
    private int id;
    private String icNo;
    private String icType;
    private String licenseStart;
    private String licenseEnd;
    private String dob;
    private String othIC;
    private String referenceNo;

    public Input() {
    }

    /**
     * Reads one int then seven strings in the order writeToParcel writes them. A field added to
     * one method and not the other shifts every later read: with a new string written after icNo,
     * icType would get its value.
     */
    protected Input(Parcel in) {
        id = in.readInt();
        icNo = in.readString();
        icType = in.readString();
        licenseStart = in.readString();
        licenseEnd = in.readString();
        dob = in.readString();
        othIC = in.readString();
        referenceNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(icNo);
        dest.writeString(icType);
        dest.writeString(licenseStart);
        dest.writeString(licenseEnd);
        dest.writeString(dob);
        dest.writeString(othIC);
        dest.writeString(referenceNo);
    }

    /**
     * Zero, since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Input> CREATOR = new Creator<Input>() {
        @Override
        public Input createFromParcel(Parcel in) {
            return new Input(in);
        }

        @Override
        public Input[] newArray(int size) {
            // Returns an array of the given length, filled with null, for the framework to fill.
            return new Input[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getIcNo() {
        return icNo;
    }

    public void setIcNo(String icNo) {
        this.icNo = icNo;
    }

    public String getIcType() {
        return icType;
    }

    public void setIcType(String icType) {
        this.icType = icType;
    }

    public String getLicenseStart() {
        return licenseStart;
    }

    public void setLicenseStart(String licenseStart) {
        this.licenseStart = licenseStart;
    }

    public String getLicenseEnd() {
        return licenseEnd;
    }

    public void setLicenseEnd(String licenseEnd) {
        this.licenseEnd = licenseEnd;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getOthIc() {
        return othIC;
    }

    public void setOthIC(String othIC) {
        this.othIC = othIC;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }
}

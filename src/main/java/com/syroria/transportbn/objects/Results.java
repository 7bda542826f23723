/*
 * Gathers a driver's record as strings plus four lists of OffensesResults rows, and parcels it so
 * it can travel between Android components. Each list setter appends one row rather than replacing
 * anything. Suspensions and revocations reuse the six-field row by filling only two slots. The
 * parcel constructor must read the eighteen strings and then the four lists in exactly the order
 * writeToParcel writes them, and CREATOR is what the framework calls to rebuild a Results from
 * that parcel.
 */
package com.syroria.transportbn.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A driver's SiKAP record: personal and licence details and the lists of confirmed and booked
 * offences, suspensions and revocations.
 */
public class Results implements Parcelable {

    /**
     * Every string starts as "", so a Results built with the no-argument constructor returns no
     * null from its getters until a setter stores one.
     */
    private String name = "";
    private String email = "";
    private String pAdd = "";
    private String pPost = "";
    private String bDate = "";
    private String gender = "";
    private String cAdd = "";
    private String cPost = "";
    private String occupation = "";
    private String nationality = "";
    private String cNumber = "";
    private String lIssue = "";
    private String lExpiry = "";
    private String lClass = "";
    private String lType = "";
    private String lStatus = "";
    private String totalDemPoints = "";
    private String totalDemPointsLeft = "";
    /**
     * Each list starts empty and grows through its set* method or through the live list its getter
     * returns, or is replaced when read back from a parcel.
     */
    private ArrayList<OffensesResults> confirmed = new ArrayList<>();
    private ArrayList<OffensesResults> booked = new ArrayList<>();
    private ArrayList<OffensesResults> suspended = new ArrayList<>();
    private ArrayList<OffensesResults> revocation = new ArrayList<>();

    public Results() {
    }

    /**
     * Reads eighteen strings, then confirmed, booked, suspended and revocation, mirroring
     * writeToParcel; swapping the first two reads would put the e-mail into name.
     */
    protected Results(Parcel in) {
        name = in.readString();
        email = in.readString();
        pAdd = in.readString();
        pPost = in.readString();
        bDate = in.readString();
        gender = in.readString();
        cAdd = in.readString();
        cPost = in.readString();
        occupation = in.readString();
        nationality = in.readString();
        cNumber = in.readString();
        lIssue = in.readString();
        lExpiry = in.readString();
        lClass = in.readString();
        lType = in.readString();
        lStatus = in.readString();
        totalDemPoints = in.readString();
        totalDemPointsLeft = in.readString();
        // Each row is rebuilt through OffensesResults.CREATOR, so that class's read and write
        // order must also agree.
        confirmed = in.createTypedArrayList(OffensesResults.CREATOR);
        booked = in.createTypedArrayList(OffensesResults.CREATOR);
        suspended = in.createTypedArrayList(OffensesResults.CREATOR);
        revocation = in.createTypedArrayList(OffensesResults.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(pAdd);
        dest.writeString(pPost);
        dest.writeString(bDate);
        dest.writeString(gender);
        dest.writeString(cAdd);
        dest.writeString(cPost);
        dest.writeString(occupation);
        dest.writeString(nationality);
        dest.writeString(cNumber);
        dest.writeString(lIssue);
        dest.writeString(lExpiry);
        dest.writeString(lClass);
        dest.writeString(lType);
        dest.writeString(lStatus);
        dest.writeString(totalDemPoints);
        dest.writeString(totalDemPointsLeft);
        // The four lists go last, in the same order the parcel constructor reads them back.
        dest.writeTypedList(confirmed);
        dest.writeTypedList(booked);
        dest.writeTypedList(suspended);
        dest.writeTypedList(revocation);
    }

    /**
     * Zero, since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Results> CREATOR = new Creator<Results>() {
        @Override
        public Results createFromParcel(Parcel in) {
            return new Results(in);
        }

        @Override
        public Results[] newArray(int size) {
            return new Results[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getpAdd() {
        return pAdd;
    }

    public void setpAdd(String pAdd) {
        this.pAdd = pAdd;
    }

    public String getpPost() {
        return pPost;
    }

    public void setpPost(String pPost) {
        this.pPost = pPost;
    }

    public String getbDate() {
        return bDate;
    }

    public void setbDate(String bDate) {
        this.bDate = bDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getcAdd() {
        return cAdd;
    }

    public void setcAdd(String cAdd) {
        this.cAdd = cAdd;
    }

    public String getcPost() {
        return cPost;
    }

    public void setcPost(String cPost) {
        this.cPost = cPost;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getcNumber() {
        return cNumber;
    }

    public void setcNumber(String cNumber) {
        this.cNumber = cNumber;
    }

    public String getlIssue() {
        return lIssue;
    }

    public void setlIssue(String lIssue) {
        this.lIssue = lIssue;
    }

    public String getlExpiry() {
        return lExpiry;
    }

    public void setlExpiry(String lExpiry) {
        this.lExpiry = lExpiry;
    }

    public String getlClass() {
        return lClass;
    }

    public void setlClass(String lClass) {
        this.lClass = lClass;
    }

    public String getlType() {
        return lType;
    }

    public void setlType(String lType) {
        this.lType = lType;
    }

    public String getlStatus() {
        return lStatus;
    }

    public void setlStatus(String lStatus) {
        this.lStatus = lStatus;
    }

    /**
     * Totals are kept as strings; nothing here parses or sums them, so whatever text is set is
     * parcelled unchanged.
     */
    public String getTotalDemPoints() {
        return totalDemPoints;
    }

    public void setTotalDemPoints(String totalDemPoints) {
        this.totalDemPoints = totalDemPoints;
    }

    public String getTotalDemPointsLeft() {
        return totalDemPointsLeft;
    }

    public void setTotalDemPointsLeft(String totalDemPointsLeft) {
        this.totalDemPointsLeft = totalDemPointsLeft;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this record and what it
     * parcels.
     */
    public ArrayList<OffensesResults> getConfirmed() {
        return confirmed;
    }

    /**
     * Appends a row despite the name, so calling it twice gives two rows. dateTime is passed as
     * the row's first field, the one OffensesResults returns from getaSeqNo.
     */
    public void setConfirmed(String dateTime, String chapter, String desc, String dPoints, String action, String amount) {
        confirmed.add(new OffensesResults(dateTime, chapter, desc, dPoints, action, amount));
    }

    public ArrayList<OffensesResults> getBooked() {
        return booked;
    }

    /**
     * Appends to booked the same way setConfirmed appends to confirmed.
     */
    public void setBooked(String dateTime, String chapter, String desc, String dPoints, String action, String amount) {
        booked.add(new OffensesResults(dateTime, chapter, desc, dPoints, action, amount));
    }

    public ArrayList<OffensesResults> getSuspended() {
        return suspended;
    }

    /**
     * Stores a suspension in a six-field row: startDate in the first slot, endDate in the
     * description slot, "" elsewhere. setSuspended("A", "B") gives a row whose getaSeqNo() is "A",
     * getaDesc() is "B" and getaAmount() is "".
     */
    public void setSuspended(String startDate, String endDate) {
        suspended.add(new OffensesResults(startDate, "", endDate, "", "", ""));
    }

    public ArrayList<OffensesResults> getRevocation() {
        return revocation;
    }

    /**
     * Uses the same layout as setSuspended: date in the first slot, remarks in the description,
     * and "" in the other four fields.
     */
    public void setRevocation(String date, String remarks) {
        revocation.add(new OffensesResults(date, "", remarks, "", "", ""));
    }

}

/*
 * Holds one offence record and the appeal made against it, and carries it between screens as a
 * Parcelable. AppealActivity rebuilds it from the intent extras through CREATOR and shares that
 * one instance with its pages through getAppealsInfo, so changes made through the setters are seen
 * by every holder. The parcel constructor and writeToParcel must move the fields in the same
 * order, with the offence list as a typed list and the two flags as ints. Offences are added one
 * at a time through setAppealOffList, and getAppealRemarksForWebService puts the remarks on one
 * line for the appeal service.
 */
package com.syroria.transportbn.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An offence record that can be appealed: driver, owner, vehicle and offence details, and the
 * appeal the user fills in and whether it has been submitted.
 */
public class Appeals implements Parcelable {

    /**
     * Every text field starts as an empty string, so a new object's getters return "" rather than
     * null until set.
     */
    private String offenceRef = "";
    private String dName = "";
    private String dDriverNo = "";
    private String dIcNo = "";
    private String dIcType = "";
    private String dSusDriverDesc = "";
    private String dAdditionalAction = "";
    private String dCompoundPaid = "";
    private String dRemarks = "";
    private String oName = "";
    private String oIcNo = "";
    private String oIcType = "";
    private String oAddress = "";
    private String oPostcode = "";
    private String vType = "";
    private String vModel = "";
    private String vRegNo = "";
    private String vColor = "";
    private String oDateTimeCaught = "";
    private String oPlaceCaught = "";
    private String oTotalDPts = "";
    private String appealDate = "";
    private String appealReason = "";
    private String appealRemarks = "";
    /**
     * Starts empty and only grows: setAppealOffList appends, and nothing in this class removes
     * entries.
     */
    private ArrayList<OffensesResults> appealOffList = new ArrayList<>();
    private boolean appealWillRetrain;
    /**
     * Stays false until setAppealHasBeenSubmitted is called, and travels through the parcel like
     * the other fields.
     */
    private boolean appealHasBeenSubmitted;

    public Appeals() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving or adding one read
     * without the matching write shifts every later value; for example, if the first read were
     * dropped, offenceRef's value would land in dName.
     */
    protected Appeals(Parcel in) {
        offenceRef = in.readString();
        dName = in.readString();
        dDriverNo = in.readString();
        dIcNo = in.readString();
        dIcType = in.readString();
        dSusDriverDesc = in.readString();
        dAdditionalAction = in.readString();
        dCompoundPaid = in.readString();
        dRemarks = in.readString();
        oName = in.readString();
        oIcNo = in.readString();
        oIcType = in.readString();
        oAddress = in.readString();
        oPostcode = in.readString();
        vType = in.readString();
        vModel = in.readString();
        vRegNo = in.readString();
        vColor = in.readString();
        oDateTimeCaught = in.readString();
        oPlaceCaught = in.readString();
        oTotalDPts = in.readString();
        appealDate = in.readString();
        appealReason = in.readString();
        appealRemarks = in.readString();
        // Rebuilt through OffensesResults.CREATOR, matching the writeTypedList call on the writing
        // side.
        appealOffList = in.createTypedArrayList(OffensesResults.CREATOR);
        // Booleans travel as ints: 1 reads as true and any other value as false.
        appealWillRetrain = in.readInt() == 1;
        appealHasBeenSubmitted = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offenceRef);
        dest.writeString(dName);
        dest.writeString(dDriverNo);
        dest.writeString(dIcNo);
        dest.writeString(dIcType);
        dest.writeString(dSusDriverDesc);
        dest.writeString(dAdditionalAction);
        dest.writeString(dCompoundPaid);
        dest.writeString(dRemarks);
        dest.writeString(oName);
        dest.writeString(oIcNo);
        dest.writeString(oIcType);
        dest.writeString(oAddress);
        dest.writeString(oPostcode);
        dest.writeString(vType);
        dest.writeString(vModel);
        dest.writeString(vRegNo);
        dest.writeString(vColor);
        dest.writeString(oDateTimeCaught);
        dest.writeString(oPlaceCaught);
        dest.writeString(oTotalDPts);
        dest.writeString(appealDate);
        dest.writeString(appealReason);
        dest.writeString(appealRemarks);
        // Each offence is written by its own writeToParcel, in list order.
        dest.writeTypedList(appealOffList);
        dest.writeInt(appealWillRetrain ? 1 : 0);
        dest.writeInt(appealHasBeenSubmitted ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because nothing here is a file descriptor.
        return 0;
    }

    /**
     * Required by Parcelable; getParcelable in AppealActivity rebuilds the object through
     * createFromParcel.
     */
    public static final Creator<Appeals> CREATOR = new Creator<Appeals>() {
        @Override
        public Appeals createFromParcel(Parcel in) {
            return new Appeals(in);
        }

        // Used by Parcel to make arrays of this type, whose entries start as null.
        @Override
        public Appeals[] newArray(int size) {
            return new Appeals[size];
        }
    };

    /**
     * The accessors below read or write one field each, with no checks; a null passed to a setter
     * is stored, written by writeString and read back as null.
     */
    public String getOffenceRef() {
        return offenceRef;
    }

    public void setOffenceRef(String offenceRef) {
        this.offenceRef = offenceRef;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getdDriverNo() {
        return dDriverNo;
    }

    public void setdDriverNo(String dDriverNo) {
        this.dDriverNo = dDriverNo;
    }

    public String getdIcNo() {
        return dIcNo;
    }

    public void setdIcNo(String dIcNo) {
        this.dIcNo = dIcNo;
    }

    public String getdIcType() {
        return dIcType;
    }

    public void setdIcType(String dIcType) {
        this.dIcType = dIcType;
    }

    public String getdSusDriverDesc() {
        return dSusDriverDesc;
    }

    public void setdSusDriverDesc(String dSusDriverDesc) {
        this.dSusDriverDesc = dSusDriverDesc;
    }

    public String getdAdditionalAction() {
        return dAdditionalAction;
    }

    public void setdAdditionalAction(String dAdditionalAction) {
        this.dAdditionalAction = dAdditionalAction;
    }

    public String getdCompoundPaid() {
        return dCompoundPaid;
    }

    public void setdCompoundPaid(String dCompoundPaid) {
        this.dCompoundPaid = dCompoundPaid;
    }

    public String getdRemarks() {
        return dRemarks;
    }

    public void setdRemarks(String dRemarks) {
        this.dRemarks = dRemarks;
    }

    public String getoName() {
        return oName;
    }

    public void setoName(String oName) {
        this.oName = oName;
    }

    public String getoIcNo() {
        return oIcNo;
    }

    public void setoIcNo(String oIcNo) {
        this.oIcNo = oIcNo;
    }

    public String getoIcType() {
        return oIcType;
    }

    public void setoIcType(String oIcType) {
        this.oIcType = oIcType;
    }

    public String getoAddress() {
        return oAddress;
    }

    public void setoAddress(String oAddress) {
        this.oAddress = oAddress;
    }

    public String getoPostcode() {
        return oPostcode;
    }

    public void setoPostcode(String oPostcode) {
        this.oPostcode = oPostcode;
    }

    public String getvType() {
        return vType;
    }

    public void setvType(String vType) {
        this.vType = vType;
    }

    public String getvModel() {
        return vModel;
    }

    public void setvModel(String vModel) {
        this.vModel = vModel;
    }

    public String getvRegNo() {
        return vRegNo;
    }

    public void setvRegNo(String vRegNo) {
        this.vRegNo = vRegNo;
    }

    public String getvColor() {
        return vColor;
    }

    public void setvColor(String vColor) {
        this.vColor = vColor;
    }

    public String getoDateTimeCaught() {
        return oDateTimeCaught;
    }

    public void setoDateTimeCaught(String oDateTimeCaught) {
        this.oDateTimeCaught = oDateTimeCaught;
    }

    public String getoPlaceCaught() {
        return oPlaceCaught;
    }

    public void setoPlaceCaught(String oPlaceCaught) {
        this.oPlaceCaught = oPlaceCaught;
    }

    public String getoTotalDPts() {
        return oTotalDPts;
    }

    public void setoTotalDPts(String oTotalDPts) {
        this.oTotalDPts = oTotalDPts;
    }

    public String getAppealDate() {
        return appealDate;
    }

    public void setAppealDate(String appealDate) {
        this.appealDate = appealDate;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public void setAppealRemarks(String appealRemarks) {
        this.appealRemarks = appealRemarks;
    }

    /**
     * Returns the live list, not a copy, so changes to it change this object.
     */
    public ArrayList<OffensesResults> getAppealOffList() {
        return appealOffList;
    }

    /**
     * Appends one OffensesResults per call, so calling twice with the same values gives two
     * entries.
     */
    public void setAppealOffList(String seqNo, String chapter, String desc, String dPoints, String action, String amount) {
        appealOffList.add(new OffensesResults(seqNo, chapter, desc, dPoints, action, amount));
    }

    /**
     * The remarks as the appeal service takes them: on one line, without surrounding blanks.
     */
    public String getAppealRemarksForWebService() {
        // Surrounding blanks go first, then each run of line breaks, with the blanks around it,
        // becomes one space: "  Late\r\n  bus \n\nstop " gives "Late bus stop". Blanks that do not
        // touch a break, as in "a  b", stay as they are.
        return appealRemarks.trim().replaceAll("\\s*[\\r\\n]+\\s*", " ");
    }

    public boolean getAppealWillRetrain() {
        return appealWillRetrain;
    }

    public void setAppealWillRetrain(boolean appealWillRetrain) {
        this.appealWillRetrain = appealWillRetrain;
    }

    public boolean getAppealHasBeenSubmitted() {
        return appealHasBeenSubmitted;
    }

    /**
     * The flag is parceled, so an Appeals passed on after this call carries it.
     */
    public void setAppealHasBeenSubmitted(boolean appealHasBeenSubmitted) {
        this.appealHasBeenSubmitted = appealHasBeenSubmitted;
    }

}

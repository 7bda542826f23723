package com.syroria.transportbn.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a driver's record: an offence (sequence number or date and time, chapter,
 * description, demerit points, default action, amount), or a suspension (start date in the first
 * field, end date in the description) or a revocation (date first, remarks in the description).
 */
public class OffensesResults implements Parcelable {

    private String aSeqNo = "";
    private String aChapter = "";
    private String aDesc = "";
    private String aDPoints = "";
    private String aAction = "";
    private String aAmount = "";

    public OffensesResults() {
    }

    public OffensesResults(String aSeqNo, String aChapter, String aDesc, String aDPoints, String aAction, String aAmount) {
        this.aSeqNo = aSeqNo;
        this.aChapter = aChapter;
        this.aDesc = aDesc;
        this.aDPoints = aDPoints;
        this.aAction = aAction;
        this.aAmount = aAmount;
    }

    protected OffensesResults(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aSeqNo);
        dest.writeString(aChapter);
        dest.writeString(aDesc);
        dest.writeString(aDPoints);
        dest.writeString(aAction);
        dest.writeString(aAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OffensesResults> CREATOR = new Creator<OffensesResults>() {
        @Override
        public OffensesResults createFromParcel(Parcel in) {
            return new OffensesResults(in);
        }

        @Override
        public OffensesResults[] newArray(int size) {
            return new OffensesResults[size];
        }
    };

    public String getaSeqNo() {
        return aSeqNo;
    }

    public String getaDesc() {
        return aDesc;
    }

    public String getaDPoints() {
        return aDPoints;
    }

    public String getaAction() {
        return aAction;
    }

    public String getaAmount() {
        return aAmount;
    }
}

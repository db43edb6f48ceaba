/*
 * Holds one shipping address. Gson fills it from JSON and it travels between screens as a
 * Parcelable. writeToParcel writes the eight strings, the protected Parcel constructor reads them
 * back, and CREATOR is the entry point Android uses to rebuild instances from Intent extras. The
 * fields can only be read through getters after construction.
 */
package com.dorletra.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One shipping address of the api/myshop/address/{id} list. The JSON keys are the ones the address
 * form posts (AddressId, Name, Email_Id, Mobile_Number, Address_Detail, City, State, Pin_Code). Passed
 * between the address and order screens as a Parcelable.
 */
public class Datamodel_Adrs implements Parcelable {

    @SerializedName("AddressId")
    @Expose
    private String id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Email_Id")
    @Expose
    private String emailID;
    @SerializedName("Mobile_Number")
    @Expose
    private String mobileNumber;
    @SerializedName("Address_Detail")
    @Expose
    private String adrs_detail;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Pin_Code")
    @Expose
    private String pincode;

    /**
     * The reads must mirror writeToParcel exactly. Adding a field means adding it at the same
     * position in both methods; otherwise later values shift into the wrong fields.
     */
    protected Datamodel_Adrs(Parcel in) {
        id = in.readString();
        name = in.readString();
        emailID = in.readString();
        mobileNumber = in.readString();
        adrs_detail = in.readString();
        city = in.readString();
        state = in.readString();
        pincode = in.readString();
    }

    /**
     * Android's Parcelable machinery looks for a public static field named exactly CREATOR.
     * newArray supports unparcelling arrays of addresses.
     */
    public static final Parcelable.Creator<Datamodel_Adrs> CREATOR = new Parcelable.Creator<Datamodel_Adrs>() {
        @Override
        public Datamodel_Adrs createFromParcel(Parcel in) {
            return new Datamodel_Adrs(in);
        }

        @Override
        public Datamodel_Adrs[] newArray(int size) {
            return new Datamodel_Adrs[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, and no file descriptors.
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so missing JSON keys survive
        // the round trip unchanged.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(emailID);
        dest.writeString(mobileNumber);
        dest.writeString(adrs_detail);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(pincode);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAdrs_detail() {
        return adrs_detail;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }
}

/*
 * Holds twelve text fields of a user profile and carries them between components as a Parcel.
 * Instances come only from the Parcel constructor, and the getters return the fields as read.
 */
package com.taltarex.Pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recharge profile returned by chkprofile, handed to the Profile screen as a Parcelable "data" extra.
 */
public class ProfileData implements Parcelable {

    private String firstName;
    private String email;
    private String mobile;
    private String totalEarning;
    private String birthdate;
    private String totalJoin;
    private String city;
    private String cityDetail;
    private String state;
    private String stateDetail;
    private String gender;
    private String imageUrl;

    /**
     * The only constructor, so a new field needs a read here at the same position as its write in
     * writeToParcel; otherwise every later field shifts by one.
     */
    protected ProfileData(Parcel in) {
        // readString gives back null where null was written, so any field may be null.
        firstName = in.readString();
        email = in.readString();
        mobile = in.readString();
        totalEarning = in.readString();
        birthdate = in.readString();
        totalJoin = in.readString();
        city = in.readString();
        cityDetail = in.readString();
        state = in.readString();
        stateDetail = in.readString();
        gender = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Android finds this through the public static field named CREATOR when it rebuilds the
     * object, for example from getParcelableExtra.
     */
    public static final Parcelable.Creator<ProfileData> CREATOR = new Parcelable.Creator<ProfileData>() {
        @Override
        public ProfileData createFromParcel(Parcel in) {
            return new ProfileData(in);
        }

        @Override
        public ProfileData[] newArray(int size) {
            return new ProfileData[size];
        }
    };

    /**
     * Zero because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(totalEarning);
        dest.writeString(birthdate);
        dest.writeString(totalJoin);
        dest.writeString(city);
        dest.writeString(cityDetail);
        dest.writeString(state);
        dest.writeString(stateDetail);
        dest.writeString(gender);
        dest.writeString(imageUrl);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Kept as text like the other fields; a caller that needs a number must parse it.
     */
    public String getTotalEarning() {
        return totalEarning;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getTotalJoin() {
        return totalJoin;
    }

    public String getCity() {
        return city;
    }

    public String getCityDetail() {
        return cityDetail;
    }

    public String getState() {
        return state;
    }

    public String getStateDetail() {
        return stateDetail;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returned as stored; the class never checks the text.
     */
    public String getImageUrl() {
        return imageUrl;
    }
}

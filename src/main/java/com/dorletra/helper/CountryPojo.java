/*
 * Value object for one country entry, carried between screens as a Parcelable through CREATOR or
 * as a Serializable. The parcel constructor reads the four strings in the same order that
 * writeToParcel writes them.
 */
package com.dorletra.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One country of the country list: server id, phone prefix, name and alias (the country type the
 * sign-up sends). Parcelable so a list of them can go into fragment arguments.
 */
public class CountryPojo implements Parcelable, Serializable {

    private String id;
    private String prefix;
    private String name;
    private String alias;

    public CountryPojo(String id, String prefix, String name, String alias) {
        this.id = id;
        this.prefix = prefix;
        this.name = name;
        this.alias = alias;
    }

    /**
     * For rows read back from the local country table, which keeps no alias; the alias is "".
     */
    public CountryPojo(String id, String prefix, String name) {
        this(id, prefix, name, "");
    }

    /**
     * The order must match writeToParcel exactly (id, prefix, name, alias); changing one side
     * alone would shift values into the wrong fields.
     */
    protected CountryPojo(Parcel in) {
        id = in.readString();
        prefix = in.readString();
        name = in.readString();
        alias = in.readString();
    }

    /**
     * Android reads this field by name to rebuild parcels; newArray lets typed arrays of this
     * class be read back.
     */
    public static final Creator<CountryPojo> CREATOR = new Creator<CountryPojo>() {
        @Override
        public CountryPojo createFromParcel(Parcel in) {
            return new CountryPojo(in);
        }

        @Override
        public CountryPojo[] newArray(int size) {
            return new CountryPojo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field round-trips as null, since writeString and readString carry null.
        dest.writeString(id);
        dest.writeString(prefix);
        dest.writeString(name);
        dest.writeString(alias);
    }
}

/*
 * Holds an offer's name and id as strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the name and then the id. CREATOR hands an incoming parcel to
 * the Parcel constructor, which calls readFromParcel to read them back in that same order.
 */
package com.dorletra.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class OfferNModel implements Parcelable {

	String offerName="";
	String offerId="";

	public static final Parcelable.Creator<OfferNModel> CREATOR = new Parcelable.Creator<OfferNModel>() {
		public OfferNModel createFromParcel(Parcel in) {
			return new OfferNModel(in);
		}

		public OfferNModel[] newArray(int size) {
			return new OfferNModel[size];
		}
	};

	public OfferNModel() {

	}

	public OfferNModel(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public OfferNModel(String offerName, String offerId){
		this.offerName=offerName;
		this.offerId=offerId;
	}

	public String getOfferName() {
		return offerName;
	}

	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(offerName);
		dest.writeString(offerId);
	}

	/**
	 * Must read in exactly the order writeToParcel writes, or the name and id come back swapped.
	 */
	private void readFromParcel(Parcel in) {
		offerName = in.readString();
		offerId = in.readString();
	}
}

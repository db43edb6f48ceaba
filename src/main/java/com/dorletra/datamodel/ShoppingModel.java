/*
 * Describes one shopping offer as strings behind getters and setters: titles, images, links,
 * description lines, commission and amount values. The class implements only Serializable, so Java
 * serialization carries all 23 instance fields when it is handed over as an extra. It also has
 * CREATOR, describeContents and writeToParcel in the Parcelable shape. Since it does not implement
 * Parcelable, these run only when called directly. writeToParcel writes all 23 fields, while the
 * Parcel constructor reads back just the first 14.
 */
package com.dorletra.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShoppingModel implements Serializable {
	/**
	 * All fields start as non-null strings. An object built with a shorter constructor therefore
	 * returns a string, not null, from each getter until a setter stores null.
	 */
	private String offer_id = "";
	private String title = "";
	private String offer_image = "";
	private String banner_image = "";
	private String offer_url = "";

	private String offerprv_url = "";
	private String offer_type = "";
	private String offer_desc = "";
	private String offer_btn_text = "";
	private String offer_commission = "";
	private String offer_amount = "";
	private String image_tut = "";
	private String video_tut = "";
	private String share_link = "";
	private String desc1 = "";
	private String desc2 = "";
	private String desc3 = "";
	private String offertypes = "";
	private String newpoint = "";
	private String pendingDays = "";
	private String minAount="";
	private String distributionType="";
    private String inr="";


	/**
	 * A static field, so it is not part of the serialized form. createFromParcel goes through the
	 * private Parcel constructor.
	 */
	public static final Parcelable.Creator<ShoppingModel> CREATOR = new Parcelable.Creator<ShoppingModel>() {
		public ShoppingModel createFromParcel(Parcel in) {
			return new ShoppingModel(in);
		}

		public ShoppingModel[] newArray(int size) {
			return new ShoppingModel[size];
		}
	};

	/**
	 * Leaves every field at its initial value, to be filled through setters.
	 */
	public ShoppingModel() {

	}

	/**
	 * Reads 14 strings, offer_id to share_link, in the order writeToParcel writes them. desc1,
	 * desc2, desc3, offertypes, newpoint, pendingDays, minAount, distributionType and inr are not
	 * read and keep their initial values. Any value written as null comes back null.
	 */
	private ShoppingModel(Parcel in) {
		offer_id = in.readString();
		title = in.readString();
		offer_image = in.readString();
		banner_image = in.readString();
		offer_url = in.readString();

		offerprv_url = in.readString();
		offer_type = in.readString();
		offer_desc = in.readString();
		offer_btn_text = in.readString();
		offer_commission = in.readString();
		offer_amount = in.readString();
		image_tut = in.readString();
		video_tut = in.readString();
		share_link = in.readString();

	}

	/**
	 * Sets only offer_id. The super() call is the implicit Object constructor and changes nothing.
	 */
	public ShoppingModel(String offer_id) {
		super();
		this.offer_id = offer_id;

	}

	/**
	 * Sets the 13 fields from offer_id to video_tut. share_link and the nine fields after it keep
	 * their initial values.
	 */
	public ShoppingModel(String offer_id, String title, String offer_image,
			String banner_image, String offer_url,

			String offerprv_url, String offer_type, String offer_desc,
			String offer_btn_text, String offer_commission,
			String offer_amount, String image_tut, String video_tut) {
		super();
		this.offer_id = offer_id;
		this.title = title;
		this.offer_image = offer_image;
		this.banner_image = banner_image;
		this.offer_url = offer_url;
		this.offerprv_url = offerprv_url;
		this.offer_type = offer_type;
		this.offer_desc = offer_desc;
		this.offer_btn_text = offer_btn_text;
		this.offer_commission = offer_commission;
		this.offer_amount = offer_amount;
		this.image_tut = image_tut;
		this.video_tut = video_tut;
	}

	public String getOffer_id() {
		return offer_id;
	}

	public void setOffer_id(String offer_id) {
		this.offer_id = offer_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOffer_image() {
		return offer_image;
	}

	public void setOffer_image(String offer_image) {
		this.offer_image = offer_image;
	}

	public String getBanner_image() {
		return banner_image;
	}

	public void setBanner_image(String banner_image) {
		this.banner_image = banner_image;
	}

	public String getOffer_url() {
		return offer_url;
	}

	public void setOffer_url(String offer_url) {
		this.offer_url = offer_url;
	}

	public String getOffer_type() {
		return offer_type;
	}

	public void setOffer_type(String offer_type) {
		this.offer_type = offer_type;
	}

	public String getOffer_desc() {
		return offer_desc;
	}

	public void setOffer_desc(String offer_desc) {
		this.offer_desc = offer_desc;
	}

	public String getOffer_btn_text() {
		return offer_btn_text;
	}

	public void setOffer_btn_text(String offer_btn_text) {
		this.offer_btn_text = offer_btn_text;
	}

	public String getOffer_commission() {
		return offer_commission;
	}

	public void setOffer_commission(String offer_commission) {
		this.offer_commission = offer_commission;
	}

	public String getOffer_amount() {
		return offer_amount;
	}

	public void setOffer_amount(String offer_amount) {
		this.offer_amount = offer_amount;
	}

	public String getImage_tut() {
		return image_tut;
	}

	public void setImage_tut(String image_tut) {
		this.image_tut = image_tut;
	}

	public String getVideo_tut() {
		return video_tut;
	}

	public void setVideo_tut(String video_tut) {
		this.video_tut = video_tut;
	}

	public String getOfferprv_url() {
		return offerprv_url;
	}

	public void setOfferprv_url(String offerprv_url) {
		this.offerprv_url = offerprv_url;
	}

	/**
	 * This is not an override, as the class does not implement Parcelable. Returning 0 follows the
	 * Parcelable contract for contents with no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public String getShare_link() {
		return share_link;
	}

	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getDesc2() {
		return desc2;
	}

	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}

	public String getDesc3() {
		return desc3;
	}

	public void setDesc3(String desc3) {
		this.desc3 = desc3;
	}

	public String getOffertypes() {
		return offertypes;
	}

	public void setOffertypes(String offertypes) {
		this.offertypes = offertypes;
	}

	public String getNewpoint() {
		return newpoint;
	}

	public void setNewpoint(String newpoint) {
		this.newpoint = newpoint;
	}

	public String getPendingDays() {
		return pendingDays;
	}

	public void setPendingDays(String pendingDays) {
		this.pendingDays = pendingDays;
	}

	public String getMinAount() {
		return minAount;
	}

	public void setMinAount(String minAount) {
		this.minAount = minAount;
	}

	public String getDistributionType() {
		return distributionType;
	}

	public void setDistributionType(String distributionType) {
		this.distributionType = distributionType;
	}

	public String getInr() {
		return inr;
	}

	public void setInr(String inr) {
		this.inr = inr;
	}

	/**
	 * Writes 23 strings: the 14 the Parcel constructor reads, then desc1 through inr. A parcel
	 * written here and read back through CREATOR gives an object whose last nine fields hold their
	 * initial values, not the written ones.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(offer_id);
		dest.writeString(title);
		dest.writeString(offer_image);
		dest.writeString(banner_image);
		dest.writeString(offer_url);
		dest.writeString(offerprv_url);
		dest.writeString(offer_type);
		dest.writeString(offer_desc);
		dest.writeString(offer_btn_text);
		dest.writeString(offer_commission);
		dest.writeString(offer_amount);
		dest.writeString(image_tut);
		dest.writeString(video_tut);
		dest.writeString(share_link);
		// Values from here on are written but never read by the Parcel constructor.
		dest.writeString(desc1);
		dest.writeString(desc2);
		dest.writeString(desc3);
		dest.writeString(offertypes);
		dest.writeString(newpoint);
		dest.writeString(pendingDays);
		dest.writeString(minAount);
		dest.writeString(distributionType);
		dest.writeString(inr);
	}

}

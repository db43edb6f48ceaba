/*
 * Holds one offer entry read from XML by the Simple framework and lets it pass between Android
 * components as a Parcelable. Every field is an optional String element, so a missing element is
 * not an error and just leaves that field null. writeToParcel and the private Parcel constructor
 * move the same twenty strings in the same order. CREATOR is how the platform rebuilds an instance
 * from a Parcel, as happens when a Parcelable travels in an Intent extra or a Bundle.
 */
package com.dorletra.xmlpojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class Getoffers implements Parcelable {
    /**
     * required = false, here and on every field below, makes Simple skip absent elements instead
     * of throwing, unlike CustInfo, whose elements are all mandatory.
     */
    @Element(required = false)
    private String img2;

    @Element(required = false)
    private String img1;

    @Element(required = false)
    private String NAME;

    @Element(required = false)
    private String PKG_NAME;

    @Element(required = false)
    private String POINT;

    @Element(required = false)
    private String IMAGE;

    @Element(required = false)
    private String desc3;

    @Element(required = false)
    private String STATUS;

    @Element(required = false)
    private String AMOUNT;

    @Element(required = false)
    private String offertypes;

    @Element(required = false)
    private String desc1;

    @Element(required = false)
    private String desc2;

    @Element(required = false)
    private String offer_type;

    @Element(required = false)
    private String OFR_ID;

    @Element(required = false)
    private String OFR_URL;

    @Element(required = false)
    private String button;

    @Element(required = false)
    private String timer;

    @Element(required = false)
    private String DESCS;

    @Element(required = false)
    private String PRV_URL;

    @Element(required = false)
    private String img3;

    /**
     * Android looks this field up by its exact name CREATOR when unparcelling, so it must stay
     * public and static and keep that name.
     */
    public static final Parcelable.Creator<Getoffers> CREATOR = new Parcelable.Creator<Getoffers>() {
        @Override
        public Getoffers createFromParcel(Parcel source) {
            // Hands off to the private constructor, which reads the fields back in the order they
            // were written.
            return new Getoffers(source);
        }

        @Override
        public Getoffers[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Getoffers[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits here since only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: a Parcel keeps no field names, so the constructor must read back exactly
        // this sequence. writeString accepts null and readString gives it back as null, so
        // optional fields survive the trip.
        dest.writeString(img2);
        dest.writeString(img1);
        dest.writeString(NAME);
        dest.writeString(PKG_NAME);
        dest.writeString(POINT);
        dest.writeString(IMAGE);
        dest.writeString(desc3);
        dest.writeString(STATUS);
        dest.writeString(AMOUNT);
        dest.writeString(offertypes);
        dest.writeString(desc1);
        dest.writeString(desc2);
        dest.writeString(offer_type);
        dest.writeString(OFR_ID);
        dest.writeString(OFR_URL);
        dest.writeString(button);
        dest.writeString(timer);
        dest.writeString(DESCS);
        dest.writeString(PRV_URL);
        dest.writeString(img3);
    }
    /**
     * Mirrors writeToParcel one for one. Adding, removing or reordering a field in only one of the
     * two shifts every later value into the wrong field; for example, dropping the img1 read here
     * would put img1's text into NAME.
     */
    private Getoffers(Parcel in) {
        img2 = in.readString();
        img1 = in.readString();
        NAME = in.readString();
        PKG_NAME = in.readString();
        POINT = in.readString();
        IMAGE = in.readString();
        desc3 = in.readString();
        STATUS = in.readString();
        AMOUNT = in.readString();
        offertypes = in.readString();
        desc1 = in.readString();
        desc2 = in.readString();
        offer_type = in.readString();
        OFR_ID = in.readString();
        OFR_URL = in.readString();
        button = in.readString();
        timer = in.readString();
        DESCS = in.readString();
        PRV_URL = in.readString();
        img3 = in.readString();
    }
	/**
	 * The accessors below only read and write the fields; none of them parses POINT, AMOUNT or
	 * timer, which stay raw text.
	 */
	public String getImg2 ()
	{
		return img2;
	}

	public void setImg2 (String img2)
	{
		this.img2 = img2;
	}

	public String getImg1 ()
	{
		return img1;
	}

	public void setImg1 (String img1)
	{
		this.img1 = img1;
	}

	public String getNAME ()
	{
		return NAME;
	}

	public void setNAME (String NAME)
	{
		this.NAME = NAME;
	}

	public String getPKG_NAME ()
	{
		return PKG_NAME;
	}

	public void setPKG_NAME (String PKG_NAME)
	{
		this.PKG_NAME = PKG_NAME;
	}

	public String getPOINT ()
	{
		return POINT;
	}

	public void setPOINT (String POINT)
	{
		this.POINT = POINT;
	}

	public String getIMAGE ()
	{
		return IMAGE;
	}

	public void setIMAGE (String IMAGE)
	{
		this.IMAGE = IMAGE;
	}

	public String getDesc3 ()
	{
		return desc3;
	}

	public void setDesc3 (String desc3)
	{
		this.desc3 = desc3;
	}

	public String getSTATUS ()
	{
		return STATUS;
	}

	public void setSTATUS (String STATUS)
	{
		this.STATUS = STATUS;
	}

	public String getAMOUNT ()
	{
		return AMOUNT;
	}

	public void setAMOUNT (String AMOUNT)
	{
		this.AMOUNT = AMOUNT;
	}

	public String getOffertypes ()
	{
		return offertypes;
	}

	public void setOffertypes (String offertypes)
	{
		this.offertypes = offertypes;
	}

	public String getDesc1 ()
	{
		return desc1;
	}

	public void setDesc1 (String desc1)
	{
		this.desc1 = desc1;
	}

	public String getDesc2 ()
	{
		return desc2;
	}

	public void setDesc2 (String desc2)
	{
		this.desc2 = desc2;
	}

	public String getOffer_type ()
	{
		return offer_type;
	}

	public void setOffer_type (String offer_type)
	{
		this.offer_type = offer_type;
	}

	public String getOFR_ID ()
	{
		return OFR_ID;
	}

	public void setOFR_ID (String OFR_ID)
	{
		this.OFR_ID = OFR_ID;
	}

	public String getOFR_URL ()
	{
		return OFR_URL;
	}

	public void setOFR_URL (String OFR_URL)
	{
		this.OFR_URL = OFR_URL;
	}

	public String getButton ()
	{
		return button;
	}

	public void setButton (String button)
	{
		this.button = button;
	}

	public String getTimer ()
	{
		return timer;
	}

	public void setTimer (String timer)
	{
		this.timer = timer;
	}

	public String getDESCS ()
	{
		return DESCS;
	}

	public void setDESCS (String DESCS)
	{
		this.DESCS = DESCS;
	}

	public String getPRV_URL ()
	{
		return PRV_URL;
	}

	public void setPRV_URL (String PRV_URL)
	{
		this.PRV_URL = PRV_URL;
	}

	public String getImg3 ()
	{
		return img3;
	}

	public void setImg3 (String img3)
	{
		this.img3 = img3;
	}

	@Override
	public String toString()
	{
		// Lists all twenty fields as name = value, in declaration order, inside a fixed ClassPojo
		// [ ] wrapper; null fields print as null.
		return "ClassPojo [img2 = "+img2+", img1 = "+img1+", NAME = "+NAME+", PKG_NAME = "+PKG_NAME+", POINT = "+POINT+", IMAGE = "+IMAGE+", desc3 = "+desc3+", STATUS = "+STATUS+", AMOUNT = "+AMOUNT+", offertypes = "+offertypes+", desc1 = "+desc1+", desc2 = "+desc2+", offer_type = "+offer_type+", OFR_ID = "+OFR_ID+", OFR_URL = "+OFR_URL+", button = "+button+", timer = "+timer+", DESCS = "+DESCS+", PRV_URL = "+PRV_URL+", img3 = "+img3+"]";
	}
}

/*
 * Holds one customer's details as text, filled in by the Simple XML framework. Each annotated
 * field is matched to a child element with exactly the field's name, case included, so NAME needs
 * an uppercase element. Every value stays a String, with no parsing or checking, and the getters
 * and setters only read and write the fields. Root carries one of these next to its offer list.
 */
package com.dorletra.xmlpojo;

import org.simpleframework.xml.Element;

public class CustInfo {
    @Element
	private String referid;

    @Element
	private String state;

    /**
     * kyc_status, pro_status, ads_status and bluestack_status hold whatever text arrives, and this
     * class defines no allowed values, so any comparison against expected values belongs to
     * callers.
     */
    @Element
	private String kyc_status;

    @Element
	private String countryid;

    @Element
	private String city;

    /**
     * balance, like every other field here, is kept as the raw element text, so any arithmetic
     * needs a parse on the caller's side that copes with blank or non-numeric text.
     */
    @Element
	private String balance;

    @Element
	private String rank;

    @Element
	private String emtotalearn;

    @Element
	private String ticker;

    @Element
	private String bluestack_status;

    @Element
	private String aj_total_bal;

    @Element
	private String sponserid;

    @Element
	private String gender;

    @Element
	private String ij_total_bal;

    @Element
	private String userdevice_key;

    /**
     * The uppercase field name is the element name Simple looks for, so renaming this field
     * changes the XML it expects unless the annotation is given an explicit name.
     */
    @Element
	private String NAME;

    @Element
	private String pro_status;

    @Element
	private String bluestack_status_desc;

    @Element
	private String shoppingtotal;

    @Element
	private String ij_balance;

    @Element
	private String shoppingtoday;

    @Element
	private String annualincome;

    @Element
	private String image;

    @Element
	private String loginid;

    @Element
	private String sponserdetail;

    @Element
	private String lastweek;

    @Element
	private String country;

    @Element
	private String emtoday;

    @Element
	private String ij_today_bal;

    @Element
	private String addon_balance;

    @Element
	private String address;

    @Element
	private String aj_today_bal;

    @Element
	private String ads_status;

    @Element
	private String joiningtotal;

	/**
	 * The getters return the field as last read or set, null included, and none of them trims or
	 * converts it.
	 */
	public String getReferid ()
	{
		return referid;
	}

	/**
	 * The setters store the value as given, with no check, so toString and anything reading the
	 * field later see exactly this text.
	 */
	public void setReferid (String referid)
	{
		this.referid = referid;
	}

	public String getState ()
	{
		return state;
	}

	public void setState (String state)
	{
		this.state = state;
	}

	public String getKyc_status ()
	{
		return kyc_status;
	}

	public void setKyc_status (String kyc_status)
	{
		this.kyc_status = kyc_status;
	}

	public String getCountryid ()
	{
		return countryid;
	}

	public void setCountryid (String countryid)
	{
		this.countryid = countryid;
	}

	public String getCity ()
	{
		return city;
	}

	public void setCity (String city)
	{
		this.city = city;
	}

	/**
	 * Returns the text unparsed, so an element holding 12.50 comes back as the string "12.50", not
	 * as a number.
	 */
	public String getBalance ()
	{
		return balance;
	}

	public void setBalance (String balance)
	{
		this.balance = balance;
	}

	public String getRank ()
	{
		return rank;
	}

	public void setRank (String rank)
	{
		this.rank = rank;
	}

	public String getEmtotalearn ()
	{
		return emtotalearn;
	}

	public void setEmtotalearn (String emtotalearn)
	{
		this.emtotalearn = emtotalearn;
	}

	public String getTicker ()
	{
		return ticker;
	}

	public void setTicker (String ticker)
	{
		this.ticker = ticker;
	}

	public String getBluestack_status ()
	{
		return bluestack_status;
	}

	public void setBluestack_status (String bluestack_status)
	{
		this.bluestack_status = bluestack_status;
	}

	public String getAj_total_bal ()
	{
		return aj_total_bal;
	}

	public void setAj_total_bal (String aj_total_bal)
	{
		this.aj_total_bal = aj_total_bal;
	}

	public String getSponserid ()
	{
		return sponserid;
	}

	public void setSponserid (String sponserid)
	{
		this.sponserid = sponserid;
	}

	public String getGender ()
	{
		return gender;
	}

	public void setGender (String gender)
	{
		this.gender = gender;
	}

	public String getIj_total_bal ()
	{
		return ij_total_bal;
	}

	public void setIj_total_bal (String ij_total_bal)
	{
		this.ij_total_bal = ij_total_bal;
	}

	public String getUserdevice_key ()
	{
		return userdevice_key;
	}

	public void setUserdevice_key (String userdevice_key)
	{
		this.userdevice_key = userdevice_key;
	}

	public String getNAME ()
	{
		return NAME;
	}

	public void setNAME (String NAME)
	{
		this.NAME = NAME;
	}

	public String getPro_status ()
	{
		return pro_status;
	}

	public void setPro_status (String pro_status)
	{
		this.pro_status = pro_status;
	}

	public String getBluestack_status_desc ()
	{
		return bluestack_status_desc;
	}

	public void setBluestack_status_desc (String bluestack_status_desc)
	{
		this.bluestack_status_desc = bluestack_status_desc;
	}

	public String getShoppingtotal ()
	{
		return shoppingtotal;
	}

	public void setShoppingtotal (String shoppingtotal)
	{
		this.shoppingtotal = shoppingtotal;
	}

	public String getIj_balance ()
	{
		return ij_balance;
	}

	public void setIj_balance (String ij_balance)
	{
		this.ij_balance = ij_balance;
	}

	public String getShoppingtoday ()
	{
		return shoppingtoday;
	}

	public void setShoppingtoday (String shoppingtoday)
	{
		this.shoppingtoday = shoppingtoday;
	}

	public String getAnnualincome ()
	{
		return annualincome;
	}

	public void setAnnualincome (String annualincome)
	{
		this.annualincome = annualincome;
	}

	public String getImage ()
	{
		return image;
	}

	public void setImage (String image)
	{
		this.image = image;
	}

	public String getLoginid ()
	{
		return loginid;
	}

	public void setLoginid (String loginid)
	{
		this.loginid = loginid;
	}

	public String getSponserdetail ()
	{
		return sponserdetail;
	}

	public void setSponserdetail (String sponserdetail)
	{
		this.sponserdetail = sponserdetail;
	}

	public String getLastweek ()
	{
		return lastweek;
	}

	public void setLastweek (String lastweek)
	{
		this.lastweek = lastweek;
	}

	public String getCountry ()
	{
		return country;
	}

	public void setCountry (String country)
	{
		this.country = country;
	}

	public String getEmtoday ()
	{
		return emtoday;
	}

	public void setEmtoday (String emtoday)
	{
		this.emtoday = emtoday;
	}

	public String getIj_today_bal ()
	{
		return ij_today_bal;
	}

	public void setIj_today_bal (String ij_today_bal)
	{
		this.ij_today_bal = ij_today_bal;
	}

	public String getAddon_balance ()
	{
		return addon_balance;
	}

	public void setAddon_balance (String addon_balance)
	{
		this.addon_balance = addon_balance;
	}

	public String getAddress ()
	{
		return address;
	}

	public void setAddress (String address)
	{
		this.address = address;
	}

	public String getAj_today_bal ()
	{
		return aj_today_bal;
	}

	public void setAj_today_bal (String aj_today_bal)
	{
		this.aj_today_bal = aj_today_bal;
	}

	public String getAds_status ()
	{
		return ads_status;
	}

	public void setAds_status (String ads_status)
	{
		this.ads_status = ads_status;
	}

	public String getJoiningtotal ()
	{
		return joiningtotal;
	}

	public void setJoiningtotal (String joiningtotal)
	{
		this.joiningtotal = joiningtotal;
	}

	@Override
	public String toString()
	{
		// Joins all 34 fields as name = value, in declaration order, inside a fixed ClassPojo [ ]
		// wrapper; a null field shows as the word null, because string concatenation turns a null
		// reference into "null".
		return "ClassPojo [referid = "+referid+", state = "+state+", kyc_status = "+kyc_status+", countryid = "+countryid+", city = "+city+", balance = "+balance+", rank = "+rank+", emtotalearn = "+emtotalearn+", ticker = "+ticker+", bluestack_status = "+bluestack_status+", aj_total_bal = "+aj_total_bal+", sponserid = "+sponserid+", gender = "+gender+", ij_total_bal = "+ij_total_bal+", userdevice_key = "+userdevice_key+", NAME = "+NAME+", pro_status = "+pro_status+", bluestack_status_desc = "+bluestack_status_desc+", shoppingtotal = "+shoppingtotal+", ij_balance = "+ij_balance+", shoppingtoday = "+shoppingtoday+", annualincome = "+annualincome+", image = "+image+", loginid = "+loginid+", sponserdetail = "+sponserdetail+", lastweek = "+lastweek+", country = "+country+", emtoday = "+emtoday+", ij_today_bal = "+ij_today_bal+", addon_balance = "+addon_balance+", address = "+address+", aj_today_bal = "+aj_today_bal+", ads_status = "+ads_status+", joiningtotal = "+joiningtotal+"]";
	}
}

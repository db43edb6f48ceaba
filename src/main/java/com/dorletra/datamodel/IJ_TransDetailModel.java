/*
 * Mutable record of string fields for one transaction entry, each read and written through its own
 * getter and setter with no checks or conversion.
 */
package com.dorletra.datamodel;

public class IJ_TransDetailModel {
	/**
	 * Every field starts as an empty string except roll, which stays null until setRoll is called,
	 * so readers of roll must handle null.
	 */
	String roll,id_activated="",name_activated="",mobile_activated="",amount="",id_refferal="",name_refferal="",mobile_refferal="",walletType="",country="",trans_id="",type="",date="";

	public String getRoll() {
		return roll;
	}

	public void setRoll(String roll) {
		this.roll = roll;
	}

	public String getId_activated() {
		return id_activated;
	}

	public void setId_activated(String id_activated) {
		this.id_activated = id_activated;
	}

	public String getName_activated() {
		return name_activated;
	}

	public void setName_activated(String name_activated) {
		this.name_activated = name_activated;
	}

	public String getMobile_activated() {
		return mobile_activated;
	}

	public void setMobile_activated(String mobile_activated) {
		this.mobile_activated = mobile_activated;
	}

	/**
	 * Amount is kept as text; any numeric parsing is left to the caller.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getId_refferal() {
		return id_refferal;
	}

	public void setId_refferal(String id_refferal) {
		this.id_refferal = id_refferal;
	}

	public String getName_refferal() {
		return name_refferal;
	}

	public void setName_refferal(String name_refferal) {
		this.name_refferal = name_refferal;
	}

	public String getMobile_refferal() {
		return mobile_refferal;
	}

	public void setMobile_refferal(String mobile_refferal) {
		this.mobile_refferal = mobile_refferal;
	}

	public String getWalletType() {
		return walletType;
	}

	public void setWalletType(String walletType) {
		this.walletType = walletType;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTrans_id() {
		return trans_id;
	}

	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The date is stored unparsed, exactly as set.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
}

/*
 * Holds one notification's type, url, message and title; Notification_DAO writes these into the
 * notification table and rebuilds beans from its rows.
 */
package com.dorletra.datamodel;

public class NotificationBean {
	String notiType="",notiUrl="",notiMsg="",notiTitle="";

	/**
	 * Leaves every field as an empty string rather than null.
	 */
	public NotificationBean() {

	}
	
	/**
	 * Parameter order is type, url, msg, title; Notification_DAO.geFromDB passes its columns in
	 * this same order.
	 */
	public NotificationBean(String notiType, String notiUrl, String notiMsg,
			String notiTitle) {
		super();
		this.notiType = notiType;
		this.notiUrl = notiUrl;
		this.notiMsg = notiMsg;
		this.notiTitle = notiTitle;
	}

	public String getNotiType() {
		return notiType;
	}

	public void setNotiType(String notiType) {
		this.notiType = notiType;
	}

	public String getNotiUrl() {
		return notiUrl;
	}

	public void setNotiUrl(String notiUrl) {
		this.notiUrl = notiUrl;
	}

	public String getNotiMsg() {
		return notiMsg;
	}

	public void setNotiMsg(String notiMsg) {
		this.notiMsg = notiMsg;
	}

	public String getNotiTitle() {
		return notiTitle;
	}

	public void setNotiTitle(String notiTitle) {
		this.notiTitle = notiTitle;
	}

}

/*
 * Plain holder for one invite message string with a getter and setter.
 */
package com.dorletra.slidemenu;

public class MyInviteBean {

	String invite_message;

	public String getInvite_message() {
		return invite_message;
	}

	public void setInvite_message(String invite_message) {
		this.invite_message = invite_message;
	}

}

/*
 * Mutable holder of three strings, an id, a title and a description, all null until their setters
 * are called.
 */
package com.dorletra.datamodel;

public class InternationalWithdrawDataModel {

	private String methodID,methodTilte,methodDesc;

	public String getMethodID() {
		return methodID;
	}

	public void setMethodID(String methodID) {
		this.methodID = methodID;
	}

	public String getMethodTilte() {
		return methodTilte;
	}

	public void setMethodTilte(String methodTilte) {
		this.methodTilte = methodTilte;
	}

	public String getMethodDesc() {
		return methodDesc;
	}

	public void setMethodDesc(String methodDesc) {
		this.methodDesc = methodDesc;
	}
	
}

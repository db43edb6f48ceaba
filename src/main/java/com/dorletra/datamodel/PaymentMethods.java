/*
 * Holds one payment mode with its id, status and charge strings (package_cost, service_tax, tds,
 * othercharges) behind plain getters and setters. It does no parsing or arithmetic itself.
 */
package com.dorletra.datamodel;

public class PaymentMethods {
     
	/**
	 * Every field starts non-null, so each getter returns a string until a setter stores null.
	 */
	String id="";
	String mode="";
	String package_cost="";
	String service_tax="";
	String tds="";
	String othercharges="";
	String status="";
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getPackage_cost() {
		return package_cost;
	}
	public void setPackage_cost(String package_cost) {
		this.package_cost = package_cost;
	}
	public String getService_tax() {
		return service_tax;
	}
	public void setService_tax(String service_tax) {
		this.service_tax = service_tax;
	}
	public String getTds() {
		return tds;
	}
	public void setTds(String tds) {
		this.tds = tds;
	}
	public String getOthercharges() {
		return othercharges;
	}
	public void setOthercharges(String othercharges) {
		this.othercharges = othercharges;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}

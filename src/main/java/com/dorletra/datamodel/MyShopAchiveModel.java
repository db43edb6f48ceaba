/*
 * Value holder for six string fields that the constructor fills in one call; setters can change
 * each afterwards.
 */
package com.dorletra.datamodel;

public class MyShopAchiveModel {
	/**
	 * The only constructor overwrites these empty-string defaults, so a field is null whenever
	 * null was passed in.
	 */
	String id="",powerLeg="",otherLeg="",totalBV="",achivedRank="",achivementBonus="";

	/**
	 * Arguments are positional and all String, so swapping powerLeg and otherLeg, for instance,
	 * compiles but stores each in the other's field.
	 */
	public MyShopAchiveModel(String id, String powerLeg, String otherLeg,
							 String totalBV, String achivedRank, String achivementBonus) {
		super();
		this.id = id;
		this.powerLeg = powerLeg;
		this.otherLeg = otherLeg;
		this.totalBV = totalBV;
		this.achivedRank = achivedRank;
		this.achivementBonus = achivementBonus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPowerLeg() {
		return powerLeg;
	}

	public void setPowerLeg(String powerLeg) {
		this.powerLeg = powerLeg;
	}

	public String getOtherLeg() {
		return otherLeg;
	}

	public void setOtherLeg(String otherLeg) {
		this.otherLeg = otherLeg;
	}

	public String getTotalBV() {
		return totalBV;
	}

	public void setTotalBV(String totalBV) {
		this.totalBV = totalBV;
	}

	public String getAchivedRank() {
		return achivedRank;
	}

	public void setAchivedRank(String achivedRank) {
		this.achivedRank = achivedRank;
	}

	public String getAchivementBonus() {
		return achivementBonus;
	}

	public void setAchivementBonus(String achivementBonus) {
		this.achivementBonus = achivementBonus;
	}
	
	
}

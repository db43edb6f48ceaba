/*
 * Holds three display strings for a dashboard summary, each starting as "0" so a value exists
 * before any setter runs.
 */
package com.dorletra.datamodel;

public class IJ_DashBoard_Top {
	String joining = "0", level = "0", earning = "0";// by default value "0"

	public String getJoining() {
		return joining;
	}

	public void setJoining(String joining) {
		this.joining = joining;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getEarning() {
		return earning;
	}

	public void setEarning(String earning) {
		this.earning = earning;
	}
}

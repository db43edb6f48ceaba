/*
 * Gson target for one response, holding four amounts as strings matched to the JSON keys in
 * @SerializedName. The class only stores and returns them, with no parsing or sums.
 */
package com.dorletra.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TccApiResponse {

		/**
		 * Gson fills private fields by reflection. The key TotalBtc differs in case from the
		 * field, so only the annotation value decides the match.
		 */
		@Expose
		@SerializedName("TotalBtc")
		private String totalBtc;

		@Expose
		@SerializedName("additionalcharges")
		private String additionalcharges;

		@Expose
		@SerializedName("tccamount")
		private String tccamount;

		@Expose
		@SerializedName("totaltccamount")
		private String totaltccamount;

		public String getTotalBtc() {
			return totalBtc;
		}

		public void setTotalBtc(String totalBtc) {
			this.totalBtc = totalBtc;
		}

		public String getAdditionalcharges() {
			return additionalcharges;
		}

		public void setAdditionalcharges(String additionalcharges) {
			this.additionalcharges = additionalcharges;
		}

		public String getTccamount() {
			return tccamount;
		}

		public void setTccamount(String tccamount) {
			this.tccamount = tccamount;
		}

		public String getTotaltccamount() {
			return totaltccamount;
		}

		public void setTotaltccamount(String totaltccamount) {
			this.totaltccamount = totaltccamount;
		}
}

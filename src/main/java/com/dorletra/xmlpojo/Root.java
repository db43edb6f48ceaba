/*
 * Top-level object for a document holding one required custinfo element and a required getoffers
 * list of Getoffers entries, both mapped by Simple XML.
 */
package com.dorletra.xmlpojo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

	public class Root {
		
		@Element
		private CustInfo custinfo;

		@ElementList
		private List<Getoffers> getoffers;

		public CustInfo getCustinfo() {
			return custinfo;
		}

		public void setCustinfo(CustInfo custinfo) {
			this.custinfo = custinfo;
		}

		@Override
		public String toString() {
			// Only custinfo is printed; the offer list does not appear in this text.
			return "ClassPojo [custinfo = " + custinfo + "]";
		}

		public List<Getoffers> getGetoffers() {
			return getoffers;
		}

		public void setGetoffers(List<Getoffers> getoffers) {
			this.getoffers = getoffers;
		}

	}

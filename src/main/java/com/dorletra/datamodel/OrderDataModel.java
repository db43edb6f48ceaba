/*
 * Describes one order as strings: product, price, quantity, payment, shipping, and the buyer's
 * contact and address. Gson fills it from JSON through the @SerializedName keys, and Android can
 * pass it between components as a Parcelable. writeToParcel flattens the fields into a parcel in a
 * fixed sequence. CREATOR hands the parcel to the private Parcel constructor, which reads them
 * back in that same sequence, so a field added to one side must be added to the other at the same
 * position. Purchase, Name and Earning carry no Gson annotations.
 */
package com.dorletra.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDataModel implements Parcelable {
	
	@Expose
	@SerializedName("ProductId")
	String productID;
	@Expose
	@SerializedName("OrderId")
	String orderid;
	@Expose
	@SerializedName("ProductName")
	String orderTitle;
	@Expose
	@SerializedName("OrderStatus")
	String orderStatus;
	@Expose
	@SerializedName("TotalPrice")
	String orderCost;
	@Expose
	@SerializedName("Address_Detail")
	String Address;
	@Expose
	@SerializedName("AddressId")
	String AddressId;
	@Expose
	@SerializedName("Quantity")
	String Quantity;
	@Expose
	@SerializedName("ProductImage")
	String productImage;
	@Expose
	@SerializedName("PaymentMethod")
	String PaymentMethod;
	@Expose
	@SerializedName("PaymentStatus")
	String paymentStatus;

	@Expose
	@SerializedName("Size")
	String Size;

	@Expose
	@SerializedName("ShippedBy")
	String ShippedBy;

	@Expose
	@SerializedName("ShippedDate")
	String ShippedDate;

	@Expose
	@SerializedName("ShippingCharges")
	String ShippingCharges;

	@Expose
	@SerializedName("DeliveryDate")
	String DeliveryDate;

	@Expose
	@SerializedName("TrakkingId")
	String TrakkingId;

	/**
	 * This is the buyer's contact and address block. The field name here is the one getName and
	 * setName use, separate from the unannotated Name below.
	 */
	@Expose
	@SerializedName("Name")
	String name;
	@Expose
	@SerializedName("Email_Id")
	String emailID;
	@Expose
	@SerializedName("Mobile_Number")
	String mobileNumber;
	@Expose
	@SerializedName("City")
	String city;
	@Expose
	@SerializedName("State")
	String state;
	@Expose
	@SerializedName("Pin_Code")
	String pincode;

	String Purchase;
	String Name;
	String Earning;

	public String getShippedDate() {
		return ShippedDate;
	}

	public void setShippedDate(String shippedDate) {
		ShippedDate = shippedDate;
	}

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}

	public String getShippedBy() {
		return ShippedBy;
	}

	public void setShippedBy(String shippedBy) {
		ShippedBy = shippedBy;
	}

	/**
	 * TrakkingId is mapped from JSON but is neither written nor read by the parcel code, so an
	 * order rebuilt from a parcel has it null.
	 */
	public String getTrakkingId() {
		return TrakkingId;
	}

	public void setTrakkingId(String trakkingId) {
		TrakkingId = trakkingId;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getShippingCharges() {
		return ShippingCharges;
	}

	public void setShippingCharges(String shippingCharges) {
		ShippingCharges = shippingCharges;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmailID() {
		return emailID;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	/**
	 * Reached only through CREATOR. Reads 25 strings in the order writeToParcel wrote them.
	 * readString returns null where null was written, so any field can come back null.
	 */
	private OrderDataModel(Parcel in) {

		Size = in.readString();
		ShippedBy = in.readString();
		ShippedDate = in.readString();
		ShippingCharges = in.readString();
		DeliveryDate = in.readString();

		productImage = in.readString();
		productID = in.readString();
		orderid = in.readString();
		orderCost = in.readString();
		orderTitle = in.readString();
		orderStatus = in.readString();
		Address = in.readString();
		AddressId = in.readString();
		Quantity = in.readString();
		PaymentMethod = in.readString();
		paymentStatus =  in.readString();

		name = in.readString();
		emailID = in.readString();
		mobileNumber = in.readString();
		city = in.readString();
		state = in.readString();
		pincode = in.readString();

		Name = in.readString();
		// Address is read a second time, matching its second write in writeToParcel. This later
		// read is the value the field keeps.
		Address =  in.readString();
		Earning =  in.readString();
	}

	/**
	 * Writes 25 strings: the shipping group, then the order and payment group, then the contact
	 * group, then Name, Address again and Earning. The constructor above must consume them in this
	 * exact order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(Size);
		dest.writeString(ShippedBy);
		dest.writeString(ShippedDate);
		dest.writeString(ShippingCharges);
		dest.writeString(DeliveryDate);

		dest.writeString(productImage);
		dest.writeString(productID);
		dest.writeString(orderid);
		dest.writeString(orderCost);
		dest.writeString(orderTitle);
		dest.writeString(orderStatus);
		dest.writeString(Address);
		dest.writeString(AddressId);
		dest.writeString(Quantity);
		dest.writeString(PaymentMethod);
		dest.writeString(paymentStatus);

		dest.writeString(name);
		dest.writeString(emailID);
		dest.writeString(mobileNumber);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(pincode);

		dest.writeString(Name);
		dest.writeString(Address);
		dest.writeString(Earning);
	}

	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrderTitle() {
		return orderTitle;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getOrderCost() {
		return orderCost;
	}

	public void setOrderCost(String orderCost) {
		this.orderCost = orderCost;
	}
	public String getAddressId() {
		return AddressId;
	}
	public void setAddressId(String addressId) {
		AddressId = addressId;
	}
	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPaymentMethod() {
		return PaymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		PaymentMethod = paymentMethod;
	}

	public String getProductImage() {
		return productImage;
	}
	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getPurchase() {
		return Purchase;
	}

	public void setPurchase(String purchase) {
		Purchase = purchase;
	}
	public String getEarning() {
		return Earning;
	}

	public void setEarning(String earning) {
		Earning = earning;
	}

	/**
	 * Gson uses a no-argument constructor when one exists and then sets the fields directly.
	 */
	public OrderDataModel() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets Android rebuild orders from a parcel. newArray only allocates an array of nulls for the
	 * platform to fill.
	 */
	public static final Parcelable.Creator<OrderDataModel> CREATOR = new Parcelable.Creator<OrderDataModel>() {
		public OrderDataModel createFromParcel(Parcel in) {
			return new OrderDataModel(in);
		}

		public OrderDataModel[] newArray(int size) {
			return new OrderDataModel[size];
		}
	};
}

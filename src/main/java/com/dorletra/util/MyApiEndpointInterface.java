/*
 * Retrofit interface for the main REST calls: TCC conversion, network data, notifications, tokens,
 * circle codes, shop orders and addresses, and support tickets, replies and feedback. Form-encoded
 * POSTs send each @Field as a name=value pair and GETs add @Query or @QueryMap entries to the URL;
 * Retrofit leaves out null fields, queries and headers. Authorization values are sent exactly as
 * the caller passes them, so any scheme prefix must already be in the string. Ticket creation is
 * multipart, sending text parts and a file part in one request.
 */
package com.dorletra.util;

import com.dorletra.activity.ticket.Datamodel.Datamodel_TicketQuestion;
import com.dorletra.activity.ticket.Datamodel.Datamodel_feedback_view;
import com.dorletra.activity.ticket.Datamodel.Datamodel_reply;
import com.dorletra.activity.ticket.Datamodel.Datamodel_ticket_Status;
import com.dorletra.activity.ticket.Datamodel.Datamodel_ticket_type;
import com.dorletra.activity.ticket.Datamodel.Datamodel_tickets;
import com.dorletra.adapter.Datamodel_Adrs;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.datamodel.AchivementReport;
import com.dorletra.datamodel.CircleBean;
import com.dorletra.datamodel.MyNetworkBean;
import com.dorletra.datamodel.OrderDataModel;
import com.dorletra.datamodel.TccApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MyApiEndpointInterface {

    /**
     * Each map entry becomes one query parameter, e.g. {amount=50} gives tcc?amount=50.
     */
    @GET("tcc")
    Call<TccApiResponse> convertAmountIntoTCC(@QueryMap Map<String, String> options);

    /**
     * All eleven values go as form fields, method included; this POST shares its path with the GET
     * in sendNotification.
     */
    @FormUrlEncoded
    @POST("api/notification")
    Call<List<MyNetworkBean>> getMyNetworkData(@Field("AffiliateID") String AffiliateID, @Field("Level") String Level, @Field("Limit") String Limit,
                                               @Field("SortBy") String SortBy, @Field("OfferStatus") String OfferStatus, @Field("Name") String Name,
                                               @Field("ReferenceID") String ReferenceID, @Field("MobileNumber") String MobileNumber,
                                               @Field("CountryID") String CountryID, @Field("Title") String Title, @Field("method") String method);

    @GET("api/support")
    Call<AchivementReport> getAchivementReport(@QueryMap Map<String, String> options);

    @GET("api/notification")
    Call<String> sendNotification(@QueryMap Map<String, String> options);

    /**
     * Token is not imported, so it resolves to a type in this package; only grant_type and
     * username are posted.
     */
    @FormUrlEncoded
    @POST("token")
    Call<Token> getToken(@Field("grant_type") String grant_type, @Field("username") String username);

    @GET("api/circlecode")
    Call<List<CircleBean>> getCircleCodes();

    /**
     * Prices, quantity and ids are all strings, so the caller formats numbers, e.g. a quantity of
     * 2 is passed as "2".
     */
    @FormUrlEncoded
    @POST("api/myshop/order/create")
    Call<Datamodel_result>
    createOrder(@Header("Authorization") String Authorization,
                @Field("UniqueId") String UniqueId,
                @Field("ProductId") String ProductId,
                @Field("Quantity") String Quantity,
                @Field("TotalPrice") String TotalPrice,
                @Field("Size") String Size,
                @Field("AddressId") String AddressId,
                @Field("PaymentMethod") String PaymentMethod,
                @Field("OrderDescription") String OrderDescription,
                @Field("ShippingCharges") String ShippingCharges,
                @Field("ProductImage") String ProductImage
    );

    /**
     * uniqueId fills {id}, e.g. "u1" gives api/myshop/order/u1; a null value makes Retrofit throw
     * instead of sending.
     */
    @GET("api/myshop/order/{id}")
    Call<List<OrderDataModel>> getOrderHistory(@Path("id") String uniqueId, @Header("Authorization") String Authorization);

    /**
     * Attaches the Paytm reference number to the order named by UniqueId and OrderId.
     */
    @FormUrlEncoded
    @POST("api/myshop/order/update")
    Call<Datamodel_result>
    paymentConfirmation(@Header("Authorization") String Authorization,
                        @Field("UniqueId") String UniqueId,
                        @Field("OrderId") String OrderId,
                        @Field("PaytmReferenceNumber") String PaytmReferenceNumber);

    @FormUrlEncoded
    @POST("api/myshop/address/create")
    Call<Datamodel_result>
    create_adrs(@Header("Authorization") String Authorization,
                @Field("UniqueId") String UniqueId,
                @Field("Name") String Name,
                @Field("Email_Id") String Email_Id,
                @Field("Mobile_Number") String Mobile_Number,
                @Field("Address_Detail") String Address_Detail,
                @Field("City") String City,
                @Field("State") String State,
                @Field("Country") String Country,
                @Field("Pin_Code") String Pin_Code
    );
    /**
     * Same fields as create_adrs plus AddressId, which names the address to change.
     */
    @FormUrlEncoded
    @POST("api/myshop/address/update")
    Call<Datamodel_result>
    updateAdress(@Header("Authorization") String Authorization,
                @Field("UniqueId") String UniqueId,
                @Field("AddressId") String AddressId,
                @Field("Name") String Name,
                @Field("Email_Id") String Email_Id,
                @Field("Mobile_Number") String Mobile_Number,
                @Field("Address_Detail") String Address_Detail,
                @Field("City") String City,
                @Field("State") String State,
                @Field("Country") String Country,
                @Field("Pin_Code") String Pin_Code
    );

    @GET("api/myshop/address/{id}")
    Call<List<Datamodel_Adrs>>
    get_adrs(@Path("id") String id, @Header("Authorization") String Authorization);

    /**
     * Deletion is a GET: the owner id goes in the path and the address id in the aid query, e.g.
     * address/delete/u1?aid=7.
     */
    @GET("api/myshop/address/delete/{id}")
    Call<Datamodel_result>
    deleteAddress(@Path("id") String id,
                @Query("aid") String aid,
                @Header("Authorization") String Authorization
    );


//---------------------------------------- Support Tickets APIs   ---------------------------------------

    @Multipart
    @POST("api/rv/ticket/create")
    Call<Datamodel_result> Create_ticket(@Header("Authorization") String accessToken, @Part("UniqueId") RequestBody uniqueid, @Part("TicketType") RequestBody tickettype, @Part("TicketTypeId") RequestBody tickettypeid, @Part("TicketDetail") RequestBody ticketdetails, @Part("TicketAttachmentPath") RequestBody ticketAttachmentPath, @Part MultipartBody.Part attachment);

    /**
     * Unlike the rv ticket calls, this one sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("api/ticket/status")
    Call<Datamodel_result> Close_ticket(@Field("UniqueId") String uniqueid,@Field("ticketid")String ticketid);

    @GET("api/rv/feedback/{id}")
    Call<List<Datamodel_feedback_view>> Get_All_feedback(@Path("id") String userid, @Header("Authorization") String accessToken);

    @GET("api/ticket/getDetails?")
    Call<List<Datamodel_tickets>> Get_All_tickets(@Query("UniqueId") String userid,@Query("TicketType")String ticketype,@Query("TicketStatus") String status);

    /**
     * This and Get_Ticket_status request the same URL form; only the caller's method value and the
     * parsed element type differ.
     */
    @GET("api/ticket?")
    Call<ArrayList<Datamodel_ticket_type>> Get_Ticket_type(@Query("method") String method);

    @GET("api/ticket?")
    Call<ArrayList<Datamodel_ticket_Status>> Get_Ticket_status(@Query("method") String method);

    @GET("api/ticketquestion?")
    Call<ArrayList<Datamodel_TicketQuestion>> Get_Questionlist(@Query("type") String type);

    /**
     * Replies use the rv path with an Authorization header, while the ticket list above uses a
     * path without one.
     */
    @GET("api/rv/ticket?")
    Call<List<Datamodel_reply>> Get_All_reply(@Header("Authorization") String accessToken, @Query("method") String method, @Query("id") String id);

    @FormUrlEncoded
    @POST("api/rv/feedback")
    Call<Datamodel_result> CreateFeedback(@Header("Authorization") String token,@Field("UniqueId") String uniqueid, @Field("Name") String name, @Field("Email") String email, @Field("FeedbackDetail") String FeedbackDetail, @Field("Rating") String rating);

    /**
     * The attachment goes only as a path string in ReplyAttachmentPath; no file part is uploaded
     * here, unlike ticket creation.
     */
    @FormUrlEncoded
    @POST("api/rv/ticketreply/create")
    Call<Datamodel_result> Create_Reply(@Header("Authorization") String accessToken, @Field("TicketId") String ticketid, @Field("UniqueId") String uniqueid, @Field("ReplyBy") String replyby, @Field("ReplyDetail") String replydetails, @Field("ReplyAttachmentPath") String ticketAttachmentPath);

}

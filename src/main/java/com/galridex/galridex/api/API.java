/*
 * Declares the Retrofit endpoints of the public REST API for accounts, device registration, carts
 * and checkout, waiter calls, reservations, order history, loyalty cards, addresses, online
 * payment, driver tracking and delivery cost. Each method returns an RxJava Observable of a typed
 * response bean. Sign-up and login calls identify the app only with public_token and client_id
 * query parameters, while calls made for a signed-in user also pass access_token. Most calls also
 * send version in the query string. Request data goes either as form fields (@FormUrlEncoded with
 * @Field) or as a Gson JsonObject body with an explicit JSON content type.
 */
package com.galridex.galridex.api;

import com.galridex.galridex.api.beans.cart.CartOnlineResponse;
import com.galridex.galridex.api.beans.cart.CartResponse;
import com.galridex.galridex.api.beans.cart.CartValidateResponse;
import com.galridex.galridex.api.beans.cart.cart_item.CartItemResponse;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSetResponse;
import com.galridex.galridex.api.beans.cart.recommended_items.RecommendedItemsResponse;
import com.galridex.galridex.api.beans.client.AnchorResponse;
import com.galridex.galridex.api.beans.client.ClientResponse;
import com.galridex.galridex.api.beans.client.RegisterResponse;
import com.galridex.galridex.api.beans.client.address.AddressResponse;
import com.galridex.galridex.api.beans.client.address.AddressesResponse;
import com.galridex.galridex.api.beans.delivery.DeliveryCostResponse;
import com.galridex.galridex.api.beans.history.DriverLocationContainer;
import com.galridex.galridex.api.beans.history.OrderResponse;
import com.galridex.galridex.api.beans.history.OrderSingleResponse;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyCardResponse;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyPointsResponse;
import com.galridex.galridex.api.beans.reservation.ReservationResponse;
import com.galridex.galridex.enums.DirectMode;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Package-private, so only classes in com.galridex.galridex.api can obtain or call it.
 */
interface API {

    /**
     * Only email, password and name travel in the form body; app identity, version and app_source
     * are query parameters.
     */
    @FormUrlEncoded
    @POST("/api/public/users")
    Observable<RegisterResponse> register(
            @Field("email") String email,
            @Field("password") String password,
            @Field("name") String name,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version,
            @Query("app_source") String app_source
    );

    @FormUrlEncoded
    @POST("/api/public/global_notification_clients")
    Observable<ClientResponse> registerDevice(
            @Field("token") String token,
            @Field("platform") String platform,
            @Field("locale") String locale,
            @Field("source") String source,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Field("user_id") String user_id,
            @Query("version") String version
    );

    @FormUrlEncoded
    @POST("/api/public/login")
    Observable<ClientResponse> login(
            @Field("email") String email,
            @Field("password") String password,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version,
            @Query("app_source") String app_source
    );

    /**
     * Retrofit fills {provider} with the enum constant's name, so LoginProvider.google requests
     * /api/public/auth/google; renaming a constant changes the URL.
     */
    @FormUrlEncoded
    @POST("/api/public/auth/{provider}")
    Observable<ClientResponse> loginByProvider(
            @Path("provider") LoginProvider loginProvider,
            @Field("email") String email,
            @Field("uid") String uid,
            @Field("phone") String phone,
            @Field("name") String name,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version,
            @Query("app_source") String app_source
    );

    /**
     * Unlike the other calls, client_id and version go as form fields rather than query
     * parameters, and no public_token is sent.
     */
    @FormUrlEncoded
    @POST("/api/public/anchor")
    Observable<AnchorResponse> anchor(
            @Field("client_id") String client_id,
            @Field("device_info") String device_info,
            @Field("device_name") String device_name,
            @Field("producer_name") String producer_name,
            @Field("version") String version
    );

    /**
     * Answers with the base AbstractResponse, which carries no payload specific to this call.
     */
    @FormUrlEncoded
    @POST("/api/public/passwords")
    Observable<AbstractResponse> resetPassword(
            @Field("email") String email,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version,
            @Query("app_source") String app_source
    );

    /**
     * target is converted to text by Retrofit's default string conversion of the DirectMode value.
     */
    @GET("/api/public/cart/summary")
    Observable<CartResponse> getCart (
            @Query("location_id") UUID location_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("target") DirectMode target,
            @Query("version") String version
    );

    /**
     * The JSON content type is set explicitly because the body is a raw JsonObject; its shape is
     * not checked on this side.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/public/cart/items")
    Observable<CartItemResponse> createCartItem(
            @Body JsonObject add_item,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/public/cart/item_sets")
    Observable<CartItemSetResponse> createCartItemSet(
            @Body JsonObject add_item_set,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    @GET("/api/public/cart/validate")
    Observable<CartValidateResponse> validateCart(
            @Query("location_id") UUID location_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * A PUT with no body: the cart to clear is chosen only by location_id and the user's token. It
     * returns the same CartValidateResponse as validateCart and removeCartItem.
     */
    @PUT("/api/public/cart/clear")
    Observable<CartValidateResponse> clearCart(
            @Query("location_id") UUID location_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * The item to delete is addressed by its UUID in the path; the JSON header is declared even
     * though no body is sent.
     */
    @DELETE("/api/public/cart/items/{cart_item_id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<CartValidateResponse> removeCartItem(
            @Path("cart_item_id") UUID cart_item_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    @FormUrlEncoded
    @PUT("/api/public/cart/checkout")
    Observable<CartResponse> checkoutCart (
            @Field("location_id") UUID location_id,
            @Field("requested_at") String requested_at,
            @Field("requested_payment_type") String requested_payment_type,
            @Field("target") String target,
            @Field("guests_count") String guests_count,
            @Field("delivery_address_id") String delivery_address_id,
            @Field("invoice_address_id") String invoiceAddressId,
            @Field("note") String note,
            @Field("room_id") UUID room_id,
            @Field("table_id") UUID table_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * Posts an alert for the given table; only table_id is sent in the body.
     */
    @FormUrlEncoded
    @POST("/api/public/alerts")
    Observable<AbstractResponse> callWaiter(
            @Field("table_id") UUID table_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    @GET("/api/public/user")
    Observable<ClientResponse> getProfile(
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * Only the name can be changed through this call.
     */
    @FormUrlEncoded
    @PUT("/api/public/user")
    Observable<ClientResponse> updateProfile(
            @Field("name") String name,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * The companion confirmPhoneNo call submits the same phone_no together with a code.
     */
    @FormUrlEncoded
    @PUT("/api/public/users/phone_no")
    Observable<AbstractResponse> changePhoneNo(
        @Field("phone_no") String phone_no,
        @Field("locale") String locale,
        @Query("access_token") String access_token,
        @Query("public_token") String public_token,
        @Query("client_id") String client_id,
        @Query("version") String version
    );

    @FormUrlEncoded
    @POST("/api/public/users/phone_no/confirmation")
    Observable<AbstractResponse> confirmPhoneNo(
            @Field("phone_no") String phone_no,
            @Field("code") String code,
            @Field("locale") String locale,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * Like createCartItem it posts a raw JsonObject, but it also adds a source query parameter.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/public/reservations")
    Observable<ReservationResponse> reserve(
            @Body JsonObject add_reservation,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version,
            @Query("source") String source
    );

    /**
     * page is a primitive int, so it is always sent; business_id and organization filter the
     * history and are dropped when null.
     */
    @GET("/api/public/history")
    Observable<OrderResponse> getOrders(
            @Query("page") int page,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("business_id") String business_id,
            @Query("organization") String organization,
            @Query("version") String version
    );

    @GET("/api/public/history/{cart_id}")
    Observable<OrderSingleResponse> getOrder(
            @Path("cart_id") UUID cart_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * Submits a scanned barcode and answers with a LoyaltyPointsResponse.
     */
    @FormUrlEncoded
    @POST("/api/public/loyalty_card_transactions")
    Observable<LoyaltyPointsResponse> addPoints(
            @Field("barcode") String barcode,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * The card is filtered by business_id and organization, in the same way as getOrders.
     */
    @GET("/api/public/loyalty_cards")
    Observable<LoyaltyCardResponse> getLoyaltyCard(
            @Query("business_id") String business_id,
            @Query("organization") String organization,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    @GET("/api/public/addresses")
    Observable<AddressesResponse> getAddresses(
        @Query("access_token") String access_token,
        @Query("public_token") String public_token,
        @Query("client_id") String client_id,
        @Query("version") String version
    );

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/public/addresses")
    Observable<AddressResponse> createAddress(
            @Body JsonObject add_address,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * Combines a path id that picks the address with a JSON body holding the new values.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @PUT("/api/public/addresses/{address_id}")
    Observable<AddressResponse> updateAddress(
        @Path("address_id") UUID address_id,
        @Body JsonObject update_address,
        @Query("access_token") String access_token,
        @Query("public_token") String public_token,
        @Query("client_id") String client_id,
        @Query("version") String version
    );

    /**
     * Deletion answers with an AddressResponse, the same type that create and update return.
     */
    @DELETE("/api/public/addresses/{address_id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<AddressResponse> removeAddress(
        @Path("address_id") UUID address_id,
        @Query("access_token") String access_token,
        @Query("public_token") String public_token,
        @Query("client_id") String client_id,
        @Query("version") String version
    );

    /**
     * Takes the same fields as checkoutCart, but there the cart target goes under cart_target, and
     * target, vendor and cart_id are extra form fields. Retrofit places each parameter by its
     * annotation, so their order in the signature does not matter.
     */
    @FormUrlEncoded
    @PUT("/api/public/cart/payment")
    Observable<CartOnlineResponse> checkoutOnlineCart (
            @Field("location_id") UUID location_id,
            @Field("requested_at") String requested_at,
            @Field("requested_payment_type") String requested_payment_type,
            @Field("cart_target") String cart_target,
            @Field("guests_count") String guests_count,
            @Field("delivery_address_id") String delivery_address_id,
            @Field("invoice_address_id") String invoiceAddressId,
            @Field("note") String note,
            @Field("room_id") UUID room_id,
            @Field("table_id") UUID table_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version,
            @Field("target") String target,
            @Field("vendor") String vendor,
            @Field("cart_id") UUID cart_id
    );

    /**
     * Uses the same path as checkoutOnlineCart, but as a DELETE that identifies the cart by
     * location_id only.
     */
    @DELETE("/api/public/cart/payment")
    Observable<AbstractResponse> cancelOnlineCart (
            @Query("location_id") UUID location_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    /**
     * Fetches the route nodes recorded for the cart given in the path.
     */
    @GET("/api/public/carts/{cart_id}/route_nodes")
    Observable<DriverLocationContainer> getDriverLocation(
            @Path("cart_id") UUID cart_id,
            @Query("access_token") String access_token,
            @Query("public_token") String public_token,
            @Query("client_id") String client_id,
            @Query("version") String version
    );

    @GET("/api/public/cart/recommended_items")
    Observable<RecommendedItemsResponse> getRecommendedItems(
        @Query("location_id") UUID location_id,
        @Query("access_token") String access_token,
        @Query("public_token") String public_token,
        @Query("client_id") String client_id,
        @Query("version") String version
    );

    /**
     * Both ids are path segments, while cart_id is an optional query parameter that Retrofit
     * leaves out when it is null.
     */
    @GET("/api/public/locations/{location_id}/delivery_cost/{delivery_address_id}")
    Observable<DeliveryCostResponse> getDeliveryCost(
        @Path("location_id") UUID location_id,
        @Path("delivery_address_id") UUID delivery_address_id,
        @Query("cart_id") UUID cart_id,
        @Query("access_token") String access_token,
        @Query("public_token") String public_token,
        @Query("client_id") String client_id,
        @Query("version") String version
    );
}

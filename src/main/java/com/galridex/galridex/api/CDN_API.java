/*
 * Declares read-only Retrofit GET endpoints for catalogue data: locations, tables, cities,
 * streets, categories, items, item set members and ingredients. No method sends access_token or
 * client_id, and each one sends public_token and version as query parameters. Several lookups
 * share /api/public/locations or /api/public/tables and differ only in the query parameters they
 * send and the response type they parse.
 */
package com.galridex.galridex.api;

import com.galridex.galridex.api.beans.categories.CategoryResponse;
import com.galridex.galridex.api.beans.cities.CityResponse;
import com.galridex.galridex.api.beans.items.ItemAndSetResponse;
import com.galridex.galridex.api.beans.items.ingredients.ItemIngredientResponse;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetMemberResponse;
import com.galridex.galridex.api.beans.locations.LocationOneResponse;
import com.galridex.galridex.api.beans.locations.LocationResponse;
import com.galridex.galridex.api.beans.locations.room.LocationWithRoomResponse;
import com.galridex.galridex.api.beans.locations.room.LocationsWithRoomResponse;
import com.galridex.galridex.api.beans.streets.StreetResponse;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CDN_API {

    /**
     * Coordinates are passed as strings, exactly as they go into the query. mode, business_id and
     * organization narrow the result, as in the other location searches.
     */
    @GET("/api/public/locations")
    Observable<LocationResponse> getLocation(
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("mode") String mode,
            @Query("business_id") String business_id,
            @Query("organization") String organization,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    @GET("/api/public/locations")
    Observable<LocationResponse> getLocationByName(
            @Query("name") String name,
            @Query("mode") String mode,
            @Query("business_id") String business_id,
            @Query("organization") String organization,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    /**
     * Searching tables by code returns the plural LocationsWithRoomResponse, while the QR code and
     * beacon lookups below hit the same path but parse a single LocationWithRoomResponse.
     */
    @GET("/api/public/tables")
    Observable<LocationsWithRoomResponse> getLocationByCode(
            @Query("code") String code,
            @Query("mode") String mode,
            @Query("business_id") String business_id,
            @Query("organization") String organization,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    /**
     * Sends only the scanned qr_code plus the shared token and version, with no mode or business
     * filters.
     */
    @GET("/api/public/tables")
    Observable<LocationWithRoomResponse> getLocationByQRCode(
            @Query("qr_code") String qr_code,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    @GET("/api/public/tables")
    Observable<LocationWithRoomResponse> getLocationByBeacon(
            @Query("beacon_id") String beacon_id,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    /**
     * Overloads getLocation and differs from it only in the type of the first parameter (UUID
     * instead of String). A call whose first argument is a bare null literal is therefore
     * ambiguous and does not compile.
     */
    @GET("/api/public/locations")
    Observable<LocationResponse> getLocation(
            @Query("city_id") UUID city_id,
            @Query("street_id") String street_id,
            @Query("mode") String mode,
            @Query("business_id") String business_id,
            @Query("organization") String organization,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    @GET("/api/public/locations/{location_id}")
    Observable<LocationOneResponse> getLocationById(
            @Path("location_id") UUID location_id,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    @GET("/api/public/cities")
    Observable<CityResponse> getCities(
            @Query("name") String name,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    /**
     * Streets are searched within one city, given by its UUID, with an optional name filter.
     */
    @GET("/api/public/streets")
    Observable<StreetResponse> getStreet(
            @Query("city_id") UUID city_id,
            @Query("name") String name,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    @GET("/api/public/locations/{location_id}/categories")
    Observable<CategoryResponse> getCategories(
            @Path("location_id") UUID location_id,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    /**
     * Returns both items and item sets for one category of the location.
     */
    @GET("/api/public/locations/{location_id}/categories/{category_id}")
    Observable<ItemAndSetResponse> getItems(
            @Path("location_id") UUID location_id,
            @Path("category_id") UUID category_id,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    /**
     * item_set_id selects the set whose members are listed, inside the given location.
     */
    @GET("/api/public/locations/{location_id}/item_sets/{item_set_id}")
    Observable<ItemSetMemberResponse> getItemSetsMembers(
            @Path("location_id") UUID location_id,
            @Path("item_set_id") UUID item_set_id,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

    @GET("/api/public/locations/{location_id}/items/{item_id}")
    Observable<ItemIngredientResponse> getItemIngredients(
            @Path("location_id") UUID location_id,
            @Path("item_id") UUID item_id,
            @Query("public_token") String public_token,
            @Query("version") String version
    );

}

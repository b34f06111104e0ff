/*
 * Wraps the app's remote calls in one lazily created Service object. The constructor builds a
 * shared OkHttp client and a Gson with a Date adapter, then two Retrofit proxies, api and cdnApi,
 * whose base URLs are read once from system properties. Each request method wraps the caller's
 * callback in a response subscriber and calls one proxy method with the static service token and a
 * fixed API version string. The request runs on the io scheduler, results arrive on the Android
 * main thread, and the returned Disposable lets the caller cancel. Catalog lookups go to cdnApi
 * without a client access token, while account, cart, order and reservation calls go to api and
 * most carry client.getAccessToken().
 */
package com.galridex.galridex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.cart.CartCancelOnlinePaymentSubscriber;
import com.galridex.galridex.api.beans.cart.CartClearedResponseSubscriber;
import com.galridex.galridex.api.beans.cart.CartGPayPulledResponseSubscriber;
import com.galridex.galridex.api.beans.cart.CartOnlinePulledResponseSubscriber;
import com.galridex.galridex.api.beans.cart.CartPulledResponseSubscriber;
import com.galridex.galridex.api.beans.cart.CartSession;
import com.galridex.galridex.api.beans.cart.CartValidateResponseSubscriber;
import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.cart.cart_item.CartItemAddedSubscriber;
import com.galridex.galridex.api.beans.cart.cart_item.CartItemRemovedSubscriber;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSetAddedSubscriber;
import com.galridex.galridex.api.beans.cart.cart_item_set.ReplaceItemInItemSetResponse;
import com.galridex.galridex.api.beans.cart.cart_item_set.ReplaceItemInItemSetSubscriber;
import com.galridex.galridex.api.beans.cart.recommended_items.RecommendedItemResponseSubscriber;
import com.galridex.galridex.api.beans.categories.Category;
import com.galridex.galridex.api.beans.categories.CategoryResponseSubscriber;
import com.galridex.galridex.api.beans.cities.City;
import com.galridex.galridex.api.beans.cities.CityResponseSubscriber;
import com.galridex.galridex.api.beans.client.ChangePhoneNoResponseSubscriber;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.ClientResponseSubscriber;
import com.galridex.galridex.api.beans.client.ConfirmPhoneNoResponseSubscriber;
import com.galridex.galridex.api.beans.client.RegisterResponseSubscriber;
import com.galridex.galridex.api.beans.client.ResetPasswordResponseSubscriber;
import com.galridex.galridex.api.beans.client.UserFetchSubscriber;
import com.galridex.galridex.api.beans.client.UserUpdateSubscriber;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.beans.client.address.AddressCreatedResponseSubscriber;
import com.galridex.galridex.api.beans.client.address.AddressRemovedResponseSubscriber;
import com.galridex.galridex.api.beans.client.address.AddressUpdatedResponseSubscriber;
import com.galridex.galridex.api.beans.client.address.AddressesResponseSubscriber;
import com.galridex.galridex.api.beans.client.address.AnchorResponseSubscriber;
import com.galridex.galridex.api.beans.delivery.DeliveryCostResponseSubscriber;
import com.galridex.galridex.api.beans.history.DriverLocationResponseSubscriber;
import com.galridex.galridex.api.beans.history.OrderResponseSubscriber;
import com.galridex.galridex.api.beans.history.OrderSingleResponseSubscriber;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.api.beans.items.ItemAndSetResponseNotificationSubscriber;
import com.galridex.galridex.api.beans.items.ItemAndSetResponseSubscriber;
import com.galridex.galridex.api.beans.items.ItemSet;
import com.galridex.galridex.api.beans.items.ingredients.ItemIngredientSubscriber;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetMemberResponseSubscriber;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.api.beans.locations.LocationOneNotificationResponseSubscriber;
import com.galridex.galridex.api.beans.locations.LocationOneResponseSubscriber;
import com.galridex.galridex.api.beans.locations.LocationResponseSubscriber;
import com.galridex.galridex.api.beans.locations.room.CallWaiterSubscriber;
import com.galridex.galridex.api.beans.locations.room.LocationWithRoomResponseSubscriber;
import com.galridex.galridex.api.beans.locations.room.LocationsWithRoomResponseSubscriber;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyCardResponseSubscriber;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyPointsResponseSubscriber;
import com.galridex.galridex.api.beans.reservation.Reservation;
import com.galridex.galridex.api.beans.reservation.ReservationResponseSubscriber;
import com.galridex.galridex.api.beans.streets.Street;
import com.galridex.galridex.api.beans.streets.StreetsResponseSubscriber;
import com.galridex.galridex.api.interfaces.OnAddLoyaltyCardPoints;
import com.galridex.galridex.api.interfaces.OnAddressCreated;
import com.galridex.galridex.api.interfaces.OnAddressRemoved;
import com.galridex.galridex.api.interfaces.OnAddressUpdated;
import com.galridex.galridex.api.interfaces.OnAddressesPulled;
import com.galridex.galridex.api.interfaces.OnAnchorCreated;
import com.galridex.galridex.api.interfaces.OnCallWaiter;
import com.galridex.galridex.api.interfaces.OnCartCleared;
import com.galridex.galridex.api.interfaces.OnCartGPayPulled;
import com.galridex.galridex.api.interfaces.OnCartItemAdded;
import com.galridex.galridex.api.interfaces.OnCartItemRemoved;
import com.galridex.galridex.api.interfaces.OnCartItemReplaceInItemSet;
import com.galridex.galridex.api.interfaces.OnCartItemSetAdded;
import com.galridex.galridex.api.interfaces.OnCartOnlinePulled;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnCartValidated;
import com.galridex.galridex.api.interfaces.OnCategoriesPulled;
import com.galridex.galridex.api.interfaces.OnCitiesPulled;
import com.galridex.galridex.api.interfaces.OnCoordinatesPulled;
import com.galridex.galridex.api.interfaces.OnDeliveryCostPulled;
import com.galridex.galridex.api.interfaces.OnDeviceRegistered;
import com.galridex.galridex.api.interfaces.OnDriverLocationPulled;
import com.galridex.galridex.api.interfaces.OnItemIngredientPulled;
import com.galridex.galridex.api.interfaces.OnItemNotificationPulled;
import com.galridex.galridex.api.interfaces.OnItemSetMembersPulled;
import com.galridex.galridex.api.interfaces.OnItemsPulled;
import com.galridex.galridex.api.interfaces.OnLocationNotificationPulled;
import com.galridex.galridex.api.interfaces.OnLocationOnePulled;
import com.galridex.galridex.api.interfaces.OnLocationsPulled;
import com.galridex.galridex.api.interfaces.OnLoyaltyCardPulled;
import com.galridex.galridex.api.interfaces.OnOnlineCartPaymentCanceled;
import com.galridex.galridex.api.interfaces.OnOrderHistoryPulled;
import com.galridex.galridex.api.interfaces.OnRecommendedItemsPulled;
import com.galridex.galridex.api.interfaces.OnReserve;
import com.galridex.galridex.api.interfaces.OnSingleOrderHistoryPulled;
import com.galridex.galridex.api.interfaces.OnStreetPulled;
import com.galridex.galridex.api.interfaces.OnTableNumberFounded;
import com.galridex.galridex.api.interfaces.OnUserChangePhoneNo;
import com.galridex.galridex.api.interfaces.OnUserFetched;
import com.galridex.galridex.api.interfaces.OnUserLogged;
import com.galridex.galridex.api.interfaces.OnUserRegistered;
import com.galridex.galridex.api.interfaces.OnUserUpdated;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.galridex.galridex.main.DeviceResponseSubscriber;
import com.galridex.galridex.utils.FirebaseContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Service {
    /**
     * Both base URLs are computed once, when the class is initialised. A system property set after
     * that point no longer changes where requests go. getServer and getServerCDN fall back to
     * built-in hosts when their properties are absent.
     */
    public final static String
            BASE_URL = getServer(),
            BASE_CDN_URL = getServerCDN();

    /**
     * In-memory copy of the assets path. It stays null until getAssetsPath finds a stored value in
     * preferences or setAssetsPath assigns one.
     */
    public static String assetsPath;
    /**
     * Singleton built on the first getInstance call. The constructor is public, so other instances
     * can still be made; they share the static token and assets path but get their own HTTP
     * client, Gson and proxies.
     */
    public static Service instance = null;
    /**
     * Used by the Retrofit converters to read responses and by the request methods to turn beans
     * into JSON bodies. Because DateDeserializer is registered on it, every Date read from a
     * response passes through that adapter.
     */
    public final Gson gson;
    /**
     * Retrofit proxy for BASE_URL. Login, address, cart, checkout, order, reservation, loyalty and
     * device calls go through it.
     */
    public final API api;
    /**
     * Retrofit proxy for BASE_CDN_URL. It serves cities, streets, locations, categories, items,
     * ingredients and item set members, and none of those calls sends a client access token.
     */
    public final CDN_API cdnApi;
    /**
     * Service token passed to almost every request; only anchor leaves it out. It is static, so
     * all Service instances send the same value. Each method reads it at the moment it is called,
     * so a later setToken does not change requests already built.
     */
    public static String token;

    /**
     * Builds the whole HTTP stack once per instance. A single OkHttpClient backs both Retrofit
     * objects, so they share its interceptor, its connection pool, a 5 second connect timeout and
     * a 30 second read timeout.
     */
    public Service() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing. Raising the level here
        // would log request and response lines, headers or bodies for both hosts.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // The adapter must be registered before create(), since a built Gson instance takes no
        // further adapters. The same Gson is passed to both converter factories below.
        gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        // RxJava2CallAdapterFactory.create() yields Observables that run their call on the thread
        // that subscribes. That is why every method below adds subscribeOn(Schedulers.io()) to
        // keep network work off the main thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // The proxy's method signatures come from the API interface. Each call here returns an
        // Observable that starts its request only when subscribed.
        api = retrofit.create(API.class);

        // Same converter and call adapter setup as the main Retrofit, pointed at the CDN base URL.
        Retrofit cdnRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_CDN_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        cdnApi = cdnRetrofit.create(CDN_API.class);
    }

    /**
     * Returns the shared Service. The object is built on the first call and the same one is
     * returned afterwards.
     */
    public static Service getInstance() {
        if (Service.instance == null) {
            Service.instance = new Service();
        }

        return Service.instance;
    }

    /**
     * Call this before any request method. Each method copies Service.token into its arguments
     * when it is invoked, and registerDevice does nothing at all while the token is null.
     */
    public static void setToken(String token) {
        Service.token = token;
    }

    /**
     * Loads the path lazily from the app's private preferences file, named after
     * DirectApplication, under the key assets_path. If the key is missing the field stays null.
     * Later calls then read the preferences again until a value is found or set.
     */
    public static String getAssetsPath(Context context) {
        if (Service.assetsPath == null) {
            SharedPreferences preferences = context.getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE);
            Service.assetsPath = preferences.getString("assets_path", null);
        }

        return Service.assetsPath;
    }

    /**
     * Updates only the in-memory value. Nothing is written to preferences here, so after a restart
     * getAssetsPath returns whatever the preferences hold.
     */
    public static void setAssetsPath(String assetsPath) {
        Service.assetsPath = assetsPath;
    }

    /**
     * Same value as BASE_URL, fixed when the class is initialised.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Shows the pattern every request method follows. The subscriber wraps the callback, the
     * Observable is subscribed on io, and onNext, onError and onComplete are forwarded on the main
     * thread. Disposing the returned Disposable stops any further delivery to the callback.
     */
    public Disposable getCities(String locale, OnCitiesPulled pulled) {
        CityResponseSubscriber subscriber = new CityResponseSubscriber(pulled);
        return cdnApi.getCities(locale, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * City must be non-null, because its id is read before the request is built. The locale is
     * sent as given.
     */
    public Disposable getStreetsForCity(City city, String locale, OnStreetPulled pulled) {
        StreetsResponseSubscriber subscriber = new StreetsResponseSubscriber(pulled);
        return cdnApi.getStreet(city.getId(), locale, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Coordinates are formatted with Locale.US to six decimals. A latitude of 51.8400004 is sent
     * as 51.840000 with a dot, even on devices whose locale writes decimals with a comma. When
     * skipMode is true or mode is null, no mode string is sent, yet the subscriber still receives
     * both mode and skipMode.
     */
    public Disposable getBistroLocationsForLocation(Location location, DirectMode mode, String locale, String districtsTypesGroupId, OnLocationsPulled pulled, boolean skipMode) {
        String modeString = null;

        // Both conditions must hold before a mode is sent. skipMode true suppresses even a
        // non-null mode.
        if (!skipMode && mode != null) {
            modeString = mode.toString();
        }

        LocationResponseSubscriber subscriber = new LocationResponseSubscriber(pulled, mode, skipMode);
        return cdnApi.getLocation(
                        String.format(Locale.US, "%.6f", location.getLatitude()),
                        String.format(Locale.US, "%.6f", location.getLongitude()),
                        modeString,
                        locale,
                        districtsTypesGroupId,
                        Service.token,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Same mode handling as getBistroLocationsForLocation. It differs only in sending a fixed
     * coordinate pair instead of a device location, and in passing an extra true to
     * LocationResponseSubscriber.
     */
    public Disposable getBistroLocationsWithoutLocation(DirectMode mode, String locale, String districtsTypesGroupId, OnLocationsPulled pulled, boolean skipMode) {
        String modeString = null;

        if (!skipMode && mode != null) {
            modeString = mode.toString();
        }

        // The fallback pair below uses three decimals, so it goes out as 51.840 and 14.646, while
        // real device coordinates are sent with six decimals.
        LocationResponseSubscriber subscriber = new LocationResponseSubscriber(pulled, mode, skipMode, true);
        // fixed default coordinates used when the device location is unknown
        return cdnApi.getLocation(
                        String.format(Locale.US, "%.3f", 51.840d),
                        String.format(Locale.US, "%.3f", 14.6460d),
                        modeString,
                        locale,
                        districtsTypesGroupId,
                        Service.token,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Searches by city id and, when a street is given, by street id; a null street just sends no
     * street id. A null city throws NullPointerException from city.getId() before any request is
     * made.
     */
    public Disposable getBistroLocations(City city, Street street, DirectMode mode, String locale, String districtsTypesGroupId, OnLocationsPulled pulled, boolean skipMode) {
        String streetId = null;
        String modeString = null;

        // getId() is converted with toString() only for the street. The city id is passed to the
        // proxy as it is.
        if (street != null) {
            streetId = street.getId().toString();
        }

        if (!skipMode && mode != null) {
            modeString = mode.toString();
        }

        LocationResponseSubscriber subscriber = new LocationResponseSubscriber(pulled, mode, skipMode);
        return cdnApi.getLocation(
                        city.getId(),
                        streetId,
                        modeString,
                        locale,
                        districtsTypesGroupId,
                        Service.token,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Unlike the other location searches there is no skipMode parameter. A non-null mode is always
     * sent, and the subscriber always receives skipMode false.
     */
    public Disposable getBistroLocationsByName(String name, DirectMode mode, String locale, String districtsTypesGroupId, OnLocationsPulled pulled) {
        String modeString = null;

        if (mode != null) {
            modeString = mode.toString();
        }

        LocationResponseSubscriber subscriber = new LocationResponseSubscriber(pulled, mode, false);
        return cdnApi.getLocationByName(
                        name,
                        modeString,
                        locale,
                        districtsTypesGroupId,
                        Service.token,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches one location by id. The single result goes through LocationOneResponseSubscriber to
     * the OnLocationOnePulled callback.
     */
    public Disposable getBistroLocationsById(UUID id, OnLocationOnePulled pulled) {
        LocationOneResponseSubscriber subscriber = new LocationOneResponseSubscriber(pulled);
        return cdnApi.getLocationById(id, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Calls the same endpoint as getBistroLocationsById, but the id comes from the notification
     * container, which the subscriber also keeps. UUID.fromString throws IllegalArgumentException
     * on a malformed id here in the calling thread, before any request, so that failure never
     * reaches subscriber::onError.
     */
    public Disposable getBistroLocationsByNotification(FirebaseContainer container, OnLocationNotificationPulled pulled) {
        LocationOneNotificationResponseSubscriber subscriber = new LocationOneNotificationResponseSubscriber(pulled, container);
        return cdnApi.getLocationById(UUID.fromString(container.getLocationId()), Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Categories are fetched only by the location's id. The parsed response reaches the callback
     * through CategoryResponseSubscriber.
     */
    public Disposable getCategoriesForLocation(BistroLocation location, OnCategoriesPulled pulled) {
        CategoryResponseSubscriber subscriber = new CategoryResponseSubscriber(pulled);
        return cdnApi.getCategories(location.getId(), Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches by location id and category id. The parsed response goes through
     * ItemAndSetResponseSubscriber to the callback.
     */
    public Disposable getItemsForCategory(BistroLocation location, Category category, OnItemsPulled pulled) {

        ItemAndSetResponseSubscriber subscriber = new ItemAndSetResponseSubscriber(pulled);

        return cdnApi.getItems(location.getId(), category.getId(), Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Calls the same endpoint as getItemsForCategory, with the category id parsed from the
     * notification container. A malformed id throws from UUID.fromString before the request
     * starts. The container travels with the subscriber so the callback can be tied to the
     * notification.
     */
    public Disposable getItemsForNotification(BistroLocation location, FirebaseContainer firebaseContainer, OnItemNotificationPulled pulled) {

        ItemAndSetResponseNotificationSubscriber subscriber = new ItemAndSetResponseNotificationSubscriber(pulled, firebaseContainer);

        return cdnApi.getItems(location.getId(), UUID.fromString(firebaseContainer.getCategoryId()), Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Sends email, password and name along with the service token, client id, API version and a
     * fixed application identifier string. The subscriber receives the Client as well as the
     * callback.
     */
    public Disposable register(Client client, String clientId, OnUserRegistered pulled) {
        // Converts what getPassword returns into a String for the request. A null password throws
        // here, before any network call.
        String password = new String(client.getPassword());
        RegisterResponseSubscriber subscriber = new RegisterResponseSubscriber(client, pulled);
        return api.register(
                        client.getEmail(),
                        password,
                        client.getName(),
                        Service.token,
                        clientId,
                        "v3.5.1",
                        "org.example.sampleapp"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Same password conversion as register, but no name is sent. The response goes through
     * ClientResponseSubscriber, which loginByProvider also uses.
     */
    public Disposable login(Client client, String clientId, OnUserLogged pulled) {
        String password = new String(client.getPassword());
        ClientResponseSubscriber subscriber = new ClientResponseSubscriber(pulled);
        return api.login(
                        client.getEmail(),
                        password,
                        Service.token,
                        clientId,
                        "v3.5.1",
                        "org.example.sampleapp"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Sends only the email plus the usual service token, client id, version and application
     * string. The result reaches an OnUserLogged callback through ResetPasswordResponseSubscriber.
     */
    public Disposable resetPassword(String email, String clientId, OnUserLogged pulled) {
        ResetPasswordResponseSubscriber subscriber = new ResetPasswordResponseSubscriber(pulled);
        return api.resetPassword(
                        email,
                        Service.token,
                        clientId,
                        "v3.5.1",
                        "org.example.sampleapp"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * The address is serialised with this instance's Gson and wrapped under an address key, giving
     * a body of the form {"address": {...}}. The client's access token travels as its own
     * argument.
     */
    public Disposable createAddress(Address address, Client client, String clientId, OnAddressCreated pulled) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("address", this.gson.toJsonTree(address));
        AddressCreatedResponseSubscriber subscriber = new AddressCreatedResponseSubscriber(pulled);
        return api.createAddress(
                        jsonObject,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Lists the client's addresses. Only the access token, service token, client id and version
     * are sent.
     */
    public Disposable getAddresses(Client client, String clientId, OnAddressesPulled pulled) {
        AddressesResponseSubscriber subscriber = new AddressesResponseSubscriber(pulled);
        return api.getAddresses(
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Only the address id goes to the server. The whole Address is handed to
     * AddressRemovedResponseSubscriber together with the callback.
     */
    public Disposable removeAddress(Address address, Client client, String clientId, OnAddressRemoved pulled) {
        AddressRemovedResponseSubscriber subscriber = new AddressRemovedResponseSubscriber(address, pulled);
        return api.removeAddress(
                        address.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Sends the address id as its own argument and the full address in the same {"address": {...}}
     * body that createAddress builds.
     */
    public Disposable updateAddress(Address address, Client client, String clientId, OnAddressUpdated pulled) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("address", this.gson.toJsonTree(address));
        AddressUpdatedResponseSubscriber subscriber = new AddressUpdatedResponseSubscriber(pulled);
        return api.updateAddress(
                        address.getId(),
                        jsonObject,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches details for an Item at a location, using both ids. The result goes through
     * ItemIngredientSubscriber.
     */
    public Disposable getItemIngredients(BistroLocation location, Item item, OnItemIngredientPulled pulled) {
        ItemIngredientSubscriber subscriber = new ItemIngredientSubscriber(pulled);
        return cdnApi.getItemIngredients(location.getId(), item.getId(), Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Calls the same endpoint and subscriber as getItemIngredients, but takes a bare UUID for
     * callers that have an item id and no Item bean.
     */
    public Disposable getItemDetailsById(BistroLocation location, UUID itemId, OnItemIngredientPulled pulled) {
        ItemIngredientSubscriber subscriber = new ItemIngredientSubscriber(pulled);
        return cdnApi.getItemIngredients(location.getId(), itemId, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches the members of an item set by location id and set id through
     * ItemSetMemberResponseSubscriber.
     */
    public Disposable getItemSetMembers(BistroLocation location, ItemSet itemSet, OnItemSetMembersPulled pulled) {
        ItemSetMemberResponseSubscriber subscriber = new ItemSetMemberResponseSubscriber(pulled);
        return cdnApi.getItemSetsMembers(location.getId(), itemSet.getId(), Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Calls the same endpoint as getItemSetMembers, keyed by a bare set id instead of an ItemSet.
     */
    public Disposable getItemSetDetailsById(BistroLocation location, UUID itemSetId, OnItemSetMembersPulled pulled) {
        ItemSetMemberResponseSubscriber subscriber = new ItemSetMemberResponseSubscriber(pulled);
        return cdnApi.getItemSetsMembers(location.getId(), itemSetId, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Shortcut that passes a null room and table, so it has the same null-client or null-location
     * behaviour as the full overload.
     */
    public Disposable getCart(Client client, BistroLocation location, String clientId, OnCartPulled pulled) {
        return getCart(client, location, null, null, clientId, pulled);
    }

    /**
     * Returns null, with no request, when client or location is null, so callers must null-check
     * before disposing. The argument after the client id is always sent as null.
     */
    public Disposable getCart(Client client, BistroLocation location, Room room, Table table, String clientId, OnCartPulled pulled) {
        // This check runs before any subscriber is made. A missing location or client therefore
        // gives null and the callback is never called.
        if (location == null || client == null) {
            return null;
        }

        // Room and table are not sent to the server. They go only to the subscriber, together with
        // the location.
        CartPulledResponseSubscriber subscriber = new CartPulledResponseSubscriber(pulled, location, room, table);
        return api.getCart(
                        location.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        null,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Validates the client's cart at this location. Location and client must be non-null, because
     * their ids and tokens are read first.
     */
    public Disposable validateCart(Client client, BistroLocation location, String clientId, OnCartValidated pulled) {
        CartValidateResponseSubscriber subscriber = new CartValidateResponseSubscriber(pulled);
        return api.validateCart(
                        location.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Clears the client's cart at this location. It needs the same arguments as validateCart.
     */
    public Disposable clearCart(Client client, BistroLocation location, String clientId, OnCartCleared pulled) {
        CartClearedResponseSubscriber subscriber = new CartClearedResponseSubscriber(pulled);
        return api.clearCart(
                        location.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Delegates with a null AbstractItem, so the subscriber receives no passed item.
     */
    public Disposable createCartItem(CartItem item, Client client, BistroLocation location, String clientId, OnCartItemAdded pulled) {
        return this.createCartItemWithPassLocation(item, null, client, location, clientId, pulled);
    }

    /**
     * The cart item goes out as {"item": {...}} built with this Gson. passedLocation and location
     * are not sent; they go only to CartItemAddedSubscriber.
     */
    public Disposable createCartItemWithPassLocation(CartItem item, AbstractItem passedLocation, Client client, BistroLocation location, String clientId, OnCartItemAdded pulled) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("item", this.gson.toJsonTree(item));
        CartItemAddedSubscriber subscriber = new CartItemAddedSubscriber(pulled, passedLocation, location);
        return api.createCartItem(
                        jsonObject,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Wraps the set under the same item key that createCartItem uses. No location is involved in
     * this call.
     */
    public Disposable createCartItemSet(CartItemSet cartItemSet, Client client, String clientId, OnCartItemSetAdded pulled) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("item", this.gson.toJsonTree(cartItemSet));
        CartItemSetAddedSubscriber subscriber = new CartItemSetAddedSubscriber(pulled);
        return api.createCartItemSet(
                        jsonObject,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Deletes by the cart item's id. The item must be non-null.
     */
    public Disposable removeCartItem(CartItem item, Client client, String clientId, OnCartItemRemoved pulled) {
        CartItemRemovedSubscriber subscriber = new CartItemRemovedSubscriber(pulled);
        return api.removeCartItem(
                        item.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * page, filterField and filterValue are passed through unchanged. The subscriber gets only the
     * callback.
     */
    public Disposable getOrdersHistory(int page, String filterField, String filterValue, Client client, String clientId, OnOrderHistoryPulled pulled) {
        OrderResponseSubscriber subscriber = new OrderResponseSubscriber(pulled);
        return api.getOrders(
                        page,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        filterField,
                        filterValue,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Resolves a QR code string through LocationWithRoomResponseSubscriber, the same subscriber
     * getLocationByBeacon uses.
     */
    public Disposable getLocationByQRCode(String qrCode, OnTableNumberFounded pulled) {
        LocationWithRoomResponseSubscriber subscriber = new LocationWithRoomResponseSubscriber(pulled);
        return cdnApi.getLocationByQRCode(qrCode, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Same flow as getLocationByQRCode, but keyed by a beacon string and sent to a different
     * endpoint.
     */
    public Disposable getLocationByBeacon(String beacon, OnTableNumberFounded pulled) {
        LocationWithRoomResponseSubscriber subscriber = new LocationWithRoomResponseSubscriber(pulled);
        return cdnApi.getLocationByBeacon(beacon, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Mode is required here: mode.toString() throws NullPointerException on null before any
     * request, unlike the other location searches, which treat a null mode as absent. Results go
     * through LocationsWithRoomResponseSubscriber.
     */
    public Disposable getLocationByCode(String code, DirectMode mode, String locale, String districtsTypesGroupId, OnTableNumberFounded pulled) {
        LocationsWithRoomResponseSubscriber subscriber = new LocationsWithRoomResponseSubscriber(pulled);
        return cdnApi.getLocationByCode(code, mode.toString(), locale, districtsTypesGroupId, Service.token, "v3.5.1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Does not use Rx. The lookup runs on a new plain thread and its result is posted through the
     * activity's handler, so the callback runs on that handler's thread. Nothing is returned, so
     * the work cannot be cancelled.
     */
    public void getCity(Coordinates coordinates, final DirectActivity directActivity, OnCoordinatesPulled pulled) {
        Thread coordinatesThread = new Thread(() -> {
            final String city = (coordinates.getCity(directActivity));

            // A null city ends the thread without any callback, and a destroyed activity drops the
            // result too. Callers get no signal in either case.
            if (city != null && !directActivity.isDestroyed()) {
                directActivity.getHandler().post(() -> pulled.geoCoded(city));
            }
        });

        coordinatesThread.start();
    }

    /**
     * Unpacks the session into the full overload. getReservationCalendar must be non-null, because
     * getTime is called on it without a check. The null-date branch of the full overload is
     * reached only by calling it directly.
     */
    public Disposable checkoutCart(BistroLocation location, Client client, CartSession session, String clientId, OnCartPulled pulled) {
        return this.checkoutCart(
                location,
                client,
                session.getReservationCalendar().getTime(),
                session.getPaymentType(),
                session.getMode(),
                session.getGuestCount(),
                session.getDeliveryAddress(),
                session.getInvoiceAddress(),
                session.getPreparedNote(),
                session.getRoomId(),
                session.getTableId(),
                clientId, pulled
        );
    }

    public final Disposable checkoutCart(BistroLocation location, Client client, Date dateTime, PaymentType paymentType, DirectMode mode, int guestCount, Address deliveryOption, Address invoiceAddress, String preparedNote, UUID roomId, UUID tableId, String clientId, OnCartPulled pulled) {
        // A new SimpleDateFormat per call, set to UTC with a literal Z suffix. A local
        // 14:30:00.000 in a UTC+2 zone is sent as a time part of T12:30:00.000Z.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String address = null;
        String invoice = null;
        String date = null;

        // Only the ids of the delivery and invoice addresses are sent. Either address may be null,
        // which leaves its field null.
        if (deliveryOption != null) {
            address = deliveryOption.getId().toString();
        }

        if (invoiceAddress != null) {
            invoice = invoiceAddress.getId().toString();
        }

        if (dateTime != null) {
            date = df.format(dateTime);
        }

        // Reuses the subscriber type of getCart, with room and table null.
        CartPulledResponseSubscriber subscriber = new CartPulledResponseSubscriber(pulled, location, null, null);
        // paymentType and mode must be non-null, because name() is called on them. guestCount goes
        // out as its decimal string, so 4 becomes "4".
        return api.checkoutCart(
                        location.getId(),
                        date,
                        paymentType.name(),
                        mode.name(),
                        String.valueOf(guestCount),
                        address,
                        invoice,
                        preparedNote,
                        roomId,
                        tableId,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Same session unpacking as the checkoutCart overload, with the cart passed through so its id
     * can be sent.
     */
    public Disposable checkoutOnlineCart(Cart cart, BistroLocation location, Client client, CartSession session, String clientId, OnCartOnlinePulled pulled) {
        return this.checkoutOnlineCart(
                cart,
                location,
                client,
                session.getReservationCalendar().getTime(),
                session.getPaymentType(),
                session.getMode(),
                session.getGuestCount(),
                session.getDeliveryAddress(),
                session.getInvoiceAddress(),
                session.getPreparedNote(),
                session.getRoomId(),
                session.getTableId(),
                clientId, pulled
        );
    }

    /**
     * Same field preparation as checkoutCart. The request goes to checkoutOnlineCart with three
     * more arguments: a fixed cart string, a second fixed string and the cart's id. The reply goes
     * through CartOnlinePulledResponseSubscriber.
     */
    public final Disposable checkoutOnlineCart(Cart cart, BistroLocation location, Client client, Date dateTime, PaymentType paymentType, DirectMode mode, int guestCount, Address deliveryOption, Address invoiceAddress, String preparedNote, UUID roomId, UUID tableId, String clientId, OnCartOnlinePulled pulled) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String address = null;
        String invoice = null;
        String date = null;

        if (deliveryOption != null) {
            address = deliveryOption.getId().toString();
        }

        if (invoiceAddress != null) {
            invoice = invoiceAddress.getId().toString();
        }

        if (dateTime != null) {
            date = df.format(dateTime);
        }

        CartOnlinePulledResponseSubscriber subscriber = new CartOnlinePulledResponseSubscriber(pulled, location, null, null);
        return api.checkoutOnlineCart(
                        location.getId(),
                        date,
                        paymentType.name(),
                        mode.name(),
                        String.valueOf(guestCount),
                        address,
                        invoice,
                        preparedNote,
                        roomId,
                        tableId,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1",
                        "cart",
                        "welrilin",
                        cart.getId()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Unlike the other checkout session overloads, the session's payment type is not read, because
     * the full overload fixes it.
     */
    public Disposable checkoutGPayCart(Cart cart, BistroLocation location, Client client, CartSession session, String clientId, OnCartGPayPulled pulled) {
        return this.checkoutGPayCart(
                cart,
                location,
                client,
                session.getReservationCalendar().getTime(),
                session.getMode(),
                session.getGuestCount(),
                session.getDeliveryAddress(),
                session.getInvoiceAddress(),
                session.getPreparedNote(),
                session.getRoomId(),
                session.getTableId(),
                clientId, pulled
        );
    }

    /**
     * Hits the same endpoint as checkoutOnlineCart with the same trailing arguments, but the
     * payment type is always PaymentType.welrilin. Only the subscriber type differs, so both calls
     * send requests of the same shape.
     */
    public final Disposable checkoutGPayCart(Cart cart, BistroLocation location, Client client, Date dateTime, DirectMode mode, int guestCount, Address deliveryOption, Address invoiceAddress, String preparedNote, UUID roomId, UUID tableId, String clientId, OnCartGPayPulled pulled) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String address = null;
        String invoice = null;
        String date = null;

        if (deliveryOption != null) {
            address = deliveryOption.getId().toString();
        }

        if (invoiceAddress != null) {
            invoice = invoiceAddress.getId().toString();
        }

        if (dateTime != null) {
            date = df.format(dateTime);
        }

        CartGPayPulledResponseSubscriber subscriber = new CartGPayPulledResponseSubscriber(pulled, location, null, null);
        return api.checkoutOnlineCart(
                        location.getId(),
                        date,
                        PaymentType.welrilin.name(),
                        mode.name(),
                        String.valueOf(guestCount),
                        address,
                        invoice,
                        preparedNote,
                        roomId,
                        tableId,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1",
                        "cart",
                        "welrilin",
                        cart.getId()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Serialises the reservation with this Gson, then replaces requested_at with the UTC text
     * format that checkout uses, so the server gets that format rather than Gson's own Date
     * output. The body is {"reservation": {...}}, and a fixed direct string is sent as an extra
     * argument.
     */
    public Disposable reserve(Reservation reservation, Client client, String clientId, OnReserve pulled) {
        JsonObject object = new JsonObject();
        JsonElement element = this.gson.toJsonTree(reservation);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        // getAsJsonObject throws IllegalStateException if the reservation did not serialise to a
        // JSON object, as with a null reservation.
        JsonObject reservationJson = element.getAsJsonObject();
        reservationJson.remove("requested_at");
        // The reservation's requested time must be non-null, since formatting a null date fails
        // here, before any request.
        reservationJson.addProperty("requested_at", df.format(reservation.getRequestedAt()));

        object.add("reservation", reservationJson);

        ReservationResponseSubscriber subscriber = new ReservationResponseSubscriber(pulled);
        return api.reserve(
                        object,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1",
                        "direct"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Sends the bar code with the client's access token. The result goes through
     * LoyaltyPointsResponseSubscriber.
     */
    public Disposable addPoints(String barCode, Client client, String clientId, OnAddLoyaltyCardPoints pulled) {
        LoyaltyPointsResponseSubscriber subscriber = new LoyaltyPointsResponseSubscriber(pulled);
        return api.addPoints(
                        barCode,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Passes the provider id and password strings as given, unlike register and login, which first
     * convert the client's password.
     */
    public Disposable getLoyaltyCard(Client client, String providerId, String password, String clientId, OnLoyaltyCardPulled pulled) {
        LoyaltyCardResponseSubscriber subscriber = new LoyaltyCardResponseSubscriber(pulled);
        return api.getLoyaltyCard(
                        providerId,
                        password,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Sends the location, address and cart ids. All three objects and the client must be non-null.
     */
    public Disposable getDeliveryCost(Client client, Cart cart, BistroLocation location, Address address, String clientId, OnDeliveryCostPulled pulled) {
        DeliveryCostResponseSubscriber subscriber = new DeliveryCostResponseSubscriber(pulled);
        return api.getDeliveryCost(
                        location.getId(),
                        address.getId(),
                        cart.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * The only call sent without the service token, the client id or the API version.
     */
    public Disposable anchor(String hash, String message, String ip, String country, String city, OnAnchorCreated pulled, DirectActivity activity) {
        // Besides the callback, the activity is handed to the subscriber.
        AnchorResponseSubscriber subscriber = new AnchorResponseSubscriber(pulled, activity);
        return api.anchor(
                        hash,
                        message,
                        ip,
                        country,
                        city
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Sends only the table id with the usual credentials, so the table must be non-null.
     */
    public Disposable callWaiter(Table table, Client client, String clientId, OnCallWaiter pulled) {
        CallWaiterSubscriber subscriber = new CallWaiterSubscriber(pulled);
        return api.callWaiter(
                        table.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    public Disposable changeItemInItemSet(CartItem itemToAdd, UUID removeItemId, Client client, String clientId, OnCartItemReplaceInItemSet pulled) {
        JsonObject jsonObject = new JsonObject();
        // Builds the {"item": {...}} body with the singleton's Gson instead of this.gson. They are
        // the same object whenever this instance is the one getInstance returns.
        jsonObject.add("item", Service.getInstance().getGson().toJsonTree(itemToAdd));

        // adds the new item and removes the replaced one, emitting once both have responded
        Observable<ReplaceItemInItemSetResponse> request = Observable.combineLatest(
                api.createCartItem(
                        jsonObject,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                ),
                api.removeCartItem(
                        removeItemId,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                ),
                ReplaceItemInItemSetResponse::new);

        // Each Retrofit source emits one response, so combineLatest emits a single
        // ReplaceItemInItemSetResponse built from both. An error from either request reaches
        // onError, and no combined response is produced.
        ReplaceItemInItemSetSubscriber subscriber = new ReplaceItemInItemSetSubscriber(pulled);

        // subscribeOn here covers both inner requests, because combineLatest subscribes to them on
        // the io thread.
        return request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches one past order by its id through OrderSingleResponseSubscriber.
     */
    public Disposable getOrderHistory(UUID id, Client client, String clientId, OnSingleOrderHistoryPulled pulled) {
        OrderSingleResponseSubscriber subscriber = new OrderSingleResponseSubscriber(pulled);
        return api.getOrder(
                        id,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches the driver location for an order id. It needs the client's access token like the
     * other order calls.
     */
    public Disposable getDriverLocation(UUID orderId, Client client, String clientId, OnDriverLocationPulled pulled) {
        DriverLocationResponseSubscriber subscriber = new DriverLocationResponseSubscriber(pulled);
        return api.getDriverLocation(
                        orderId,
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * The token parameter shadows the static field, so Service.token is named explicitly for the
     * service token. The token parameter is the provider token, sent next to the provider, unique
     * id, email and name.
     */
    public Disposable loginByProvider(String token, String uniqueId, String email, String name, LoginProvider loginProvider, String clientId, OnUserLogged pulled) {
        ClientResponseSubscriber subscriber = new ClientResponseSubscriber(pulled);
        return api.loginByProvider(
                        loginProvider,
                        token,
                        uniqueId,
                        email,
                        name,
                        Service.token,
                        clientId,
                        "v3.5.1",
                        "org.example.sampleapp"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Returns without a request while the service token is unset. The resulting Disposable is
     * discarded, so the caller cannot cancel this request. Here too, token is the device token and
     * Service.token is the service token.
     */
    public void registerDevice(String token, String clientId, String userId, OnDeviceRegistered pulled) {
        if (Service.token == null) {
            return;
        }

        DeviceResponseSubscriber subscriber = new DeviceResponseSubscriber(token, pulled);
        // Sends the device token with the platform string android, the device's current default
        // language and a fixed app string.
        api.registerDevice(
                        token,
                        "android",
                        Locale.getDefault().getLanguage(),
                        "sampleapp",
                        Service.token,
                        clientId,
                        userId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * The device's default language is sent with the number. confirmPhoneNo does the same.
     */
    public Disposable changePhoneNo(String phoneNo, Client client, String clientId, OnUserChangePhoneNo pulled) {
        // The phone number is also given to the subscriber, along with the callback.
        ChangePhoneNoResponseSubscriber subscriber = new ChangePhoneNoResponseSubscriber(pulled, phoneNo);
        return api.changePhoneNo(
                        phoneNo,
                        Locale.getDefault().getLanguage(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Sends the number together with the verification code. The result goes to the same callback
     * type as changePhoneNo, through a separate subscriber.
     */
    public Disposable confirmPhoneNo(String phoneNo, String verificationCode, Client client, String clientId, OnUserChangePhoneNo pulled) {
        ConfirmPhoneNoResponseSubscriber subscriber = new ConfirmPhoneNoResponseSubscriber(pulled);
        return api.confirmPhoneNo(
                        phoneNo,
                        verificationCode,
                        Locale.getDefault().getLanguage(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches the profile using only the client's access token and the usual service arguments.
     */
    public Disposable getUser(Client client, String clientId, OnUserFetched pulled) {
        UserFetchSubscriber subscriber = new UserFetchSubscriber(pulled);
        return api.getProfile(
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Only the client's name is sent as profile data. Other Client fields are not included in the
     * request.
     */
    public Disposable updateUser(Client client, String clientId, OnUserUpdated pulled) {
        UserUpdateSubscriber subscriber = new UserUpdateSubscriber(pulled);
        return api.updateProfile(
                        client.getName(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Calls cancelOnlineCart for the location's id with the client's access token.
     */
    public Disposable cancelOnlinePayment(BistroLocation location, Client client, String clientId, OnOnlineCartPaymentCanceled pulled) {
        CartCancelOnlinePaymentSubscriber subscriber = new CartCancelOnlinePaymentSubscriber(pulled);
        return api.cancelOnlineCart(
                        location.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Fetches recommendations for the client at one location through
     * RecommendedItemResponseSubscriber.
     */
    public Disposable getRecommendedItems(Client client, BistroLocation location, String clientId, OnRecommendedItemsPulled pulled) {
        RecommendedItemResponseSubscriber subscriber = new RecommendedItemResponseSubscriber(pulled);
        return api.getRecommendedItems(
                        location.getId(),
                        client.getAccessToken(),
                        Service.token,
                        clientId,
                        "v3.5.1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriber::onNext,
                        subscriber::onError,
                        subscriber::onComplete
                );
    }

    /**
     * Exposes the configured Gson, Date adapter included, for building request bodies elsewhere,
     * as changeItemInItemSet does.
     */
    public Gson getGson() {
        return this.gson;
    }

    /**
     * Read by the BASE_URL initialiser. The system property galridex.server overrides the built-in
     * main host.
     */
    public static String getServer() {
        return System.getProperty("galridex.server", "https://main.service.example");
    }

    /**
     * Read by the BASE_CDN_URL initialiser. The system property galridex.server.cdn overrides the
     * built-in CDN host.
     */
    public static String getServerCDN() {
        return System.getProperty("galridex.server.cdn", "https://static.service.example");
    }
}

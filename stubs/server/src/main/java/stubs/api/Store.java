// Part of the API stand-in (see ApiServer): the state it keeps in memory and the work of each endpoint.
// This project's own code.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import stubs.api.ApiServer.ApiException;
import stubs.api.ApiServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import static stubs.api.Catalogue.integer;
import static stubs.api.Catalogue.normal;
import static stubs.api.Catalogue.num;
import static stubs.api.Catalogue.str;

final class Store {

    static final String ASSETS = "/assets/";
    /** The app's Constants.DATE_FORMAT, written in UTC. */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    static final String HOOK_PATH = "/api/public/payments/welrilin/status";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final long CALL_WAITER_INTERVAL_MS = 2 * 60 * 1000L;
    private static final long TAB_IDLE_MS = 2 * 60 * 60 * 1000L;
    private static final long TIME_GRACE_MS = 15 * 60 * 1000L;
    private static final int PAGE_SIZE = 10;
    private static final double SEARCH_RADIUS_KM = 50.0;
    private static final int SMS_ATTEMPTS = 5;

    private final Catalogue cat;
    private final Random random = new Random();
    private String baseUrl;
    private Consumer<Map<String, Object>> paymentListener;

    private final Map<String, Device> devicesByClientId = new HashMap<>();
    private final Map<String, Device> devicesByToken = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Address> addresses = new LinkedHashMap<>();
    private final Map<String, Cart> carts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Map<String, Long> waiterCalls = new HashMap<>();
    private final List<JsonObject> alerts = new ArrayList<>();
    private final Map<String, Long> usedReceipts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private long nextUserId = 1;
    private int nextOrderNo = 1;
    private final Map<String, Integer> nextSecondaryNo = new HashMap<>();

    Store(Catalogue catalogue) {
        this.cat = catalogue;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    void setPaymentListener(Consumer<Map<String, Object>> listener) {
        this.paymentListener = listener;
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    boolean ageOrder(String id, long millis) {
        Order order = orders.get(id);
        if (order == null) {
            return false;
        }
        order.createdAt = new Date(order.createdAt.getTime() - millis);
        order.checkoutedAt = order.checkoutedAt == null ? null : new Date(order.checkoutedAt.getTime() - millis);
        return true;
    }

    private String assetsPath() {
        return baseUrl + ASSETS;
    }

    // ================================================================ state

    static final class Device {
        String clientId, publicToken, shortId, deviceName, deviceInfo, producerName, version;
        final List<JsonObject> registrations = new ArrayList<>();
    }

    static final class User {
        long id;
        String email, password, name, phone = "";
        final Map<String, String> providers = new HashMap<>();
        String loyaltyNumber;
        final Map<String, Double> points = new HashMap<>();
        final Map<String, Integer> ordersCount = new HashMap<>();
        final Map<String, Double> purchaseTotal = new HashMap<>();
        final Map<String, Double> discountsSum = new HashMap<>();
        String pendingPhone;
        int smsAttempts;
    }

    static final class Address {
        String id;
        long userId;
        JsonObject fields;
        Double latitude, longitude;
    }

    static final class Cart {
        String id;
        long userId;
        String locationId;
        String status = "open";
        String target;
        String roomId, tableId;
        final List<JsonObject> lines = new ArrayList<>();
        long touched = System.currentTimeMillis();
    }

    static final class Order {
        String id;
        long userId;
        String locationId;
        String target, paymentType, note, guestsCount, roomName, tableNumber;
        JsonObject address, invoiceAddress;
        Date requestedAt, createdAt, checkoutedAt;
        double total;
        Integer orderNo, secondaryOrderNo;
        final JsonArray items = new JsonArray();
        String rejectNote;
        JsonObject reservation;
    }

    /** One checkout as asked (PUT cart/checkout or cart/payment), after all checks passed. */
    static final class Checkout {
        Cart cart;
        JsonObject location;
        String target, paymentType, note, guestsCount;
        Date requestedAt;
        Address delivery, invoice;
        double deliveryCost;
        String roomId, tableId;
    }

    static final class Payment {
        String id, cartId, status = "pending";
        long userId;
        int amount, merchantId;
        String currency, crcKey, hookUrl;
        Checkout checkout;
    }

    // ================================================================ auth

    private Device device(Request r) {
        String token = r.get("public_token");
        Device device = token == null ? null : devicesByToken.get(token);
        if (device == null) {
            throw new ApiException("missing_token", "Unknown or missing public_token");
        }
        return device;
    }

    private User user(Request r) {
        device(r);
        String token = r.get("access_token");
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            throw new ApiException("token_expired", "Unknown or expired access_token");
        }
        return user;
    }

    private String newAccessToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return token;
    }

    // ================================================================ envelope

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static ApiException error(String code, String message) {
        return new ApiException(code, message);
    }

    // ================================================================ device

    JsonElement anchor(Request r) {
        String clientId = r.get("client_id");
        if (clientId == null) {
            throw error("not_found", "client_id is required");
        }
        Device device = devicesByClientId.get(clientId);
        if (device == null) {
            device = new Device();
            device.clientId = clientId;
            device.publicToken = UUID.randomUUID().toString().replace("-", "");
            device.shortId = String.format(Locale.ROOT, "%06d", devicesByClientId.size() + 1);
            devicesByClientId.put(clientId, device);
            devicesByToken.put(device.publicToken, device);
        }
        device.deviceName = r.get("device_name");
        device.deviceInfo = r.get("device_info");
        device.producerName = r.get("producer_name");
        device.version = r.get("version");
        JsonObject data = new JsonObject();
        data.addProperty("public_token", device.publicToken);
        data.addProperty("short_id", device.shortId);
        data.addProperty("server_domain", "stub");
        data.addProperty("assets_path", assetsPath());
        data.addProperty("client_id", device.clientId);
        data.addProperty("device_name", device.deviceName);
        data.addProperty("device_info", device.deviceInfo);
        data.addProperty("producer_name", device.producerName);
        data.addProperty("app_source", "org.example.sampleapp");
        data.addProperty("version", device.version);
        // The keys sit both at the top level and under "data", so either reading of the bean works.
        JsonObject answer = ok(data);
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        return answer;
    }

    JsonElement registerDevice(Request r) {
        Device device = device(r);
        String token = r.get("token");
        if (token == null) {
            throw error("not_found", "The push token is required");
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("token", token);
        registration.addProperty("platform", r.get("platform"));
        registration.addProperty("locale", r.get("locale"));
        registration.addProperty("source", r.get("source"));
        registration.addProperty("user_id", r.get("user_id"));
        device.registrations.removeIf(old -> token.equals(str(old, "token")));
        device.registrations.add(registration);
        return ok(null);
    }

    // ================================================================ users

    private JsonObject clientJson(User user, String accessToken) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("name", user.name);
        o.addProperty("phone", user.phone);
        o.addProperty("email", user.email);
        o.addProperty("access_token", accessToken);
        return o;
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static String checkEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            throw error("missing_email", "E-mail is required");
        }
        if (!EMAIL.matcher(email.trim()).matches()) {
            throw error("invalid_email", "E-mail is not valid");
        }
        return email.trim();
    }

    private User newUser(String email, String name) {
        User user = new User();
        user.id = nextUserId++;
        user.email = email;
        user.name = name;
        user.loyaltyNumber = String.format(Locale.ROOT, "29%011d", user.id * 7919 % 100000000000L);
        users.put(user.id, user);
        return user;
    }

    JsonElement register(Request r) {
        device(r);
        String email = checkEmail(r.get("email"));
        String password = r.get("password");
        if (userByEmail(email) != null) {
            throw error("email_taken", "This e-mail is already registered");
        }
        if (password == null || password.length() < 8) {
            throw error("password_too_short", "The password needs at least 8 characters");
        }
        if (password.chars().allMatch(Character::isDigit) || password.chars().distinct().count() == 1) {
            throw error("password_too_simple", "The password is too simple");
        }
        String name = r.get("name");
        if (name == null || name.trim().isEmpty()) {
            throw error("name_param_missing", "Name is required");
        }
        User user = newUser(email, name.trim());
        user.password = password;
        return ok(clientJson(user, null));
    }

    JsonElement login(Request r) {
        device(r);
        String email = checkEmail(r.get("email"));
        User user = userByEmail(email);
        if (user == null || user.password == null || !user.password.equals(r.get("password"))) {
            throw error("not_found", "Wrong e-mail or password");
        }
        return ok(clientJson(user, newAccessToken(user)));
    }

    JsonElement loginByProvider(Request r) {
        device(r);
        String provider = r.path("provider");
        if (!"facebook".equals(provider) && !"google".equals(provider)) {
            throw error("not_found", "Unknown provider " + provider);
        }
        String uid = r.get("uid");
        if (uid == null) {
            throw error("not_found", "uid is required");
        }
        String email = r.get("email");
        User user = null;
        for (User u : users.values()) {
            if (uid.equals(u.providers.get(provider))) {
                user = u;
            }
        }
        if (user == null && email != null) {
            user = userByEmail(email);
        }
        if (user == null) {
            String name = r.get("name");
            user = newUser(email, name != null ? name : provider + " user");
        }
        user.providers.put(provider, uid);
        if (r.get("phone") != null && user.phone.isEmpty()) {
            user.phone = r.get("phone");
        }
        return ok(clientJson(user, newAccessToken(user)));
    }

    JsonElement resetPassword(Request r) {
        device(r);
        String email = checkEmail(r.get("email"));
        User user = userByEmail(email);
        if (user == null) {
            throw error("not_found", "No account with this e-mail");
        }
        System.out.println("[api stand-in] password reset mail to " + user.email);
        return ok(null);
    }

    JsonElement getProfile(Request r) {
        User user = user(r);
        return ok(clientJson(user, r.get("access_token")));
    }

    JsonElement updateProfile(Request r) {
        User user = user(r);
        String name = r.get("name");
        if (name == null || name.trim().isEmpty()) {
            throw error("name_param_missing", "Name is required");
        }
        if (name.trim().length() < 3) {
            throw error("name_param_too_short", "Name is too short");
        }
        user.name = name.trim();
        return ok(clientJson(user, r.get("access_token")));
    }

    JsonElement changePhoneNo(Request r) {
        User user = user(r);
        String phone = r.get("phone_no");
        if (phone == null) {
            throw error("phone_number_param_missing", "Phone number is required");
        }
        if (!phone.matches("\\+?[0-9]{9,15}")) {
            throw error("phone_number_param_too_short", "Phone number needs 9 to 15 digits");
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        user.pendingPhone = phone;
        user.smsAttempts = 0;
        smsCodes.put(phone, code);
        System.out.println("[api stand-in] SMS to " + phone + ": your code is " + code);
        return ok(null);
    }

    JsonElement confirmPhoneNo(Request r) {
        User user = user(r);
        String phone = r.get("phone_no");
        if (phone == null || !phone.equals(user.pendingPhone)) {
            throw error("not_found", "No code was sent to this number");
        }
        String code = r.get("code");
        if (code == null) {
            throw error("missing_code", "The code is required");
        }
        if (user.smsAttempts >= SMS_ATTEMPTS) {
            throw error("too_many_requests", "Too many attempts, ask for a new code");
        }
        if (!code.trim().equals(smsCodes.get(phone))) {
            user.smsAttempts++;
            throw error("wrong_code", "Wrong code");
        }
        user.phone = phone;
        user.pendingPhone = null;
        smsCodes.remove(phone);
        return ok(null);
    }

    // ================================================================ addresses

    private JsonObject addressJson(Address a) {
        JsonObject o = a.fields.deepCopy();
        o.addProperty("id", a.id);
        o.addProperty("latitude", a.latitude);
        o.addProperty("longitude", a.longitude);
        return o;
    }

    private Address address(User user, String id) {
        Address a = id == null ? null : addresses.get(id);
        if (a == null || a.userId != user.id) {
            throw error("not_found", "No such address");
        }
        return a;
    }

    private static String field(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? "" : v.trim();
    }

    private static void require(String value, int min, String missing, String tooShort) {
        if (value.isEmpty()) {
            throw error(missing, missing);
        }
        if (value.length() < min) {
            throw error(tooShort, tooShort);
        }
    }

    /** Checks the body's "address", keeps its fields and finds its coordinates in the streets data. */
    private void fill(Address a, Request r) {
        JsonObject body = r.json == null ? null : r.json.getAsJsonObject("address");
        if (body == null) {
            throw error("name_param_missing", "Body {\"address\": {...}} is required");
        }
        require(field(body, "name"), 3, "name_param_missing", "name_param_too_short");
        require(field(body, "phone").replace(" ", ""), 9, "phone_number_param_missing", "phone_number_param_too_short");
        require(field(body, "post_code"), 5, "postal_code_param_missing", "postal_code_param_too_short");
        require(field(body, "city"), 2, "city_param_missing", "city_param_too_short");
        require(field(body, "street"), 3, "street_param_missing", "street_param_too_short");
        JsonObject fields = new JsonObject();
        for (String key : new String[]{"name", "street", "building_number", "apartment_number", "floor_number", "city", "post_code", "nip", "phone"}) {
            fields.addProperty(key, field(body, key));
        }
        a.fields = fields;
        double[] point = geocode(field(body, "city"), field(body, "street"), field(body, "building_number"));
        a.latitude = point == null ? null : point[0];
        a.longitude = point == null ? null : point[1];
    }

    private double[] geocode(String cityName, String streetName, String building) {
        for (JsonObject city : cat.cities.values()) {
            if (!normal(str(city, "name")).equals(normal(cityName))) {
                continue;
            }
            for (JsonElement e : city.getAsJsonArray("streets")) {
                JsonObject street = e.getAsJsonObject();
                String name = normal(str(street, "name"));
                if (name.equals(normal(streetName)) || (normal(str(street, "prefix")) + " " + name).equals(normal(streetName))) {
                    String digits = building.replaceAll("^([0-9]*).*$", "$1");
                    int number = digits.isEmpty() ? 0 : Math.min(Integer.parseInt(digits.length() > 4 ? digits.substring(0, 4) : digits), 500);
                    return new double[]{num(street, "latitude") + number * 0.00005, num(street, "longitude")};
                }
            }
        }
        return null;
    }

    JsonElement getAddresses(Request r) {
        User user = user(r);
        JsonArray list = new JsonArray();
        for (Address a : addresses.values()) {
            if (a.userId == user.id) {
                list.add(addressJson(a));
            }
        }
        return ok(list);
    }

    JsonElement createAddress(Request r) {
        User user = user(r);
        Address a = new Address();
        fill(a, r);
        a.id = UUID.randomUUID().toString();
        a.userId = user.id;
        addresses.put(a.id, a);
        return ok(addressJson(a));
    }

    JsonElement updateAddress(Request r) {
        User user = user(r);
        Address a = address(user, r.path("address_id"));
        fill(a, r);
        return ok(addressJson(a));
    }

    JsonElement removeAddress(Request r) {
        User user = user(r);
        Address a = address(user, r.path("address_id"));
        addresses.remove(a.id);
        return ok(addressJson(a));
    }

    // ================================================================ catalogue (CDN host)

    private JsonObject location(String id) {
        JsonObject location = id == null ? null : cat.locations.get(id);
        if (location == null) {
            throw error("not_found", "No such location");
        }
        return location;
    }

    JsonElement getLocations(Request r) {
        device(r);
        String mode = r.get("mode");
        String businessId = r.get("business_id");
        String organization = r.get("organization");
        Double lat = null, lng = null;
        String cityId = r.get("city_id");
        String name = r.get("name");
        if (r.get("latitude") != null && r.get("longitude") != null) {
            try {
                lat = Double.parseDouble(r.get("latitude").replace(',', '.'));
                lng = Double.parseDouble(r.get("longitude").replace(',', '.'));
            } catch (NumberFormatException e) {
                throw error("geocode_error", "Bad coordinates");
            }
        } else if (cityId != null) {
            JsonObject city = cat.cities.get(cityId);
            if (city == null) {
                throw error("not_found", "No such city");
            }
            JsonObject street = r.get("street_id") == null ? null : cat.streets.get(r.get("street_id"));
            if (r.get("street_id") != null && (street == null || !cityId.equals(cat.streetCity.get(r.get("street_id"))))) {
                throw error("not_found", "No such street");
            }
            JsonObject point = street != null ? street : city;
            lat = num(point, "latitude");
            lng = num(point, "longitude");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : cat.locations.values()) {
            if (mode != null && !cat.offers(location, mode)) {
                continue;
            }
            if (!cat.ofBusiness(location, businessId, organization)) {
                continue;
            }
            if (cityId != null && !cityId.equals(str(location, "_city_id"))) {
                continue;
            }
            if (name != null && !normal(str(location, "name")).contains(normal(name))) {
                continue;
            }
            if (cityId == null && lat != null && Catalogue.distanceKm(lat, lng, num(location, "latitude"), num(location, "longitude")) > SEARCH_RADIUS_KM) {
                continue;
            }
            found.add(location);
        }
        final Double fLat = lat, fLng = lng;
        if (lat != null) {
            found.sort(Comparator.comparingDouble(l -> Catalogue.distanceKm(fLat, fLng, num(l, "latitude"), num(l, "longitude"))));
        }
        JsonArray list = new JsonArray();
        for (JsonObject location : found) {
            list.add(cat.locationJson(location, fLat, fLng, assetsPath()));
        }
        JsonObject answer = ok(list);
        if (lat != null) {
            JsonObject coordinates = new JsonObject();
            coordinates.addProperty("latitude", lat);
            coordinates.addProperty("longitude", lng);
            answer.add("coordinates", coordinates);
        }
        return answer;
    }

    JsonElement getLocationById(Request r) {
        device(r);
        return ok(cat.locationJson(location(r.path("location_id")), null, null, assetsPath()));
    }

    private JsonObject tableContainer(JsonObject table) {
        JsonObject room = cat.rooms.get(cat.tableRoom.get(str(table, "id")));
        JsonObject location = cat.locations.get(cat.roomLocation.get(str(room, "id")));
        JsonObject o = new JsonObject();
        o.add("location", cat.locationJson(location, null, null, assetsPath()));
        o.add("room", cat.roomJson(room));
        o.add("table", cat.tableJson(table));
        return o;
    }

    JsonElement getTables(Request r) {
        device(r);
        String code = r.get("code");
        if (code != null) {
            String mode = r.get("mode");
            JsonArray list = new JsonArray();
            for (JsonObject table : cat.tables.values()) {
                JsonObject location = cat.locations.get(cat.roomLocation.get(cat.tableRoom.get(str(table, "id"))));
                if (code.trim().equalsIgnoreCase(str(table, "_code"))
                        && (mode == null || cat.offers(location, mode))
                        && cat.ofBusiness(location, r.get("business_id"), r.get("organization"))) {
                    list.add(tableContainer(table));
                }
            }
            if (list.size() == 0) {
                throw error("not_found", "No table with code " + code);
            }
            return ok(list);
        }
        String key = r.get("qr_code") != null ? "_qr_code" : "_beacon_id";
        String value = r.get("qr_code") != null ? r.get("qr_code") : r.get("beacon_id");
        if (value == null) {
            throw error("not_found", "code, qr_code or beacon_id is required");
        }
        for (JsonObject table : cat.tables.values()) {
            if (value.trim().equalsIgnoreCase(str(table, key))) {
                return ok(tableContainer(table));
            }
        }
        throw error("not_found", "No table for " + value);
    }

    JsonElement getCities(Request r) {
        device(r);
        String name = normal(r.get("name"));
        JsonArray list = new JsonArray();
        for (JsonObject city : cat.cities.values()) {
            if (normal(str(city, "name")).contains(name)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(city, "id"));
                o.addProperty("name", str(city, "name"));
                list.add(o);
            }
        }
        return ok(list);
    }

    JsonElement getStreets(Request r) {
        device(r);
        JsonObject city = r.get("city_id") == null ? null : cat.cities.get(r.get("city_id"));
        if (city == null) {
            throw error("not_found", "No such city");
        }
        String name = normal(r.get("name"));
        JsonArray list = new JsonArray();
        for (JsonElement e : city.getAsJsonArray("streets")) {
            JsonObject street = e.getAsJsonObject();
            if (normal(str(street, "name")).contains(name)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(street, "id"));
                o.addProperty("name", str(street, "name"));
                o.addProperty("prefix", str(street, "prefix"));
                list.add(o);
            }
        }
        return ok(list);
    }

    JsonElement getCategories(Request r) {
        device(r);
        JsonObject location = location(r.path("location_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : location.getAsJsonArray("_categories")) {
            list.add(cat.categoryJson(e.getAsJsonObject()));
        }
        return ok(list);
    }

    JsonElement getItems(Request r) {
        device(r);
        String locationId = str(location(r.path("location_id")), "id");
        String categoryId = r.path("category_id");
        if (!locationId.equals(cat.categoryLocation.get(categoryId))) {
            throw error("not_found", "No such category in this location");
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : cat.itemsOfCategory(categoryId)) {
            items.add(cat.itemJson(item));
        }
        JsonArray sets = new JsonArray();
        for (JsonObject set : cat.setsOfCategory(categoryId)) {
            sets.add(cat.itemSetJson(set));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("item_sets", sets);
        return ok(data);
    }

    JsonElement getItemSetMembers(Request r) {
        device(r);
        String locationId = str(location(r.path("location_id")), "id");
        JsonObject set = cat.itemSets.get(r.path("item_set_id"));
        if (set == null || !locationId.equals(cat.categoryLocation.get(str(set, "_category")))) {
            throw error("not_found", "No such item set in this location");
        }
        JsonObject data = new JsonObject();
        data.add("item_set", cat.itemSetJson(set));
        return ok(data);
    }

    JsonElement getItemIngredients(Request r) {
        device(r);
        String locationId = str(location(r.path("location_id")), "id");
        JsonObject item = cat.items.get(r.path("item_id"));
        if (item == null || !locationId.equals(cat.locationOfItem(item))) {
            throw error("not_found", "No such item in this location");
        }
        JsonObject json = cat.itemJson(item);
        JsonObject first = json.getAsJsonArray("sizes").get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("item", json);
        data.add("ungrouped_ingredients", first.get("ungrouped_ingredients").deepCopy());
        data.add("ingredients_groups", first.get("ingredients_groups").deepCopy());
        JsonArray all = new JsonArray();
        all.addAll(first.getAsJsonArray("ungrouped_ingredients"));
        for (JsonElement g : first.getAsJsonArray("ingredients_groups")) {
            all.addAll(g.getAsJsonObject().getAsJsonArray("ingredients"));
        }
        data.add("ingredients", all);
        return ok(data);
    }

    // ================================================================ carts: prices

    static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** A priced ingredient place of one size: the catalogue entry and the group holding it (or null). */
    private static final class Place {
        JsonObject ingredient, group;
        String placeId;
    }

    private List<Place> places(JsonObject item, JsonObject size) {
        List<Place> list = new ArrayList<>();
        for (JsonElement e : cat.ungrouped(item, size)) {
            Place p = new Place();
            p.ingredient = e.getAsJsonObject();
            p.placeId = Catalogue.placeId(str(size, "id"), str(p.ingredient, "id"));
            list.add(p);
        }
        for (JsonElement g : cat.groups(item, size)) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("ingredients")) {
                Place p = new Place();
                p.ingredient = e.getAsJsonObject();
                p.group = g.getAsJsonObject();
                p.placeId = Catalogue.placeId(str(p.group, "id"), str(p.ingredient, "id"));
                list.add(p);
            }
        }
        return list;
    }

    private static Place findPlace(List<Place> places, JsonObject asked) {
        String ingredientId = str(asked, "ingredient_id");
        String groupId = str(asked, "ingredient_group_id");
        String placeId = str(asked, "grouped_ingredients_items_id");
        Place any = null;
        for (Place p : places) {
            if (!str(p.ingredient, "id").equals(ingredientId)) {
                continue;
            }
            if (p.placeId.equals(placeId) || (groupId != null && p.group != null && groupId.equals(str(p.group, "id")))) {
                return p;
            }
            if (any == null) {
                any = p;
            }
        }
        return any;
    }

    /**
     * Prices one item (a cart line, or a member of a set when group is given) from the catalogue:
     * size price (or the set group's price) plus paid extras minus the credit for returned included
     * ingredients (never below zero), with the meal size's free ingredients. Returns the CartItem JSON
     * and its unit price under "_unit".
     */
    private JsonObject priceItem(JsonObject asked, JsonObject location, String cartId, String lineId, String parentId,
                                 JsonObject group, JsonObject groupEntry, double quantity) {
        JsonObject item = cat.items.get(str(asked, "item_id"));
        if (item == null || !str(location, "id").equals(cat.locationOfItem(item)) || !cat.available(item)) {
            throw error("items_unavailable", "Item " + str(asked, "item_id") + " is unavailable");
        }
        JsonObject size = str(asked, "size_id") == null ? item.getAsJsonArray("sizes").get(0).getAsJsonObject()
                : cat.size(item, str(asked, "size_id"));
        if (size == null) {
            throw error("items_unavailable", "Size " + str(asked, "size_id") + " is unavailable");
        }
        double base;
        if (group == null) {
            base = num(size, "price");
        } else {
            base = (Catalogue.flag(group, "valued_by_item") ? num(groupEntry, "price") : num(group, "price")) + num(groupEntry, "price_change");
        }
        List<Place> places = places(item, size);
        JsonArray askedIngredients = asked.has("ingredients") && asked.get("ingredients").isJsonArray()
                ? asked.getAsJsonArray("ingredients") : new JsonArray();
        boolean freeIngredients = Catalogue.flag(item, "free_ingredients");
        int freeSlots = freeIngredients ? (int) num(size, "free_ingredient_count") : 0;
        boolean virtualDebt = !Catalogue.flag(item, "disable_virtual_debt");
        Map<JsonObject, Integer> groupCounts = new HashMap<>();
        List<Place> returned = new ArrayList<>();
        List<Place> added = new ArrayList<>();
        List<Integer> addedQty = new ArrayList<>();
        List<Integer> askedFree = new ArrayList<>();
        for (JsonElement e : askedIngredients) {
            JsonObject a = e.getAsJsonObject();
            Place p = findPlace(places, a);
            if (p == null) {
                throw error("invalid_ingredients_amount", "Ingredient " + str(a, "ingredient_id") + " is not offered with this size");
            }
            if (Catalogue.flag(a, "returned")) {
                if (!Catalogue.flag(p.ingredient, "included") || !Catalogue.flag(item, "removable_included_ingredients")) {
                    throw error("invalid_ingredients_amount", str(p.ingredient, "name") + " cannot be removed");
                }
                returned.add(p);
                continue;
            }
            int qty = (int) Math.round(num(a, "quantity"));
            if (qty < 1) {
                throw error("invalid_ingredients_amount", "Quantity of " + str(p.ingredient, "name") + " must be at least 1");
            }
            Integer maxSingle = p.group == null ? null : integer(p.group, "max_single_ingredient_quantity");
            if (maxSingle != null && qty > maxSingle) {
                throw error("invalid_ingredients_amount", "At most " + maxSingle + " of " + str(p.ingredient, "name"));
            }
            added.add(p);
            addedQty.add(qty);
            askedFree.add((int) num(a, "free_ingredient_count"));
            if (p.group != null) {
                groupCounts.merge(p.group, qty, Integer::sum);
            }
        }
        for (Place p : places) {
            if (p.group != null && Catalogue.flag(p.ingredient, "included") && !returned.contains(p)) {
                groupCounts.merge(p.group, 1, Integer::sum);
            }
        }
        for (JsonElement g : cat.groups(item, size)) {
            JsonObject gr = g.getAsJsonObject();
            int count = groupCounts.getOrDefault(gr, 0);
            Integer min = integer(gr, "min_ingredients_count");
            Integer max = integer(gr, "max_ingredients_count");
            if ((min != null && count < min) || (max != null && count > max)) {
                throw error("invalid_ingredients_amount", "Choose " + (min == null ? 0 : min) + " to "
                        + (max == null ? "any" : max) + " of " + str(gr, "name"));
            }
        }
        // Free ingredients: the counts the app computed are kept when they fit the size's slots;
        // otherwise the slots go to the paid extras in the order asked.
        int[] free = new int[added.size()];
        int askedTotal = 0;
        boolean askedFits = true;
        for (int i = 0; i < added.size(); i++) {
            int f = askedFree.get(i);
            boolean paid = Catalogue.flag(added.get(i).ingredient, "changes_price");
            if (f < 0 || f > addedQty.get(i) || (f > 0 && !paid)) {
                askedFits = false;
            }
            askedTotal += f;
        }
        if (askedFits && askedTotal <= freeSlots) {
            for (int i = 0; i < added.size(); i++) {
                free[i] = askedFree.get(i);
            }
        } else {
            int left = freeSlots;
            for (int i = 0; i < added.size() && left > 0; i++) {
                if (Catalogue.flag(added.get(i).ingredient, "changes_price")) {
                    free[i] = Math.min(left, addedQty.get(i));
                    left -= free[i];
                }
            }
        }
        double tax = num(location, "_tax_percent");
        double addedPrice = 0;
        JsonArray ingredients = new JsonArray();
        for (int i = 0; i < added.size(); i++) {
            Place p = added.get(i);
            boolean paid = Catalogue.flag(p.ingredient, "changes_price");
            double price = paid ? num(p.ingredient, "price") : 0.0;
            addedPrice += (addedQty.get(i) - free[i]) * price;
            ingredients.add(ingredientLine(p, cartId, lineId, false, false, addedQty.get(i), free[i], price, tax));
        }
        double credit = 0;
        for (Place p : returned) {
            double price = virtualDebt && Catalogue.flag(p.ingredient, "changes_price") ? num(p.ingredient, "price") : 0.0;
            credit += price;
            ingredients.add(ingredientLine(p, cartId, lineId, true, true, 1, 0, -price, tax));
        }
        double unit = round(base + Math.max(0.0, addedPrice - credit));

        JsonObject line = new JsonObject();
        line.addProperty("id", lineId);
        line.addProperty("cart_id", cartId);
        line.addProperty("item_id", str(item, "id"));
        line.addProperty("size_id", str(size, "id"));
        line.addProperty("item_name", str(item, "name"));
        line.addProperty("size_name", str(size, "size"));
        line.addProperty("image_medium_path", str(item, "image_medium_path"));
        if (parentId != null) {
            line.addProperty("parent_cart_item_id", parentId);
            line.addProperty("set_group_id", str(group, "id"));
        }
        line.add("ingredients", ingredients);
        // Set members are priced as a part of their set; discounts apply to the set as a whole.
        finishLine(line, unit, quantity, group == null ? item.getAsJsonArray("discounts") : null, str(size, "id"), tax);
        return line;
    }

    private static JsonObject ingredientLine(Place p, String cartId, String lineId, boolean included, boolean returned,
                                             int quantity, int free, double price, double tax) {
        JsonObject o = new JsonObject();
        o.addProperty("id", UUID.randomUUID().toString());
        o.addProperty("cart_id", cartId);
        o.addProperty("cart_item_id", lineId);
        o.addProperty("ingredient_id", str(p.ingredient, "id"));
        o.addProperty("ingredient_name", str(p.ingredient, "name"));
        o.addProperty("ingredient_group_id", p.group == null ? null : str(p.group, "id"));
        o.addProperty("grouped_ingredients_items_id", p.placeId);
        o.addProperty("included", included);
        o.addProperty("returned", returned);
        o.addProperty("quantity", (double) quantity);
        o.addProperty("free_ingredient_count", free);
        // Per-unit prices under the "total" keys too: the app multiplies them by (quantity - free).
        o.addProperty("gross_price_single", round(price));
        o.addProperty("gross_price_total", round(price));
        o.addProperty("net_price_single", round(price / (1 + tax / 100)));
        o.addProperty("net_price_total", round(price / (1 + tax / 100)));
        o.addProperty("tax_total", round(price - price / (1 + tax / 100)));
        o.addProperty("tax_percent", tax);
        return o;
    }

    /** Totals of one line: unit × quantity, less the first discount that fits its size. */
    private static void finishLine(JsonObject line, double unit, double quantity, JsonArray discounts, String sizeId, double tax) {
        double total = round(unit * quantity);
        double value = 0;
        JsonArray applied = new JsonArray();
        if (discounts != null) {
            for (JsonElement e : discounts) {
                JsonObject d = e.getAsJsonObject();
                String dSize = str(d, "size_id");
                if (dSize != null && !dSize.equals(sizeId)) {
                    continue;
                }
                double percent = num(d, "percent");
                double amount = num(d, "amount");
                String base = str(d, "calculations_base");
                if ("percent".equals(base) && percent > 0) {
                    value = total * percent / 100;
                } else if ("percent".equals(base) || "amount".equals(base)) {
                    value = Math.min(total, Math.max(0, amount) * quantity);
                } else if ("target".equals(base)) {
                    value = Math.max(0, unit - amount) * quantity;
                } else if ("amount_increase".equals(base)) {
                    value = -amount * quantity;
                } else if ("percent_increase".equals(base)) {
                    value = -total * percent / 100;
                }
                value = round(value);
                if (value != 0) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", str(d, "id"));
                    c.addProperty("name", str(d, "name"));
                    c.addProperty("value", value);
                    applied.add(c);
                }
                break;
            }
        }
        double gross = round(total - value);
        double net = round(gross / (1 + tax / 100));
        line.addProperty("quantity", quantity);
        line.addProperty("gross_price_single", round(unit));
        line.addProperty("net_price_single", round(unit / (1 + tax / 100)));
        line.addProperty("gross_price_total", gross);
        line.addProperty("net_price_total", net);
        line.addProperty("tax_total", round(gross - net));
        line.addProperty("tax_percent", tax);
        line.add("discounts", applied);
    }

    private JsonObject priceSet(JsonObject asked, JsonObject location, String cartId, String lineId) {
        JsonObject set = cat.itemSets.get(str(asked, "item_set_id"));
        if (set == null || !str(location, "id").equals(cat.categoryLocation.get(str(set, "_category"))) || !cat.available(set)) {
            throw error("items_unavailable", "Item set " + str(asked, "item_set_id") + " is unavailable");
        }
        JsonObject size = set.getAsJsonObject("size");
        double quantity = num(asked, "quantity");
        if (quantity <= 0) {
            throw error("invalid_ingredients_amount", "Quantity must be positive");
        }
        JsonArray askedMembers = asked.has("set_items") && asked.get("set_items").isJsonArray()
                ? asked.getAsJsonArray("set_items") : new JsonArray();
        JsonArray groups = size.getAsJsonArray("groups");
        if (askedMembers.size() != groups.size()) {
            throw error("items_unavailable", "Pick one item in each of the " + groups.size() + " groups");
        }
        JsonArray members = new JsonArray();
        double unit = 0;
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            JsonObject member = null;
            for (JsonElement m : askedMembers) {
                if (str(group, "id").equals(str(m.getAsJsonObject(), "set_group_id"))) {
                    member = m.getAsJsonObject();
                }
            }
            if (member == null) {
                throw error("items_unavailable", "Nothing picked in " + str(group, "name"));
            }
            JsonObject entry = null;
            for (JsonElement e : group.getAsJsonArray("items")) {
                if (str(e.getAsJsonObject(), "_item").equals(str(member, "item_id"))) {
                    entry = e.getAsJsonObject();
                }
            }
            if (entry == null) {
                throw error("items_unavailable", "Item " + str(member, "item_id") + " is not in " + str(group, "name"));
            }
            JsonObject line = priceItem(member, location, cartId, UUID.randomUUID().toString(), lineId, group, entry, quantity);
            unit += line.get("gross_price_single").getAsDouble();
            members.add(line);
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", lineId);
        line.addProperty("cart_id", cartId);
        line.addProperty("item_set_id", str(set, "id"));
        line.addProperty("size_id", str(size, "id"));
        line.addProperty("item_name", str(set, "name"));
        line.addProperty("size_name", str(size, "size"));
        line.addProperty("image_medium_path", str(set, "image_medium_path"));
        line.add("ingredients", new JsonArray());
        line.add("set_items", members);
        finishLine(line, unit, quantity, set.getAsJsonArray("discounts"), str(size, "id"), num(location, "_tax_percent"));
        return line;
    }

    // ================================================================ carts: state

    private Cart cartOf(User user, String locationId) {
        for (Cart c : carts.values()) {
            if (c.userId == user.id && c.locationId.equals(locationId)) {
                if ("in_restaurant".equals(c.target) && unaccepted(c).isEmpty()
                        && System.currentTimeMillis() - c.touched > TAB_IDLE_MS) {
                    carts.remove(c.id);
                    return null;
                }
                return c;
            }
        }
        return null;
    }

    private Cart cartRequired(User user, String locationId) {
        Cart cart = cartOf(user, locationId);
        if (cart == null || cart.lines.isEmpty()) {
            throw error("no_carts_error", "There is no cart for this location");
        }
        return cart;
    }

    private static List<JsonObject> unaccepted(Cart cart) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : cart.lines) {
            if (!line.has("order_item_id")) {
                list.add(line);
            }
        }
        return list;
    }

    private Cart openCart(User user, JsonObject location) {
        for (Cart c : carts.values()) {
            if (c.userId == user.id && !c.locationId.equals(str(location, "id")) && "processing".equals(c.status)) {
                throw error("pending_cart", "Another cart is waiting for its payment");
            }
        }
        if (!Catalogue.flag(cat.setting(location), "sale_enabled")) {
            throw error("sale_disabled", "This location does not sell online");
        }
        Cart cart = cartOf(user, str(location, "id"));
        if (cart == null) {
            cart = new Cart();
            cart.id = UUID.randomUUID().toString();
            cart.userId = user.id;
            cart.locationId = str(location, "id");
            carts.put(cart.id, cart);
        }
        if ("processing".equals(cart.status)) {
            throw error("cart_during_payment", "The cart is being paid");
        }
        cart.touched = System.currentTimeMillis();
        return cart;
    }

    private JsonObject cartJson(Cart cart) {
        double gross = 0, net = 0, tax = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject line : cart.lines) {
            gross += line.get("gross_price_total").getAsDouble();
            net += line.get("net_price_total").getAsDouble();
            tax += line.get("tax_total").getAsDouble();
            lines.add(line);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", cart.id);
        o.addProperty("order_id", orders.containsKey(cart.id) ? cart.id : null);
        o.addProperty("location_id", cart.locationId);
        o.addProperty("net_price_total", round(net));
        o.addProperty("gross_price_total", round(gross));
        o.addProperty("tax_total", round(tax));
        o.add("items", lines);
        o.addProperty("status", cart.status);
        o.addProperty("target", cart.target);
        return o;
    }

    private static double gross(List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject line : lines) {
            sum += line.get("gross_price_total").getAsDouble();
        }
        return round(sum);
    }

    JsonElement getCart(Request r) {
        User user = user(r);
        Cart cart = cartRequired(user, str(location(r.get("location_id")), "id"));
        return ok(cartJson(cart));
    }

    JsonElement createCartItem(Request r) {
        User user = user(r);
        JsonObject asked = r.json == null ? null : r.json.getAsJsonObject("item");
        if (asked == null || str(asked, "item_id") == null) {
            throw error("items_unavailable", "Body {\"item\": {...}} with item_id is required");
        }
        JsonObject item = cat.items.get(str(asked, "item_id"));
        if (item == null) {
            throw error("items_unavailable", "Item " + str(asked, "item_id") + " is unavailable");
        }
        JsonObject location = cat.locations.get(cat.locationOfItem(item));
        double quantity = num(asked, "quantity");
        if (quantity <= 0) {
            throw error("invalid_ingredients_amount", "Quantity must be positive");
        }
        Cart cart = openCart(user, location);
        String lineId = UUID.randomUUID().toString();
        JsonObject line = priceItem(asked, location, cart.id, lineId, null, null, null, quantity);
        cart.lines.add(line);
        return ok(line);
    }

    JsonElement createCartItemSet(Request r) {
        User user = user(r);
        JsonObject asked = r.json == null ? null : r.json.getAsJsonObject("item");
        if (asked == null || str(asked, "item_set_id") == null) {
            throw error("items_unavailable", "Body {\"item\": {...}} with item_set_id is required");
        }
        JsonObject set = cat.itemSets.get(str(asked, "item_set_id"));
        if (set == null) {
            throw error("items_unavailable", "Item set " + str(asked, "item_set_id") + " is unavailable");
        }
        JsonObject location = cat.locations.get(cat.categoryLocation.get(str(set, "_category")));
        Cart cart = openCart(user, location);
        JsonObject line = priceSet(asked, location, cart.id, UUID.randomUUID().toString());
        cart.lines.add(line);
        return ok(line);
    }

    JsonElement removeCartItem(Request r) {
        User user = user(r);
        String lineId = r.path("cart_item_id");
        for (Cart cart : carts.values()) {
            if (cart.userId != user.id) {
                continue;
            }
            for (JsonObject line : cart.lines) {
                if (str(line, "id").equals(lineId)) {
                    if ("processing".equals(cart.status)) {
                        throw error("cart_during_payment", "The cart is being paid");
                    }
                    if (line.has("order_item_id")) {
                        throw error("accepted_item_error", "Item " + lineId + " was already accepted by the kitchen");
                    }
                    cart.lines.remove(line);
                    cart.touched = System.currentTimeMillis();
                    if (cart.lines.isEmpty()) {
                        carts.remove(cart.id);
                    }
                    return ok(null);
                }
            }
        }
        throw error("missing_cart", "No cart line " + lineId);
    }

    JsonElement clearCart(Request r) {
        User user = user(r);
        Cart cart = cartRequired(user, str(location(r.get("location_id")), "id"));
        if ("processing".equals(cart.status)) {
            throw error("cart_during_payment", "The cart is being paid");
        }
        if (unaccepted(cart).size() != cart.lines.size()) {
            throw error("accepted_item_error", "Items accepted by the kitchen cannot be removed");
        }
        carts.remove(cart.id);
        return ok(null);
    }

    JsonElement validateCart(Request r) {
        User user = user(r);
        JsonObject location = location(r.get("location_id"));
        Cart cart = cartRequired(user, str(location, "id"));
        if (unaccepted(cart).isEmpty()) {
            throw error("no_carts_error", "Nothing new to order");
        }
        if (!Catalogue.flag(cat.setting(location), "sale_enabled")) {
            throw error("sale_disabled", "This location does not sell online");
        }
        for (JsonObject line : unaccepted(cart)) {
            List<JsonObject> parts = new ArrayList<>();
            parts.add(line);
            if (line.has("set_items")) {
                for (JsonElement m : line.getAsJsonArray("set_items")) {
                    parts.add(m.getAsJsonObject());
                }
            }
            for (JsonObject part : parts) {
                JsonObject item = str(part, "item_id") == null ? null : cat.items.get(str(part, "item_id"));
                if (item != null && !cat.available(item)) {
                    throw error("items_unavailable", "Cart item " + str(line, "id") + " (" + str(item, "name") + ") is unavailable");
                }
            }
        }
        return ok(null);
    }

    JsonElement getRecommendedItems(Request r) {
        User user = user(r);
        JsonObject location = location(r.get("location_id"));
        Cart cart = cartOf(user, str(location, "id"));
        List<String> inCart = new ArrayList<>();
        if (cart != null) {
            for (JsonObject line : cart.lines) {
                inCart.add(str(line, "item_id"));
                if (line.has("set_items")) {
                    for (JsonElement m : line.getAsJsonArray("set_items")) {
                        inCart.add(str(m.getAsJsonObject(), "item_id"));
                    }
                }
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : cat.itemsOfLocation(str(location, "id"), "_recommended")) {
            if (cat.available(item) && !inCart.contains(str(item, "id"))) {
                items.add(cat.itemJson(item));
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("item_sets", new JsonArray());
        return ok(data);
    }

    // ================================================================ delivery

    /** Price of delivery to a point, from the location's zones (km → price); throws when out of range. */
    private double[] deliveryPrice(JsonObject location, Address address, double cartTotal) {
        if (address.latitude == null || address.longitude == null) {
            throw error("geocode_error", "The address could not be found on the map");
        }
        double distance = Catalogue.distanceKm(num(location, "latitude"), num(location, "longitude"), address.latitude, address.longitude);
        JsonObject setting = cat.setting(location);
        Double price = null;
        double best = Double.MAX_VALUE;
        JsonObject zones = setting.getAsJsonObject("deliveries");
        if (zones != null) {
            for (Map.Entry<String, JsonElement> zone : zones.entrySet()) {
                double radius = Double.parseDouble(zone.getKey());
                if (distance <= radius && radius < best && !zone.getValue().isJsonNull()) {
                    best = radius;
                    price = zone.getValue().getAsDouble();
                }
            }
        }
        if (price == null) {
            throw error("address_out_of_range", String.format(Locale.ROOT, "The address is %.1f km away, outside the delivery area", distance));
        }
        if (Catalogue.flag(setting, "free_delivery_enabled") && setting.has("free_delivery_treshold")
                && !setting.get("free_delivery_treshold").isJsonNull() && cartTotal >= num(setting, "free_delivery_treshold")) {
            price = 0.0;
        }
        return new double[]{price, round(distance)};
    }

    JsonElement getDeliveryCost(Request r) {
        User user = user(r);
        JsonObject location = location(r.path("location_id"));
        Address address = address(user, r.path("delivery_address_id"));
        Cart cart = r.get("cart_id") != null ? carts.get(r.get("cart_id")) : cartOf(user, str(location, "id"));
        double total = cart == null || cart.userId != user.id ? 0.0 : gross(unaccepted(cart));
        double[] price = deliveryPrice(location, address, total);
        JsonObject setting = cat.setting(location);
        JsonObject data = new JsonObject();
        data.addProperty("price", price[0]);
        data.addProperty("distance", price[1]);
        data.addProperty("threshold", Catalogue.flag(setting, "free_delivery_enabled") && setting.has("free_delivery_treshold")
                && !setting.get("free_delivery_treshold").isJsonNull()
                ? String.format(Locale.ROOT, "%.2f", num(setting, "free_delivery_treshold")) : null);
        data.addProperty("min_delivery_order_price", num(setting, "min_delivery_order_price"));
        return ok(data);
    }

    // ================================================================ time rules

    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The wire format has ASCII digits only; SimpleDateFormat alone reads any script's digits
            if (!text.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z")) {
                throw new ParseException(text, 0);
            }
            return format.parse(text);
        } catch (ParseException e) {
            throw error("offset_too_short", "requested_at must look like " + DATE_FORMAT);
        }
    }

    static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Working type, opening hours (in the location's zone) and the target's lead time (min_offset, + min_time for catering). */
    private void checkTime(JsonObject location, String target, Date requested, long maxAheadMs) {
        JsonObject setting = cat.setting(location);
        String type = str(setting, "working_type");
        if ("perm_closed".equals(type)) {
            throw error("location_closed", "The location is closed");
        }
        if ("no_hours".equals(type)) {
            throw error("no_hours", "The location has no opening hours set");
        }
        long now = System.currentTimeMillis();
        long lead = 0;
        JsonObject times = setting.getAsJsonObject("target_working_times");
        JsonObject time = times == null ? null : times.getAsJsonObject(target);
        if (time != null) {
            Integer minOffset = integer(time, "min_offset");
            Integer minTime = integer(time, "min_time");
            lead += minOffset != null && minOffset > 0 ? minOffset * 1000L : 0;
            lead += "catering".equals(target) && minTime != null && minTime > 0 ? minTime * 1000L : 0;
        }
        if (requested.getTime() < now + lead - TIME_GRACE_MS) {
            throw error("offset_too_short", "Too early: at least " + lead / 60000 + " minutes from now");
        }
        if (requested.getTime() > now + maxAheadMs) {
            throw error("offset_too_large", "Too far ahead");
        }
        if ("open_for_selected".equals(type) && !openAt(location, requested)) {
            throw error("location_closed", "The location is closed at that time");
        }
    }

    private boolean openAt(JsonObject location, Date when) {
        ZonedDateTime t = Instant.ofEpochMilli(when.getTime()).atZone(ZoneId.of(str(location, "_time_zone")));
        int second = t.toLocalTime().toSecondOfDay();
        for (int back = 0; back <= 1; back++) {
            DayOfWeek day = t.getDayOfWeek().minus(back);
            int bit = day.getValue() % 7;
            for (JsonElement e : cat.setting(location).getAsJsonArray("direct_working_hours")) {
                JsonObject h = e.getAsJsonObject();
                if ((h.get("days_bitmask").getAsInt() & (1 << bit)) == 0) {
                    continue;
                }
                int open = h.get("time_open").getAsInt();
                int close = h.get("time_close").getAsInt();
                boolean overnight = open >= close;
                if (back == 0 && (overnight ? second >= open : second >= open && second < close)) {
                    return true;
                }
                if (back == 1 && overnight && second < close) {
                    return true;
                }
            }
        }
        return false;
    }

    // ================================================================ checkout

    private Checkout prepare(Request r, User user, boolean online) {
        Checkout c = new Checkout();
        c.location = location(r.get("location_id"));
        JsonObject setting = cat.setting(c.location);
        c.cart = cartRequired(user, str(c.location, "id"));
        if (online && r.get("cart_id") != null && !r.get("cart_id").equals(c.cart.id)) {
            throw error("missing_cart", "This is not the cart of this location");
        }
        List<JsonObject> lines = unaccepted(c.cart);
        if (lines.isEmpty()) {
            throw error("no_carts_error", "Nothing new to order");
        }
        if (!online && "processing".equals(c.cart.status)) {
            throw error("cart_during_payment", "The cart is being paid");
        }
        if (!Catalogue.flag(setting, "sale_enabled")) {
            throw error("sale_disabled", "This location does not sell online");
        }
        c.target = online ? r.get("cart_target") : r.get("target");
        if (c.target == null) {
            c.target = c.cart.target != null ? c.cart.target : "takeout";
        }
        if (!cat.offers(c.location, c.target)) {
            throw error("sale_disabled", "The location does not offer " + c.target);
        }
        if ("in_restaurant".equals(c.cart.target) && !"in_restaurant".equals(c.target)) {
            throw error("pending_cart", "This cart belongs to a table");
        }
        for (JsonObject line : lines) {
            JsonObject item = str(line, "item_id") == null ? null : cat.items.get(str(line, "item_id"));
            if (item != null && !cat.available(item)) {
                throw error("items_unavailable", "Cart item " + str(line, "id") + " is unavailable");
            }
        }
        Date requested = parseDate(r.get("requested_at"));
        c.requestedAt = requested != null ? requested : new Date();
        if (!"in_restaurant".equals(c.target)) {
            checkTime(c.location, c.target, c.requestedAt, 30L * 24 * 60 * 60 * 1000);
        }
        double total = gross(lines);
        if (!"in_restaurant".equals(c.target) && total < num(setting, "min_order_price")) {
            throw error("cart_price_low", "The order is below the location's minimum");
        }
        c.delivery = r.get("delivery_address_id") == null ? null : address(user, r.get("delivery_address_id"));
        if ("delivery".equals(c.target) || "catering".equals(c.target)) {
            if (c.delivery == null) {
                throw error("not_found", "A delivery address is required");
            }
            if ("delivery".equals(c.target) && total < num(setting, "min_delivery_order_price")) {
                throw error("cart_price_low", "The order is below the minimum for delivery");
            }
            c.deliveryCost = deliveryPrice(c.location, c.delivery, total)[0];
        } else {
            c.delivery = null;
        }
        c.invoice = r.get("invoice_address_id") == null ? null : address(user, r.get("invoice_address_id"));
        c.roomId = r.get("room_id");
        c.tableId = r.get("table_id");
        if ("in_restaurant".equals(c.target) && c.tableId != null) {
            String roomOfTable = cat.tableRoom.get(c.tableId);
            if (roomOfTable == null || !str(c.location, "id").equals(cat.roomLocation.get(roomOfTable))) {
                throw error("not_found", "No such table in this location");
            }
            c.roomId = roomOfTable;
        }
        c.paymentType = r.get("requested_payment_type");
        if ("loyalty_card".equals(c.paymentType)) {
            String business = str(c.location, "_business");
            if (user.points.getOrDefault(business, 0.0) < total + c.deliveryCost) {
                throw error("loyalty_card_no_points", "Not enough loyalty points");
            }
        }
        String guests = r.get("guests_count");
        c.guestsCount = guests == null ? "0" : guests;
        c.note = r.get("note");
        return c;
    }

    JsonElement checkoutCart(Request r) {
        User user = user(r);
        Checkout c = prepare(r, user, false);
        if (c.paymentType == null) {
            c.paymentType = "cash";
        }
        if ("loyalty_card".equals(c.paymentType)) {
            String business = str(c.location, "_business");
            user.points.put(business, round(user.points.get(business) - gross(unaccepted(c.cart)) - c.deliveryCost));
        }
        placeOrder(user, c);
        return ok(cartJson(c.cart));
    }

    /** Turns the cart's new lines into an order (the order's id is the cart's id). */
    private void placeOrder(User user, Checkout c) {
        Cart cart = c.cart;
        List<JsonObject> lines = unaccepted(cart);
        double total = gross(lines);
        Order order = orders.get(cart.id);
        Date now = new Date();
        if (order == null) {
            order = new Order();
            order.id = cart.id;
            order.userId = user.id;
            order.locationId = cart.locationId;
            order.createdAt = now;
            order.orderNo = nextOrderNo++;
            order.secondaryOrderNo = nextSecondaryNo.merge(cart.locationId, 1, Integer::sum);
            orders.put(order.id, order);
        }
        order.target = c.target;
        order.paymentType = c.paymentType;
        order.note = c.note;
        order.guestsCount = c.guestsCount;
        order.requestedAt = c.requestedAt;
        order.checkoutedAt = now;
        order.address = c.delivery == null ? null : addressJson(c.delivery);
        order.invoiceAddress = c.invoice == null ? null : addressJson(c.invoice);
        order.total = round(order.total + total + c.deliveryCost);
        if (c.tableId != null) {
            JsonObject table = cat.tables.get(c.tableId);
            order.tableNumber = String.valueOf(integer(table, "number"));
            order.roomName = str(cat.rooms.get(c.roomId), "name");
        }
        double discounts = 0;
        for (JsonObject line : lines) {
            order.items.add(historyItem(line));
            for (JsonElement d : line.getAsJsonArray("discounts")) {
                discounts += d.getAsJsonObject().get("value").getAsDouble();
            }
            line.addProperty("order_item_id", UUID.randomUUID().toString());
        }
        String business = str(c.location, "_business");
        user.ordersCount.merge(business, 1, Integer::sum);
        user.purchaseTotal.merge(business, round(total + c.deliveryCost), (a, b) -> round(a + b));
        user.discountsSum.merge(business, round(discounts), (a, b) -> round(a + b));
        if (hasLoyaltyType(cat.businesses.get(business), "count_points") && !"loyalty_card".equals(c.paymentType)) {
            user.points.merge(business, Math.floor(total), (a, b) -> round(a + b));
        }
        cart.status = "open";
        if ("in_restaurant".equals(c.target)) {
            // A table's cart stays open as its tab: later rounds are added to the same order.
            cart.target = "in_restaurant";
            cart.roomId = c.roomId;
            cart.tableId = c.tableId;
            cart.touched = System.currentTimeMillis();
        } else {
            cart.status = "checked_out";
            cart.target = c.target;
            carts.remove(cart.id);
        }
    }

    private static JsonObject historyItem(JsonObject line) {
        JsonObject o = new JsonObject();
        o.addProperty("item_name", str(line, "item_name"));
        o.addProperty("size_name", str(line, "size_name"));
        o.addProperty("quantity", (int) Math.round(num(line, "quantity")));
        o.addProperty("single_price", num(line, "gross_price_single"));
        o.addProperty("total_price", num(line, "gross_price_total"));
        JsonArray ingredients = new JsonArray();
        if (line.has("set_items")) {
            for (JsonElement m : line.getAsJsonArray("set_items")) {
                JsonObject member = m.getAsJsonObject();
                JsonObject i = new JsonObject();
                i.addProperty("ingredient_name", str(member, "item_name") + " (" + str(member, "size_name") + ")");
                i.addProperty("quantity", 1);
                i.addProperty("included", true);
                i.addProperty("returned", false);
                i.addProperty("single_price", num(member, "gross_price_single"));
                i.addProperty("total_price", num(member, "gross_price_total"));
                ingredients.add(i);
            }
        }
        for (JsonElement e : line.getAsJsonArray("ingredients")) {
            JsonObject ingredient = e.getAsJsonObject();
            JsonObject i = new JsonObject();
            i.addProperty("ingredient_name", str(ingredient, "ingredient_name"));
            i.addProperty("quantity", (int) Math.round(num(ingredient, "quantity")));
            i.addProperty("included", Catalogue.flag(ingredient, "included"));
            i.addProperty("returned", Catalogue.flag(ingredient, "returned"));
            i.addProperty("single_price", num(ingredient, "gross_price_single"));
            i.addProperty("total_price", round(num(ingredient, "gross_price_single")
                    * (num(ingredient, "quantity") - num(ingredient, "free_ingredient_count"))));
            ingredients.add(i);
        }
        o.add("ingredients", ingredients);
        return o;
    }

    // ================================================================ online payments

    JsonElement checkoutOnlineCart(Request r) {
        User user = user(r);
        Checkout c = prepare(r, user, true);
        if (!cat.acceptsPayment(c.location, "welrilin") && !cat.acceptsPayment(c.location, "google_pay")) {
            throw error("online_payments_disabled", "This location takes no online payments");
        }
        c.paymentType = r.get("requested_payment_type") != null ? r.get("requested_payment_type") : "welrilin";
        for (Payment old : payments.values()) {
            if (old.cartId.equals(c.cart.id) && "pending".equals(old.status)) {
                old.status = "replaced";
            }
        }
        Payment p = new Payment();
        p.id = UUID.randomUUID().toString();
        p.cartId = c.cart.id;
        p.userId = user.id;
        p.amount = (int) Math.round((gross(unaccepted(c.cart)) + c.deliveryCost) * 100);
        p.currency = str(c.location, "currency");
        p.merchantId = integer(c.location, "_merchant_id");
        p.crcKey = str(c.location, "_crc_key");
        p.hookUrl = baseUrl + HOOK_PATH;
        p.checkout = c;
        payments.put(p.id, p);
        c.cart.status = "processing";
        JsonObject data = new JsonObject();
        data.addProperty("id", p.id);
        data.addProperty("merchant_id", p.merchantId);
        data.addProperty("crc_key", p.crcKey);
        data.addProperty("amount", p.amount);
        data.addProperty("currency", p.currency);
        data.addProperty("hook_url", p.hookUrl);
        data.addProperty("cart_id", p.cartId);
        data.addProperty("status", p.status);
        data.addProperty("target", r.get("target") != null ? r.get("target") : "cart");
        data.addProperty("vendor", r.get("vendor") != null ? r.get("vendor") : "welrilin");
        if (paymentListener != null) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", p.id);
            record.put("merchant_id", p.merchantId);
            record.put("crc_key", p.crcKey);
            record.put("amount", p.amount);
            record.put("currency", p.currency);
            record.put("hook_url", p.hookUrl);
            record.put("cart_id", p.cartId);
            record.put("location_id", str(c.location, "id"));
            record.put("email", users.get(user.id).email);
            record.put("description", p.cartId);
            paymentListener.accept(record);
        }
        return ok(data);
    }

    JsonElement cancelOnlineCart(Request r) {
        User user = user(r);
        Cart cart = cartRequired(user, str(location(r.get("location_id")), "id"));
        for (Payment p : payments.values()) {
            if (p.cartId.equals(cart.id) && ("pending".equals(p.status) || "declined".equals(p.status))) {
                p.status = "canceled";
            }
        }
        cart.status = "open";
        return ok(null);
    }

    /** The gateway's answer; amount and merchant are checked when given (HTTP hook). */
    boolean paymentResult(String sessionId, boolean paid, Integer amount, Integer merchantId) {
        Payment p = sessionId == null ? null : payments.get(sessionId);
        if (p == null || !"pending".equals(p.status)) {
            return false;
        }
        if ((amount != null && amount != p.amount) || (merchantId != null && merchantId != p.merchantId)) {
            return false;
        }
        if (!paid) {
            p.status = "declined";
            return true;
        }
        p.status = "paid";
        User user = users.get(p.userId);
        placeOrder(user, p.checkout);
        return true;
    }

    /**
     * The gateway's notification on hook_url: form p24_session_id, p24_amount, p24_merchant_id,
     * p24_currency, p24_order_id, p24_status ("paid", the default, or "declined") and p24_sign, the
     * lowercase hex SHA-256 of "session|order|amount|currency|crc", checked with the location's CRC key.
     */
    JsonElement paymentHook(Request r) {
        String sessionId = r.get("p24_session_id");
        Payment p = sessionId == null ? null : payments.get(sessionId);
        if (p == null) {
            throw error("order_not_found", "No payment for this session");
        }
        String sign = r.get("p24_sign");
        if (sign != null && !sign.equalsIgnoreCase(sha256(sessionId + "|" + r.get("p24_order_id") + "|" + r.get("p24_amount")
                + "|" + r.get("p24_currency") + "|" + p.crcKey))) {
            throw error("not_found", "Bad p24_sign");
        }
        Integer amount, merchant;
        try {
            amount = r.get("p24_amount") == null ? null : Integer.valueOf(r.get("p24_amount"));
            merchant = r.get("p24_merchant_id") == null ? null : Integer.valueOf(r.get("p24_merchant_id"));
        } catch (NumberFormatException e) {
            throw error("not_found", "Bad amount or merchant");
        }
        boolean paid = r.get("p24_status") == null || "paid".equals(r.get("p24_status"));
        if (!paymentResult(sessionId, paid, amount, merchant)) {
            throw error("order_not_found", "No pending payment of this amount for this session");
        }
        return ok(null);
    }

    private static String sha256(String text) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ orders and reservations

    private String progress(Order order) {
        long age = System.currentTimeMillis() - (order.checkoutedAt != null ? order.checkoutedAt : order.createdAt).getTime();
        if (order.reservation != null) {
            return age < 2 * 60000L ? "pending" : "accepted";
        }
        if (age < 2 * 60000L) {
            return "pending";
        }
        if ("delivery".equals(order.target) || "catering".equals(order.target)) {
            return age < 10 * 60000L ? "accepted" : age < 40 * 60000L ? "on_the_way" : "completed";
        }
        return age < 20 * 60000L ? "accepted" : "completed";
    }

    private JsonObject orderJson(Order order) {
        JsonObject location = cat.locations.get(order.locationId);
        JsonObject o = new JsonObject();
        o.addProperty("id", order.id);
        o.addProperty("total_price", order.total);
        o.addProperty("currency", str(location, "currency"));
        o.addProperty("status", progress(order));
        o.addProperty("location_name", str(location, "name"));
        o.addProperty("requested_at", formatDate(order.requestedAt));
        JsonElement averageTime = cat.setting(location).get("average_delivery_time");
        Double average = averageTime == null || averageTime.isJsonNull() ? null : averageTime.getAsDouble();
        long predicted = order.requestedAt.getTime() + ("delivery".equals(order.target) && average != null ? (long) (average * 60000) : 20 * 60000L);
        o.addProperty("order_predicted_at", order.reservation != null ? null : formatDate(new Date(predicted)));
        o.addProperty("checkouted_at", formatDate(order.checkoutedAt));
        o.addProperty("created_at", formatDate(order.createdAt));
        o.addProperty("target", order.target);
        o.addProperty("note", order.note);
        o.addProperty("payment_type", order.paymentType);
        o.add("address", order.address);
        o.add("invoice_address", order.invoiceAddress);
        o.add("items", order.items);
        o.addProperty("avatar", str(location, "avatar_medium_path"));
        o.addProperty("reject_note", order.rejectNote);
        o.addProperty("room_name", order.roomName);
        o.addProperty("table_number", order.tableNumber);
        o.addProperty("guests_count", order.guestsCount);
        o.addProperty("terminal_short_id", str(location, "_short_id"));
        o.addProperty("order_no", order.orderNo);
        o.addProperty("secondary_order_no", order.secondaryOrderNo);
        return o;
    }

    JsonElement getOrders(Request r) {
        User user = user(r);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.get("page") == null ? "1" : r.get("page")));
        } catch (NumberFormatException ignored) {
            // page 1
        }
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId == user.id && cat.ofBusiness(cat.locations.get(order.locationId), r.get("business_id"), r.get("organization"))) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            list.add(orderJson(mine.get(i)));
        }
        return ok(list);
    }

    private Order order(User user, String id) {
        Order order = id == null ? null : orders.get(id);
        if (order == null || order.userId != user.id) {
            throw error("order_not_found", "No such order");
        }
        return order;
    }

    JsonElement getOrder(Request r) {
        User user = user(r);
        return ok(orderJson(order(user, r.path("cart_id"))));
    }

    JsonElement getDriverLocation(Request r) {
        User user = user(r);
        Order order = order(user, r.path("cart_id"));
        if (order.address == null || order.address.get("latitude").isJsonNull()) {
            throw error("not_found", "This order is not delivered");
        }
        JsonObject location = cat.locations.get(order.locationId);
        double fromLat = num(location, "latitude"), fromLng = num(location, "longitude");
        double toLat = num(order.address, "latitude"), toLng = num(order.address, "longitude");
        // The driver's way so far, from the location towards the client as far as the order's
        // progress, latest node first: the app takes the first node as the driver's position.
        String status = progress(order);
        int steps = "on_the_way".equals(status) ? 3 : "completed".equals(status) ? 5 : 1;
        JsonArray routes = new JsonArray();
        for (int i = steps - 1; i >= 0; i--) {
            double f = i / 5.0;
            JsonObject node = new JsonObject();
            node.addProperty("latitude", fromLat + (toLat - fromLat) * f);
            node.addProperty("longitude", fromLng + (toLng - fromLng) * f);
            routes.add(node);
        }
        JsonObject client = new JsonObject();
        client.addProperty("latitude", toLat);
        client.addProperty("longitude", toLng);
        JsonObject origin = new JsonObject();
        origin.addProperty("latitude", fromLat);
        origin.addProperty("longitude", fromLng);
        JsonObject data = new JsonObject();
        data.add("routes", routes);
        data.add("order_client", client);
        data.add("location", origin);
        return ok(data);
    }

    JsonElement reserve(Request r) {
        User user = user(r);
        JsonObject body = r.json == null ? null : r.json.getAsJsonObject("reservation");
        if (body == null) {
            throw error("not_found", "Body {\"reservation\": {...}} is required");
        }
        JsonObject location = location(str(body, "location_id"));
        if (!cat.offers(location, "reservation")) {
            throw error("location_closed", "This location takes no reservations");
        }
        Date requested = parseDate(str(body, "requested_at"));
        if (requested == null) {
            throw error("offset_too_short", "requested_at is required");
        }
        checkTime(location, "reservation", requested, 60L * 24 * 60 * 60 * 1000);
        Integer guests = integer(body, "guests_count");
        String invoiceId = str(body, "invoice_user_address_id");
        Address invoice = invoiceId == null ? null : address(user, invoiceId);
        Order order = new Order();
        order.id = UUID.randomUUID().toString();
        order.userId = user.id;
        order.locationId = str(location, "id");
        order.target = "reservation";
        order.requestedAt = requested;
        order.createdAt = new Date();
        order.checkoutedAt = order.createdAt;
        order.note = str(body, "note");
        order.guestsCount = String.valueOf(guests == null || guests < 1 ? 1 : guests);
        order.invoiceAddress = invoice == null ? null : addressJson(invoice);
        order.orderNo = nextOrderNo++;
        order.secondaryOrderNo = nextSecondaryNo.merge(order.locationId, 1, Integer::sum);
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", order.id);
        reservation.addProperty("location_id", order.locationId);
        reservation.addProperty("requested_at", formatDate(requested));
        reservation.addProperty("guests_count", Integer.valueOf(order.guestsCount));
        reservation.addProperty("note", order.note);
        reservation.addProperty("invoice_user_address_id", invoiceId);
        order.reservation = reservation;
        orders.put(order.id, order);
        return ok(reservation);
    }

    // ================================================================ in the restaurant

    JsonElement callWaiter(Request r) {
        User user = user(r);
        String tableId = r.get("table_id");
        if (tableId == null || !cat.tables.containsKey(tableId)) {
            throw error("not_found", "No such table");
        }
        long now = System.currentTimeMillis();
        Long last = waiterCalls.get(tableId);
        if (last != null && now - last < CALL_WAITER_INTERVAL_MS) {
            throw error("too_many_requests", "The waiter was called less than two minutes ago");
        }
        waiterCalls.put(tableId, now);
        JsonObject alert = new JsonObject();
        alert.addProperty("table_id", tableId);
        alert.addProperty("user_id", user.id);
        alert.addProperty("created_at", formatDate(new Date(now)));
        alerts.add(alert);
        System.out.println("[api stand-in] waiter called to table " + tableId);
        return ok(alert);
    }

    // ================================================================ loyalty

    private static boolean hasLoyaltyType(JsonObject business, String type) {
        for (JsonElement e : business.getAsJsonArray("loyalty_types")) {
            if (e.getAsString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    JsonElement getLoyaltyCard(Request r) {
        User user = user(r);
        String businessId = r.get("business_id");
        String organization = r.get("organization");
        JsonArray cards = new JsonArray();
        double points = 0;
        for (JsonObject business : cat.businesses.values()) {
            String id = str(business, "id");
            if (business.getAsJsonArray("loyalty_types").size() == 0
                    || (businessId != null && !businessId.equals(id))
                    || (organization != null && !organization.equals(str(business, "organization")))) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("business_name", str(business, "name"));
            JsonArray locations = new JsonArray();
            for (JsonObject location : cat.locations.values()) {
                if (id.equals(str(location, "_business"))) {
                    JsonObject l = cat.locationJson(location, null, null, assetsPath());
                    int count = 0;
                    for (Order order : orders.values()) {
                        if (order.userId == user.id && order.reservation == null && order.locationId.equals(str(location, "id"))) {
                            count++;
                        }
                    }
                    l.addProperty("orders_count", count);
                    locations.add(l);
                }
            }
            card.add("locations", locations);
            card.addProperty("orders_count", user.ordersCount.getOrDefault(id, 0));
            card.addProperty("points", user.points.getOrDefault(id, 0.0));
            card.add("types", business.getAsJsonArray("loyalty_types").deepCopy());
            card.addProperty("purchase_value_total", user.purchaseTotal.getOrDefault(id, 0.0));
            card.addProperty("discounts_sum", user.discountsSum.getOrDefault(id, 0.0));
            card.addProperty("loyalty_card_description", str(business, "loyalty_card_description"));
            cards.add(card);
            points += user.points.getOrDefault(id, 0.0);
        }
        JsonObject data = new JsonObject();
        data.add("loyalty_cards", cards);
        data.addProperty("loyalty_card_number", user.loyaltyNumber);
        data.addProperty("points", round(points));
        return ok(data);
    }

    JsonElement addPoints(Request r) {
        User user = user(r);
        String code = r.get("barcode");
        JsonObject receipt = code == null ? null : cat.receipts.get(code.trim());
        if (receipt == null) {
            throw error("order_not_found", "No receipt with this code");
        }
        if ("expired".equals(str(receipt, "state"))) {
            throw error("order_expired", "This receipt is too old");
        }
        if ("unpaid".equals(str(receipt, "state"))) {
            throw error("order_not_paid", "This receipt is not paid");
        }
        if (usedReceipts.containsKey(code.trim())) {
            throw error("order_already_processed", "Points for this receipt were already added");
        }
        JsonObject business = cat.businesses.get(str(receipt, "business"));
        if (business.getAsJsonArray("loyalty_types").size() == 0) {
            throw error("loyalty_card_not_found", "This business has no loyalty card");
        }
        usedReceipts.put(code.trim(), user.id);
        String id = str(business, "id");
        double points = num(receipt, "points");
        user.points.merge(id, points, (a, b) -> round(a + b));
        JsonObject data = new JsonObject();
        data.addProperty("points", points);
        return ok(data);
    }
}

/*
 * Gathers the string literals the program uses as keys, codes and names, grouped into nested
 * abstract holder classes, together with two ready-made date formatters and the pattern strings
 * behind them. No logic runs here: each holder is a static namespace that other code reads
 * directly, so no call order is required. The only shared objects are the two SimpleDateFormat
 * instances. Many literals, such as "id", "cart_id" or "status", appear in several holders; each
 * occurrence is a separate field, so editing one leaves the others unchanged.
 */
package com.galridex.galridex.api;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The class is abstract and has only static members, so it cannot be created with new and every
 * value is read statically, as Constants.NAME or Constants.Holder.NAME.
 */
public abstract class Constants {

    /**
     * Created once, when Constants is first initialized, using the default locale at that moment;
     * a later change to the default locale does not reach this instance. Its pattern is the same
     * text as DATE_FORMAT_USER, so a value prints as year-month-day, then a space, then the
     * 24-hour time.
     */
    public static final SimpleDateFormat USER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Prints only the 24-hour time: a quarter past nine in the evening prints as 21:15, and
     * midnight prints as 00:00. The pattern matches DATE_FORMAT_USER_TODAY, and the locale is
     * captured the same way as in the formatter above.
     */
    public static final SimpleDateFormat USER_DATE_FORMAT_TODAY = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * The quoted T and Z are literal characters, not pattern letters, so this pattern performs no
     * time-zone conversion; a formatter built from it writes the Z whatever time zone it is set
     * to. SSS adds three millisecond digits, so seven and a quarter seconds reads 07.250.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Pattern text for USER_DATE_FORMAT. Keeping it as a string lets callers build their own
     * SimpleDateFormat, with their own locale or time zone, instead of sharing the static
     * instance.
     */
    public static final String DATE_FORMAT_USER = "yyyy-MM-dd HH:mm";
    /**
     * Pattern text for USER_DATE_FORMAT_TODAY. It has no date letters, so parsing with it fills in
     * only hours and minutes and leaves the date part at the epoch day.
     */
    public static final String DATE_FORMAT_USER_TODAY = "HH:mm";

    /**
     * These fields are static final Strings set from literals, so Java treats them as compile-time
     * constants and copies their values into every class that uses them. After changing a value,
     * the classes that read it must be recompiled to see the change. Reading one of them also does
     * not by itself initialize Constants.
     */
    public static final String ASSETS_PATH = "assets_path";
    public static final String TERMS_AGREEMENT = "terms_agreement";
    /**
     * PUBLIC_TOKEN shares its literal with Request.PUBLIC_TOKEN and Anchor.TOKEN, while TOKEN
     * below holds the distinct literal token.
     */
    public static final String PUBLIC_TOKEN = "public_token";
    public static final String WEB_LINK = "web_link";
    public static final String LAST_CHECK_TOKEN_DATE = "last_check_token_date";
    /**
     * The literal cart_id recurs in FirebaseNotification, CartItemIngredient, OnlinePayment,
     * CartItem and Request; each of those is an independent field.
     */
    public static final String CART_ID = "cart_id";
    public static final String PREFERRED_ADDRESS = "preferred_address";
    public static final String REFRESH_CART = "refresh_cart";
    public static final String REFRESH_LOYALTY_CARD = "refresh_loyalty_card";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String TOKEN = "token";
    public static final String ACTION = "action";

    /**
     * Each nested holder is static, so its fields are reached without any instance of Constants,
     * for example Constants.DriverLocationResponse.ROUTES.
     */
    public abstract static class DriverLocationResponse {
        /**
         * LOCATION holds the same literal as Location.LOCATION, but the two are separate fields.
         */
        public static final String LOCATION = "location";
        public static final String ORDER_CLIENT = "order_client";
        public static final String ROUTES = "routes";
    }

    /**
     * Unlike almost every other literal in this class, these values begin with capitals and join
     * words with underscores. String comparison is case-sensitive, so they must be used exactly as
     * written.
     */
    public abstract static class AnalyticEvents {
        public static final String BISTRO_LOCATION_EVENT = "Locations";
        public static final String BROWSE = "Browse";
        public static final String BROWSE_MAP = "Browse_Map";
        /**
         * IN_RESTAURANT here is "In_restaurant", which differs only in case from
         * TargetWorkingTime.IN_RESTAURANT; equals treats the two as different strings.
         */
        public static final String IN_RESTAURANT = "In_restaurant";
        public static final String PROMOTION = "Promotions";
        public static final String PROMOTION_MAP = "Promotions_Map";
        public static final String RESERVATION = "Reservation";
        public static final String RESERVATION_MAP = "Reservation_Map";
    }

    /**
     * Naming styles are mixed: ASSETS_URL holds the camel-case literal assetsUrl, while the rest
     * are lower snake case. Each value must therefore be matched exactly as written.
     */
    public abstract static class FirebaseNotification {
        public static final String ASSETS_URL = "assetsUrl";
        public static final String BODY = "body";
        public static final String BUSINESS_ID = "business_id";
        /**
         * CART_ID repeats the top-level CART_ID literal; either field can be changed without
         * affecting the other.
         */
        public static final String CART_ID = "cart_id";
        public static final String CATEGORY = "category";
        public static final String CATEGORY_ID = "category_id";
        public static final String CATEGORY_NAME = "category_name";
        public static final String DATA = "data";
        public static final String ITEM_ID = "item_id";
        public static final String LOCATION_ID = "location_id";
        /**
         * LOYALTY_CARD_POINTS_UPDATED and ORDER_READY hold values rather than field names, and
         * they sit alongside keys such as TYPE and DATA in the same holder.
         */
        public static final String LOYALTY_CARD_POINTS_UPDATED = "loyalty_card_points_updated";
        public static final String NOTIFICATION_BODY = "notification_body";
        public static final String NOTIFICATION_TITLE = "notification_title";
        public static final String ORDER_READY = "order_ready";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
    }

    /**
     * This holder has only three keys. Their literals also appear in Cart, Order and
     * OnlinePayment, but they remain distinct constants.
     */
    public abstract static class PusherNotification {
        public static final String ID = "id";
        public static final String STATUS = "status";
        public static final String TARGET = "target";
    }

    /**
     * Every literal follows the form subject_param_missing or subject_param_too_short. That gives
     * two codes for each of five subjects: city, name, phone number, postal code and street.
     */
    public abstract static class AddressErrorCodes {
        public static final String CITY_MISSING = "city_param_missing";
        public static final String CITY_TOO_SHORT = "city_param_too_short";
        public static final String NAME_MISSING = "name_param_missing";
        public static final String NAME_TOO_SHORT = "name_param_too_short";
        public static final String PHONE_NUMBER_MISSING = "phone_number_param_missing";
        public static final String PHONE_NUMBER_TOO_SHORT = "phone_number_param_too_short";
        public static final String POSTAL_CODE_MISSING = "postal_code_param_missing";
        public static final String POSTAL_CODE_TOO_SHORT = "postal_code_param_too_short";
        public static final String STREET_MISSING = "street_param_missing";
        public static final String STREET_TOO_SHORT = "street_param_too_short";
    }

    /**
     * Fields are sorted by constant name, not by literal, and several names differ from their
     * text. When tracing a code, search by literal: CARD_EXPIRES holds card_expired, GEO_CODE
     * holds geocode_error and NO_CART holds no_carts_error.
     */
    public abstract static class ErrorCodes {
        public static final String ACCEPTED_ITEM_ERROR = "accepted_item_error";
        public static final String ADDRESS_OUT_OF_RANGE = "address_out_of_range";
        public static final String BLOCKED_CLIENT = "blocked_client";
        public static final String CARD_EXPIRES = "card_expired";
        public static final String CART_DURING_PAYMENT = "cart_during_payment";
        /**
         * CART_MISSING, MISSING_CART and NO_CART hold three different literals, so despite their
         * similar names each one matches a different incoming string.
         */
        public static final String CART_MISSING = "cart_missing";
        public static final String CART_PRICE_LOW = "cart_price_low";
        public static final String CART_TIMEOUT = "cart_timeout";
        /**
         * The two limit constants drop the client_card part in their literals; the values are just
         * day_limit_exceeded and month_limit_exceeded.
         */
        public static final String CLIENT_CARD_DAY_LIMIT_EXCEEDED = "day_limit_exceeded";
        public static final String CLIENT_CARD_MONTH_LIMIT_EXCEEDED = "month_limit_exceeded";
        public static final String DEVICE_DISABLED = "device_disabled";
        public static final String DISCOUNTS_UNAVAILABLE = "discounts_unavailable";
        public static final String EMAIL_TAKEN = "email_taken";
        public static final String GEO_CODE = "geocode_error";
        public static final String INVALID_EMAIL = "invalid_email";
        public static final String INVALID_INGREDIENTS_AMOUNT = "invalid_ingredients_amount";
        public static final String ITEMS_UNAVAILABLE = "items_unavailable";
        public static final String LOCATION_CLOSED = "location_closed";
        public static final String LOYALTY_CARD_NOT_FOUND = "loyalty_card_not_found";
        public static final String LOYALTY_CARD_NO_POINTS = "loyalty_card_no_points";
        public static final String MISSING_CART = "missing_cart";
        public static final String MISSING_CODE = "missing_code";
        public static final String MISSING_EMAIL = "missing_email";
        public static final String MISSING_TOKEN = "missing_token";
        public static final String NOT_FOUND = "not_found";
        public static final String NO_CART = "no_carts_error";
        public static final String NO_HOURS = "no_hours";
        /**
         * OFFSET_TOO_LARGE and OFFSET_TOO_SHORT are separate literals that differ only in their
         * last word.
         */
        public static final String OFFSET_TOO_LARGE = "offset_too_large";
        public static final String OFFSET_TOO_SHORT = "offset_too_short";
        public static final String ONLINE_PAYMENTS_DISABLED = "online_payments_disabled";
        public static final String ORDER_ALREADY_PROCESSED = "order_already_processed";
        public static final String ORDER_EXPIRED = "order_expired";
        public static final String ORDER_NOT_FOUND = "order_not_found";
        public static final String ORDER_NOT_PAID = "order_not_paid";
        public static final String PASSWORD_TOO_SHORT = "password_too_short";
        public static final String PASSWORD_TOO_SIMPLE = "password_too_simple";
        /**
         * PENDING_CART and PENDING_CART_ERROR differ only by the _error suffix, so each literal
         * has to be checked on its own.
         */
        public static final String PENDING_CART = "pending_cart";
        public static final String PENDING_CART_ERROR = "pending_cart_error";
        public static final String SALE_DISABLED = "sale_disabled";
        /**
         * TOKEN_EXPIRED and TOKEN_OUTDATED are different strings, and a comparison against one
         * never matches the other.
         */
        public static final String TOKEN_EXPIRED = "token_expired";
        public static final String TOKEN_OUTDATED = "token_outdated";
        public static final String TOO_MANY_REQUESTS = "too_many_requests";
        public static final String WRONG_CODE = "wrong_code";
    }

    /**
     * POINTS here and LoyaltyCardContainer.LOYALTY_POINTS both hold points, and ORDERS_COUNT
     * repeats in LoyaltyCardLocation.
     */
    public abstract static class LoyaltyCard {
        public static final String BUSINESS_NAME = "business_name";
        public static final String DISCOUNTS_SUM = "discounts_sum";
        public static final String LOCATIONS = "locations";
        public static final String LOYALTY_CARD_DESCRIPTION = "loyalty_card_description";
        public static final String ORDERS_COUNT = "orders_count";
        public static final String POINTS = "points";
        public static final String PURCHASE_VALUE_TOTAL = "purchase_value_total";
        public static final String TYPES = "types";
    }

    public abstract static class LoyaltyCardContainer {
        public static final String LOYALTY_CARDS = "loyalty_cards";
        public static final String LOYALTY_CARD_NUMBER = "loyalty_card_number";
        /**
         * The constant name carries a LOYALTY_ prefix that the literal does not; the value is just
         * points.
         */
        public static final String LOYALTY_POINTS = "points";
    }

    /**
     * Table and Room share the id and name literals; Table adds number and Room adds code.
     */
    public abstract static class Table {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String NUMBER = "number";
    }

    public abstract static class Room {
        public static final String CODE = "code";
        public static final String ID = "id";
        public static final String NAME = "name";
    }

    /**
     * The latitude and longitude literals also appear as Request.LATITUDE and Request.LONGITUDE.
     */
    public abstract static class Coordinates {
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
    }

    /**
     * Shares quantity, single_price and total_price with OrderHistoryItem. It adds the included
     * and returned keys and uses ingredient_name where OrderHistoryItem uses item_name.
     */
    public abstract static class OrderHistoryItemIngredient {
        public static final String INCLUDED = "included";
        public static final String INGREDIENT_NAME = "ingredient_name";
        public static final String QUANTITY = "quantity";
        public static final String RETURNED = "returned";
        public static final String SINGLE_PRICE = "single_price";
        public static final String TOTAL_PRICE = "total_price";
    }

    /**
     * INGREDIENTS has the same literal as IngredientGroup.INGREDIENTS and CartRequest.INGREDIENTS.
     */
    public abstract static class OrderHistoryItem {
        public static final String INGREDIENTS = "ingredients";
        public static final String ITEM_NAME = "item_name";
        public static final String QUANTITY = "quantity";
        public static final String SINGLE_PRICE = "single_price";
        public static final String SIZE_NAME = "size_name";
        public static final String TOTAL_PRICE = "total_price";
    }

    /**
     * Holds twenty-three keys. TABLE_NO holds table_number, whereas Location.TABLE is table and
     * Request.TABLE_ID is table_id, so the three do not interchange.
     */
    public abstract static class Order {
        public static final String ADDRESS = "address";
        public static final String AVATAR = "avatar";
        /**
         * The literal checkouted_at must be kept exactly as written for string matching to
         * succeed.
         */
        public static final String CHECKOUTED_AT = "checkouted_at";
        public static final String CREATED_AT = "created_at";
        public static final String CURRENCY = "currency";
        public static final String GUESTS_COUNT = "guests_count";
        public static final String ID = "id";
        public static final String INVOICE_ADDRESS = "invoice_address";
        public static final String ITEMS = "items";
        public static final String LOCATION_NAME = "location_name";
        public static final String NOTE = "note";
        public static final String ORDER_NO = "order_no";
        public static final String ORDER_PREDICTED_AT = "order_predicted_at";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String REJECT_NOTE = "reject_note";
        public static final String REQUESTED_AT = "requested_at";
        public static final String ROOM_NAME = "room_name";
        public static final String SECONDARY_ORDER_NO = "secondary_order_no";
        public static final String STATUS = "status";
        public static final String TABLE_NO = "table_number";
        public static final String TARGET = "target";
        public static final String TERMINAL_SHORT_ID = "terminal_short_id";
        public static final String TOTAL_PRICE = "total_price";
    }

    /**
     * This holder has three keys: id, name and value.
     */
    public abstract static class CartItemDiscount {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String VALUE = "value";
    }

    /**
     * Splits prices into net, gross and tax, each for single and total, the same split CartItem
     * uses. Cart keeps only the three totals.
     */
    public abstract static class CartItemIngredient {
        public static final String CART_ID = "cart_id";
        public static final String CART_ITEM_ID = "cart_item_id";
        public static final String FREE_INGREDIENT_COUNT = "free_ingredient_count";
        public static final String GROSS_PRICE_SINGLE = "gross_price_single";
        public static final String GROSS_PRICE_TOTAL = "gross_price_total";
        /**
         * The literal reads grouped_ingredients_items_id, with items in the plural, although the
         * constant name ends in ITEM_ID. Ingredient.GROUPED_INGREDIENTS_ITEM_ID holds the same
         * text.
         */
        public static final String GROUPED_INGREDIENTS_ITEM_ID = "grouped_ingredients_items_id";
        public static final String ID = "id";
        public static final String INCLUDED = "included";
        public static final String INGREDIENT_GROUP_ID = "ingredient_group_id";
        public static final String INGREDIENT_ID = "ingredient_id";
        public static final String INGREDIENT_NAME = "ingredient_name";
        public static final String NET_PRICE_SINGLE = "net_price_single";
        public static final String NET_PRICE_TOTAL = "net_price_total";
        public static final String QUANTITY = "quantity";
        public static final String RETURNED = "returned";
        public static final String TAX_PERCENT = "tax_percent";
        public static final String TAX_TOTAL = "tax_total";
    }

    /**
     * RESERVATION has the same word as the holder's name, and it sits beside the other keys of
     * this holder.
     */
    public abstract static class Reservation {
        public static final String GUESTS_COUNT = "guests_count";
        public static final String ID = "id";
        /**
         * The literal is invoice_user_address_id, which differs from Request.INVOICE_ADDRESS_ID
         * (invoice_address_id); the two strings do not match.
         */
        public static final String INVOICE_USER_ADDRESS_ID = "invoice_user_address_id";
        public static final String LOCATION_ID = "location_id";
        public static final String NOTE = "note";
        public static final String REQUESTED_AT = "requested_at";
        public static final String REQUESTED_PAYMENT_TYPE = "requested_payment_type";
        public static final String RESERVATION = "reservation";
    }

    /**
     * Ten keys. CART_ID, CURRENCY, ID, STATUS and TARGET reuse literals found in other holders,
     * while VENDOR also appears in Request.
     */
    public abstract static class OnlinePayment {
        public static final String AMOUNT = "amount";
        public static final String CART_ID = "cart_id";
        public static final String CRC_KEY = "crc_key";
        public static final String CURRENCY = "currency";
        public static final String HOOK_URL = "hook_url";
        public static final String ID = "id";
        public static final String MERCHANT_ID = "merchant_id";
        public static final String STATUS = "status";
        public static final String TARGET = "target";
        public static final String VENDOR = "vendor";
    }

    public abstract static class Cart {
        public static final String GROSS_PRICE_TOTAL = "gross_price_total";
        public static final String ID = "id";
        public static final String LOCATION_ID = "location_id";
        public static final String NET_PRICE_TOTAL = "net_price_total";
        public static final String ORDER_ID = "order_id";
        public static final String STATUS = "status";
        public static final String TARGET = "target";
        public static final String TAX_TOTAL = "tax_total";
    }

    /**
     * ITEM_SET_ID also appears in CartItem and MealSize with the same text.
     */
    public abstract static class CartItemSet {
        public static final String ITEM_SET_ID = "item_set_id";
        public static final String SET_ITEMS = "set_items";
    }

    /**
     * Besides the price split, this holder carries link keys such as PARENT_CART_ITEM_ID,
     * ORDER_ITEM_ID and SET_GROUP_ID next to the item and size identifiers.
     */
    public abstract static class CartItem {
        public static final String CART_ID = "cart_id";
        public static final String GROSS_PRICE_SINGLE = "gross_price_single";
        public static final String GROSS_PRICE_TOTAL = "gross_price_total";
        public static final String ID = "id";
        public static final String IMAGE_MEDIUM_PATH = "image_medium_path";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_SET_ID = "item_set_id";
        public static final String NET_PRICE_SINGLE = "net_price_single";
        public static final String NET_PRICE_TOTAL = "net_price_total";
        public static final String ORDER_ITEM_ID = "order_item_id";
        public static final String PARENT_CART_ITEM_ID = "parent_cart_item_id";
        public static final String QUANTITY = "quantity";
        public static final String SET_GROUP_ID = "set_group_id";
        public static final String SIZE_ID = "size_id";
        public static final String SIZE_NAME = "size_name";
        public static final String TAX_PERCENT = "tax_percent";
        public static final String TAX_TOTAL = "tax_total";
    }

    /**
     * CART_ITEM_INGREDIENT is the singular ingredient, while INGREDIENTS is the plural; they are
     * two separate keys. CART_ITEM is likewise the singular item, beside the plural ITEMS.
     */
    public abstract static class CartRequest {
        public static final String ITEMS = "items";
        public static final String CART_ITEM_INGREDIENT = "ingredient";
        public static final String CART_ITEM = "item";
        public static final String DISCOUNTS = "discounts";
        public static final String INGREDIENTS = "ingredients";
    }

    /**
     * Shares id and position with ItemSetGroup, but uses the singular item where ItemSetGroup uses
     * items. PRICE_CHANGE holds the same text as Item.PRICE_CHANGE.
     */
    public abstract static class ItemSetGroupsItems {
        public static final String ID = "id";
        public static final String POSITION = "position";
        public static final String ITEM = "item";
        public static final String PRICE_CHANGE = "price_change";
    }

    /**
     * PRICE here is the bare literal price, the same text used by Ingredient, MealSize, Item and
     * DeliveryCost.COST.
     */
    public abstract static class ItemSetGroup {
        public static final String ID = "id";
        public static final String POSITION = "position";
        public static final String NAME = "name";
        public static final String PRICE = "price";
        public static final String ITEMS = "items";
        public static final String VALUED_BY_ITEM = "valued_by_item";
    }

    /**
     * The holder name is used exactly as spelled; its four literals are item_set, sizes, groups
     * and group_items.
     */
    public abstract static class ItemSetMemberCointainer {
        public static final String ITEM_SET = "item_set";
        public static final String SIZES = "sizes";
        public static final String GROUPS = "groups";
        public static final String GROUP_ITEMS = "group_items";
    }

    public abstract static class Ingredient {
        public static final String ID = "id";
        public static final String PRICE = "price";
        public static final String NAME = "name";
        public static final String POSITION = "position";
        public static final String INCLUDED = "included";
        public static final String GROUPED_INGREDIENTS_ITEM_ID = "grouped_ingredients_items_id";
        public static final String CHANGES_PRICE = "changes_price";
        public static final String QUANTITY_UNIT = "quantity_unit";
    }

    /**
     * MIN_INGREDIENTS_COUNT and MAX_INGREDIENTS_COUNT mirror each other. EXPANDED sits alongside
     * them in the same holder.
     */
    public abstract static class IngredientGroup {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String POSITION = "position";
        public static final String INGREDIENTS = "ingredients";
        public static final String MIN_INGREDIENTS_COUNT = "min_ingredients_count";
        public static final String MAX_INGREDIENTS_COUNT = "max_ingredients_count";
        /**
         * The constant name says INGREDIENTS, but the literal uses the singular:
         * max_single_ingredient_quantity.
         */
        public static final String MAX_SINGLE_INGREDIENTS_QUANTITY = "max_single_ingredient_quantity";
        public static final String EXPANDED = "expanded";
    }

    /**
     * INGREDIENT_GROUPS holds ingredients_groups, with ingredients in the plural. INGREDIENT also
     * holds the plural ingredients, despite its singular name.
     */
    public abstract static class ItemIngredientContainer {
        public static final String ITEM = "item";
        public static final String UNGROUPED_INGREDIENTS = "ungrouped_ingredients";
        public static final String INGREDIENT_GROUPS = "ingredients_groups";
        public static final String INGREDIENT = "ingredients";
    }

    /**
     * Uses _number literals for building, apartment and floor, whereas Location uses _no.
     * APARTAMENT_NUMBER holds the literal apartment_number, unlike its constant name.
     */
    public abstract static class Address {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String POST_CODE = "post_code";
        public static final String CITY = "city";
        public static final String STREET = "street";
        public static final String BUILDING_NUMBER = "building_number";
        public static final String APARTAMENT_NUMBER = "apartment_number";
        public static final String FLOOR_NUMBER = "floor_number";
        public static final String PHONE = "phone";
        public static final String NIP = "nip";
    }

    /**
     * ACCESS_TOKEN and EMAIL share their literals with Request.ACCESS_TOKEN and Request.EMAIL.
     */
    public abstract static class Client {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PHONE = "phone";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String EMAIL = "email";
    }

    /**
     * FREE_INGREDIENT_COUNT matches the CartItemIngredient key, whereas Item.FREE_INGREDIENTS is
     * the different literal free_ingredients.
     */
    public abstract static class MealSize {
        public static final String ID = "id";
        public static final String SIZE = "size";
        public static final String ITEM_ID = "item_id";
        public static final String POSITION = "position";
        public static final String PRICE = "price";
        public static final String FREE_INGREDIENT_COUNT = "free_ingredient_count";
        public static final String ITEM_SET_ID = "item_set_id";
        public static final String REGULAR = "regular";
    }

    /**
     * PERCENT and AMOUNT are separate keys in the same holder, next to CALCULATIONS_BASE and the
     * item and size identifiers.
     */
    public abstract static class ItemDiscount {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String CALCULATIONS_BASE = "calculations_base";
        public static final String ITEM_ID = "item_id";
        public static final String SIZE_ID = "size_id";
        public static final String PERCENT = "percent";
        public static final String AMOUNT = "amount";
    }

    /**
     * SIZE here is the singular size, while Item.SIZES and ItemSetMemberCointainer.SIZES are the
     * plural sizes.
     */
    public abstract static class ItemSet {
        public static final String ITEM_SETS = "item_sets";
        public static final String TYPE = "type";
        public static final String SIZE = "size";
    }

    /**
     * Item and AbstractItem are independent holders: neither extends the other, so keys such as ID
     * or NAME have to be taken from AbstractItem.
     */
    public abstract static class Item {
        public static final String ITEMS = "items";
        public static final String PRICE_CHANGE = "price_change";
        public static final String PRICE = "price";
        public static final String FREE_INGREDIENTS = "free_ingredients";
        public static final String SIZES = "sizes";
        public static final String PIZZA = "pizza";
        public static final String DISABLE_VIRTUAL_DEBT = "disable_virtual_debt";
        public static final String REMOVABLE_INCLUDED_INGREDIENTS = "removable_included_ingredients";
    }

    /**
     * Provides three image keys: image_big_path, image_medium_path and image_path. Category and
     * CartItem reuse image_medium_path, while Location uses avatar_ literals instead.
     */
    public abstract static class AbstractItem {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String IMAGE_BIG_PATH = "image_big_path";
        public static final String IMAGE_MEDIUM_PATH = "image_medium_path";
        public static final String IMAGE_PATH = "image_path";
        public static final String POSITION = "position";
        public static final String COLOR = "color";
        public static final String QUANTITY_TYPE = "quantity_type";
        public static final String DISCOUNTS = "discounts";
    }

    public abstract static class Category {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String POSITION = "position";
        public static final String IMAGE_MEDIUM_PATH = "image_medium_path";
    }

    /**
     * Three keys that differ only in their first word and the time or offset part.
     */
    public abstract static class WorkingTime {
        public static final String MIN_TIME = "min_time";
        public static final String MAX_TIME = "max_time";
        public static final String MIN_OFFSET = "min_offset";
    }

    /**
     * Six lower-case literals. The in_restaurant value here differs in case from
     * AnalyticEvents.IN_RESTAURANT.
     */
    public abstract static class TargetWorkingTime {
        public static final String TAKEOUT = "takeout";
        public static final String CATERING = "catering";
        public static final String PREORDER = "preorder";
        public static final String RESERVATION = "reservation";
        public static final String IN_RESTAURANT = "in_restaurant";
        public static final String DELIVERY = "delivery";
    }

    /**
     * TIME_OPEN and TIME_CLOSE sit next to DAYS_BITMASK, which is stored as a plain key string;
     * this class does no bit handling.
     */
    public abstract static class DirectWorkingHours {
        public static final String TIME_OPEN = "time_open";
        public static final String TIME_CLOSE = "time_close";
        public static final String DAYS_BITMASK = "days_bitmask";
    }

    /**
     * Nineteen keys. DIRECT_WORKING_HOURS and TARGET_WORKING_TIMES hold the literals
     * direct_working_hours and target_working_times, which match the snake-case form of two
     * holders above.
     */
    public abstract static class DirectSetting {
        public static final String SPECIALIZATIONS = "specializations";
        public static final String PARKING_LOT = "parking_lot";
        public static final String PARKING_STREET = "parking_street";
        public static final String AVERAGE_DELIVERY_TIME = "average_delivery_time";
        public static final String BLIK_AVAILABLE = "blik_available";
        public static final String FREE_DELIVERY_ENABLED = "free_delivery_enabled";
        public static final String DELIVERIES = "deliveries";
        public static final String MIN_ORDER_PRICE = "min_order_price";
        public static final String MIN_SPECIAL_ORDER_REALIZATION_TIME = "min_special_order_realization_time";
        public static final String SALE_ENABLED = "sale_enabled";
        public static final String PAYMENT_TYPES = "payment_types";
        public static final String SERVICES = "services";
        public static final String DIRECT_WORKING_HOURS = "direct_working_hours";
        public static final String FREE_WIFI = "free_wifi";
        /**
         * MIN_DELIVERY_ORDER_PRICE has the same literal as DeliveryCost.MIN_DELIVERY_ORDER_PRICE;
         * MIN_ORDER_PRICE is a separate key.
         */
        public static final String MIN_DELIVERY_ORDER_PRICE = "min_delivery_order_price";
        /**
         * The literal is spelled free_delivery_treshold, not as the constant name is. Matching
         * uses the literal, so it must be kept exactly as written.
         */
        public static final String FREE_DELIVERY_THRESHOLD = "free_delivery_treshold";
        public static final String WORKING_TYPE = "working_type";
        public static final String TARGET_WORKING_TIMES = "target_working_times";
        public static final String HIDE_PRICES = "hide_prices";

    }

    /**
     * MODE repeats Request.MODE, and ROOM and TABLE repeat Location.ROOM and Location.TABLE, all
     * as independent fields.
     */
    public abstract static class DirectFragment {
        public static final String MODE = "mode";
        public static final String ROOM = "room";
        public static final String TABLE = "table";
        public static final String PROMOTION = "promotion";
        public static final String CLICKED = "clicked";

    }

    /**
     * This holder has a single key, orders_count, the same literal as LoyaltyCard.ORDERS_COUNT.
     */
    public abstract static class LoyaltyCardLocation {
        public static final String ORDERS_COUNT = "orders_count";
    }

    /**
     * PHONE_NO, BUILDING_NO and APARTMENT_NO use _no literals, whereas Address uses phone and
     * _number. EMAIL and CITY reuse the plain literals.
     */
    public abstract static class Location {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PHONE_NO = "phone_no";
        public static final String EMAIL = "email";
        public static final String CITY = "city";
        public static final String BUILDING_NO = "building_no";
        public static final String APARTMENT_NO = "apartment_no";
        /**
         * IMAGE_BIG_PATH and IMAGE_MEDIUM_PATH hold avatar_big_path and avatar_medium_path, not
         * the image_ literals that AbstractItem's same-named constants hold.
         */
        public static final String IMAGE_BIG_PATH = "avatar_big_path";
        public static final String STREET = "street";
        public static final String POSTCODE = "postcode";
        public static final String DESCRIPTION = "description";
        public static final String IMAGE_MEDIUM_PATH = "avatar_medium_path";
        public static final String DISTANCE = "distance";
        public static final String CURRENCY = "currency";
        public static final String DIRECT_SETTING = "direct_setting";
        public static final String LOCATION = "location";
        public static final String ROOM = "room";
        public static final String TABLE = "table";
        public static final String PROMOTED_ITEMS = "promoted_items";
        public static final String ASSETS_PATH = "assets_path";
    }

    /**
     * COST holds the literal price, and THRESHOLD is spelled correctly here, unlike
     * DirectSetting's free_delivery_treshold.
     */
    public abstract static class DeliveryCost {
        public static final String COST = "price";
        public static final String THRESHOLD = "threshold";
        public static final String DISTANCE = "distance";
        public static final String MIN_DELIVERY_ORDER_PRICE = "min_delivery_order_price";
    }

    /**
     * Street adds prefix to the id and name keys that City also uses. Request refers to these by
     * city_id and street_id.
     */
    public abstract static class Street {
        public static final String PREFIX = "prefix";
        public static final String NAME = "name";
        public static final String ID = "id";
    }

    public abstract static class City {
        public static final String NAME = "name";
        public static final String ID = "id";
    }

    /**
     * TOKEN here holds public_token, not token, so it equals PUBLIC_TOKEN at the top level and in
     * Request rather than Request.TOKEN.
     */
    public abstract static class Anchor {
        public static final String TOKEN = "public_token";
        public static final String SERVER_DOMAIN = "server_domain";
        public static final String CLIENT_ID = "client_id";
        public static final String SHORT_ID = "short_id";
        public static final String DEVICE_NAME = "device_name";
        public static final String DEVICE_INFO = "device_info";
        public static final String APP_SOURCE = "app_source";
        public static final String VERSION = "version";
        public static final String ASSETS_PATH = "assets_path";
        public static final String PRODUCER_NAME = "producer_name";
    }

    /**
     * The largest holder. Several pairs hold different literals despite close names: PHONE_NO and
     * PHONE, TARGET and CART_TARGET, TOKEN, PUBLIC_TOKEN and ACCESS_TOKEN.
     */
    public abstract static class Request {
        public static final String TOKEN = "token";
        public static final String CODE = "code";
        public static final String UID = "uid";
        public static final String STATUS = "status";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String NAME = "name";
        public static final String PUBLIC_TOKEN = "public_token";
        public static final String PHONE_NO = "phone_no";
        public static final String TABLE_ID = "table_id";
        public static final String COORDINATES = "coordinates";
        public static final String BUSINESS_ID = "business_id";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String ROOM_ID = "room_id";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String CITY_ID = "city_id";
        public static final String STREET_ID = "street_id";
        public static final String MESSAGE = "message";
        public static final String DATA = "data";
        public static final String PHONE = "phone";
        public static final String TARGET = "target";
        public static final String QR_CODE = "qr_code";
        /**
         * INVOICE_ADDRESS_ID and DELIVERY_ADDRESS_ID follow the same _address_id form, but each is
         * its own literal.
         */
        public static final String INVOICE_ADDRESS_ID = "invoice_address_id";
        public static final String DELIVERY_ADDRESS_ID = "delivery_address_id";
        public static final String REQUESTED_PAYMENT_TYPE = "requested_payment_type";
        public static final String REQUESTED_AT = "requested_at";
        public static final String GUESTS_COUNT = "guests_count";
        public static final String NOTE = "note";
        public static final String ADDRESS = "address";
        /**
         * The constant name is LANG, but the literal is locale.
         */
        public static final String LANG = "locale";
        public static final String LOCATION_ID = "location_id";
        public static final String USER_ID = "user_id";
        public static final String CART_EVENT = "cart_event";
        /**
         * BEACON holds beacon_id, with an _id suffix that the constant name lacks.
         */
        public static final String BEACON = "beacon_id";
        public static final String SOURCE = "source";
        public static final String PLATFORM = "platform";
        public static final String CART_ID = "cart_id";
        /**
         * BUSINESS_TYPE holds the literal organization, unrelated in wording to its name, and it
         * is separate from BUSINESS_ID (business_id).
         */
        public static final String BUSINESS_TYPE = "organization";
        public static final String VENDOR = "vendor";
        public static final String PAGE = "page";
        /**
         * CART_TARGET (cart_target) and TARGET (target) are distinct keys, so one cannot stand for
         * the other.
         */
        public static final String CART_TARGET = "cart_target";
        public static final String BARCODE = "barcode";
        public static final String MODE = "mode";
    }

}

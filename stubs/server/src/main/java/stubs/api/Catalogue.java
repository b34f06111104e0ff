// Part of the API stand-in (see ApiServer): the read-only catalogue from stubs/api/catalogue.json and
// the JSON the app's beans read for it. This project's own code.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Catalogue {

    final Map<String, JsonObject> businesses = new LinkedHashMap<>();
    final Map<String, JsonObject> cities = new LinkedHashMap<>();
    final Map<String, JsonObject> streets = new LinkedHashMap<>();
    final Map<String, String> streetCity = new LinkedHashMap<>();
    final Map<String, JsonObject> locations = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, String> categoryLocation = new LinkedHashMap<>();
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    final Map<String, JsonObject> itemSets = new LinkedHashMap<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, JsonObject> tables = new LinkedHashMap<>();
    final Map<String, String> tableRoom = new LinkedHashMap<>();
    final Map<String, String> roomLocation = new LinkedHashMap<>();
    final Map<String, JsonObject> receipts = new LinkedHashMap<>();

    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/stubs/api/catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("stubs/api/catalogue.json is not on the class path");
            }
            return new Catalogue(ApiServer.parseResource(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Catalogue(JsonObject root) {
        for (JsonElement e : root.getAsJsonArray("businesses")) {
            businesses.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            cities.put(str(city, "id"), city);
            for (JsonElement s : city.getAsJsonArray("streets")) {
                streets.put(str(s.getAsJsonObject(), "id"), s.getAsJsonObject());
                streetCity.put(str(s.getAsJsonObject(), "id"), str(city, "id"));
            }
        }
        for (JsonElement e : root.getAsJsonArray("locations")) {
            JsonObject location = e.getAsJsonObject();
            String id = str(location, "id");
            locations.put(id, location);
            for (JsonElement c : location.getAsJsonArray("_categories")) {
                categories.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
                categoryLocation.put(str(c.getAsJsonObject(), "id"), id);
            }
            for (JsonElement r : location.getAsJsonArray("_rooms")) {
                JsonObject room = r.getAsJsonObject();
                rooms.put(str(room, "id"), room);
                roomLocation.put(str(room, "id"), id);
                for (JsonElement t : room.getAsJsonArray("_tables")) {
                    tables.put(str(t.getAsJsonObject(), "id"), t.getAsJsonObject());
                    tableRoom.put(str(t.getAsJsonObject(), "id"), str(room, "id"));
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("items")) {
            items.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("item_sets")) {
            itemSets.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("receipts")) {
            receipts.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- lookups

    String locationOfItem(JsonObject item) {
        return categoryLocation.get(str(item, "_category"));
    }

    JsonObject business(JsonObject location) {
        return businesses.get(str(location, "_business"));
    }

    JsonObject setting(JsonObject location) {
        return location.getAsJsonObject("direct_setting");
    }

    boolean offers(JsonObject location, String mode) {
        for (JsonElement e : setting(location).getAsJsonArray("services")) {
            if (e.getAsString().equals(mode)) {
                return true;
            }
        }
        return false;
    }

    boolean acceptsPayment(JsonObject location, String type) {
        for (JsonElement e : setting(location).getAsJsonArray("payment_types")) {
            if (e.getAsString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** True when the location belongs to the business / organization asked for (null = any). */
    boolean ofBusiness(JsonObject location, String businessId, String organization) {
        JsonObject business = business(location);
        return (businessId == null || businessId.equals(str(business, "id")))
                && (organization == null || organization.equals(str(business, "organization")));
    }

    boolean available(JsonObject item) {
        return !item.has("_available") || item.get("_available").getAsBoolean();
    }

    List<JsonObject> itemsOfCategory(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (categoryId.equals(str(item, "_category"))) {
                list.add(item);
            }
        }
        return list;
    }

    List<JsonObject> setsOfCategory(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject set : itemSets.values()) {
            if (categoryId.equals(str(set, "_category"))) {
                list.add(set);
            }
        }
        return list;
    }

    List<JsonObject> itemsOfLocation(String locationId, String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (locationId.equals(locationOfItem(item)) && flag(item, flag)) {
                list.add(item);
            }
        }
        return list;
    }

    List<JsonObject> setsOfLocation(String locationId, String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject set : itemSets.values()) {
            if (locationId.equals(categoryLocation.get(str(set, "_category"))) && flag(set, flag)) {
                list.add(set);
            }
        }
        return list;
    }

    JsonObject size(JsonObject item, String sizeId) {
        for (JsonElement e : item.getAsJsonArray("sizes")) {
            if (str(e.getAsJsonObject(), "id").equals(sizeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ungrouped ingredients of one size (its own, or the item's). */
    JsonArray ungrouped(JsonObject item, JsonObject size) {
        JsonArray own = size.getAsJsonArray("ungrouped_ingredients");
        JsonArray list = own != null ? own : item.getAsJsonArray("_ungrouped_ingredients");
        return list != null ? list : new JsonArray();
    }

    /** The ingredient groups of one size (its own, or the item's). */
    JsonArray groups(JsonObject item, JsonObject size) {
        JsonArray own = size.getAsJsonArray("ingredients_groups");
        JsonArray list = own != null ? own : item.getAsJsonArray("_ingredients_groups");
        return list != null ? list : new JsonArray();
    }

    /** Id of one ingredient's place in a size (ungrouped) or in a group. */
    static String placeId(String ownerId, String ingredientId) {
        return UUID.nameUUIDFromBytes((ownerId + "/" + ingredientId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    // ---------------------------------------------------------------- JSON for the app

    /** BistroLocation; distance in km from (lat, lng) when given. */
    JsonObject locationJson(JsonObject location, Double lat, Double lng, String assetsPath) {
        JsonObject o = publicCopy(location);
        JsonObject city = cities.get(str(location, "_city_id"));
        JsonObject street = streets.get(str(location, "_street_id"));
        o.addProperty("city", str(city, "name"));
        o.addProperty("street", str(street, "prefix") + " " + str(street, "name"));
        o.addProperty("assets_path", assetsPath);
        // The app shows the big avatar as it comes and prefixes the medium one with assets_path.
        o.addProperty("avatar_big_path", assetsPath + str(location, "avatar_big_path"));
        o.addProperty("distance", lat == null || lng == null ? 0.0
                : Store.round(distanceKm(lat, lng, num(location, "latitude"), num(location, "longitude"))));
        JsonObject promoted = new JsonObject();
        JsonArray promotedItems = new JsonArray();
        for (JsonObject item : itemsOfLocation(str(location, "id"), "_promoted")) {
            promotedItems.add(itemJson(item));
        }
        JsonArray promotedSets = new JsonArray();
        for (JsonObject set : setsOfLocation(str(location, "id"), "_promoted")) {
            promotedSets.add(itemSetJson(set));
        }
        promoted.add("items", promotedItems);
        promoted.add("item_sets", promotedSets);
        o.add("promoted_items", promoted);
        return o;
    }

    JsonObject categoryJson(JsonObject category) {
        return publicCopy(category);
    }

    JsonObject roomJson(JsonObject room) {
        return publicCopy(room);
    }

    JsonObject tableJson(JsonObject table) {
        return publicCopy(table);
    }

    /** Item with its sizes, each size carrying item_id and its ingredients. */
    JsonObject itemJson(JsonObject item) {
        JsonObject o = publicCopy(item);
        JsonArray sizes = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("sizes")) {
            sizes.add(sizeJson(item, e.getAsJsonObject()));
        }
        o.add("sizes", sizes);
        if (!o.has("discounts")) {
            o.add("discounts", new JsonArray());
        }
        return o;
    }

    JsonObject sizeJson(JsonObject item, JsonObject size) {
        JsonObject o = publicCopy(size);
        o.addProperty("item_id", str(item, "id"));
        JsonArray ungrouped = new JsonArray();
        for (JsonElement e : ungrouped(item, size)) {
            JsonObject ingredient = publicCopy(e.getAsJsonObject());
            ingredient.addProperty("grouped_ingredients_items_id", placeId(str(size, "id"), str(ingredient, "id")));
            ungrouped.add(ingredient);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : groups(item, size)) {
            JsonObject group = publicCopy(g.getAsJsonObject());
            JsonArray ingredients = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("ingredients")) {
                JsonObject ingredient = publicCopy(e.getAsJsonObject());
                ingredient.addProperty("grouped_ingredients_items_id", placeId(str(group, "id"), str(ingredient, "id")));
                ingredients.add(ingredient);
            }
            group.add("ingredients", ingredients);
            groups.add(group);
        }
        o.add("ungrouped_ingredients", ungrouped);
        o.add("ingredients_groups", groups);
        return o;
    }

    /** ItemSet with size.groups[].items[] as full items carrying the group's price and price_change. */
    JsonObject itemSetJson(JsonObject set) {
        JsonObject o = publicCopy(set);
        JsonObject size = o.getAsJsonObject("size");
        size.addProperty("item_set_id", str(set, "id"));
        JsonArray groups = new JsonArray();
        for (JsonElement g : set.getAsJsonObject("size").getAsJsonArray("groups")) {
            JsonObject group = publicCopy(g.getAsJsonObject());
            JsonArray members = new JsonArray();
            for (JsonElement m : g.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject entry = m.getAsJsonObject();
                JsonObject item = itemJson(items.get(str(entry, "_item")));
                item.addProperty("price", num(entry, "price"));
                item.addProperty("price_change", num(entry, "price_change"));
                members.add(item);
            }
            group.add("items", members);
            groups.add(group);
        }
        size.add("groups", groups);
        return o;
    }

    /** Deep copy without the stand-in's own keys (those starting with '_'). */
    static JsonObject publicCopy(JsonObject source) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static boolean flag(JsonObject o, String key) {
        return key == null || (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean());
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? 0.0 : e.getAsDouble();
    }

    static Integer integer(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e instanceof JsonNull ? null : e.getAsInt();
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String normal(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }
}

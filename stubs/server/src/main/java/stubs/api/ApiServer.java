// Stand-in for the app's two API hosts (Service.getServer() and Service.getServerCDN()), which can't be
// had here: one small HTTP server on 127.0.0.1 that serves every method of API.java and CDN_API.java
// from the catalogue in stubs/api/catalogue.json and state kept in memory. This project's own code.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Start with {@link #start(int)}; point the app at {@link #url()} through the system properties
 * galridex.server and galridex.server.cdn. Every answer is HTTP 200 with the envelope
 * {status, message, code, data} that the app's AbstractResponse reads; business errors carry
 * status false and a code from the app's Constants.ErrorCodes / AddressErrorCodes.
 */
public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private ApiServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh state. */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-stand-in");
                t.setDaemon(true);
                return t;
            });
            Store store = new Store(Catalogue.load());
            ApiServer api = new ApiServer(http, executor, store);
            store.setBaseUrl(api.url());
            api.addRoutes();
            http.createContext("/", api::handle);
            http.setExecutor(executor);
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Hands each online payment record to the payment stand-in (or a test) when the app opens it
     * (PUT /api/public/cart/payment): {@code api.setPaymentListener(payment::addPaymentRecord)}.
     * Keys: id (session id), merchant_id (int), crc_key, amount (int, minor units), currency,
     * hook_url, cart_id, location_id, email, description. The listener runs while this server's
     * state is locked, so it must not wait for an HTTP answer from this server.
     *
     * The gateway answers on hook_url (POST /api/public/payments/welrilin/status, form
     * p24_session_id, p24_amount, p24_merchant_id, p24_currency, p24_order_id, p24_status "paid"
     * (default) or "declined", p24_sign = lowercase hex SHA-256 of "session|order|amount|currency|crc").
     */
    public void setPaymentListener(Consumer<Map<String, Object>> listener) {
        store.setPaymentListener(listener);
    }

    /**
     * The gateway's answer for a session: paid turns the cart into an order, not paid marks the
     * payment declined (the cart stays "processing" until the app cancels it). Returns false for
     * an unknown session or one that is no longer pending. Same as a POST to the hook_url.
     */
    public boolean paymentResult(String sessionId, boolean paid) {
        synchronized (store) {
            return store.paymentResult(sessionId, paid, null, null);
        }
    }

    /** The last SMS code sent to this phone number (PUT /api/public/users/phone_no), or null. */
    public String smsCode(String phoneNo) {
        synchronized (store) {
            return store.smsCode(phoneNo);
        }
    }

    /**
     * For tests: moves an order's creation and checkout this many milliseconds into the past, so
     * its status (which follows the time since checkout) moves on. False for an unknown order.
     */
    public boolean ageOrder(String orderId, long millis) {
        synchronized (store) {
            return store.ageOrder(orderId, millis);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = start(port);
        System.out.println("API stand-in listening on " + api.url());
        System.out.println("Run the app with -Dgalridex.server=" + api.url() + " -Dgalridex.server.cdn=" + api.url());
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        JsonElement handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void addRoutes() {
        Store s = store;
        // API.java (main host)
        on("POST", "/api/public/users", s::register);
        on("POST", "/api/public/global_notification_clients", s::registerDevice);
        on("POST", "/api/public/login", s::login);
        on("POST", "/api/public/auth/{provider}", s::loginByProvider);
        on("POST", "/api/public/anchor", s::anchor);
        on("POST", "/api/public/passwords", s::resetPassword);
        on("GET", "/api/public/cart/summary", s::getCart);
        on("POST", "/api/public/cart/items", s::createCartItem);
        on("POST", "/api/public/cart/item_sets", s::createCartItemSet);
        on("GET", "/api/public/cart/validate", s::validateCart);
        on("PUT", "/api/public/cart/clear", s::clearCart);
        on("DELETE", "/api/public/cart/items/{cart_item_id}", s::removeCartItem);
        on("PUT", "/api/public/cart/checkout", s::checkoutCart);
        on("POST", "/api/public/alerts", s::callWaiter);
        on("GET", "/api/public/user", s::getProfile);
        on("PUT", "/api/public/user", s::updateProfile);
        on("PUT", "/api/public/users/phone_no", s::changePhoneNo);
        on("POST", "/api/public/users/phone_no/confirmation", s::confirmPhoneNo);
        on("POST", "/api/public/reservations", s::reserve);
        on("GET", "/api/public/history", s::getOrders);
        on("GET", "/api/public/history/{cart_id}", s::getOrder);
        on("POST", "/api/public/loyalty_card_transactions", s::addPoints);
        on("GET", "/api/public/loyalty_cards", s::getLoyaltyCard);
        on("GET", "/api/public/addresses", s::getAddresses);
        on("POST", "/api/public/addresses", s::createAddress);
        on("PUT", "/api/public/addresses/{address_id}", s::updateAddress);
        on("DELETE", "/api/public/addresses/{address_id}", s::removeAddress);
        on("PUT", "/api/public/cart/payment", s::checkoutOnlineCart);
        on("DELETE", "/api/public/cart/payment", s::cancelOnlineCart);
        on("GET", "/api/public/carts/{cart_id}/route_nodes", s::getDriverLocation);
        on("GET", "/api/public/cart/recommended_items", s::getRecommendedItems);
        on("GET", "/api/public/locations/{location_id}/delivery_cost/{delivery_address_id}", s::getDeliveryCost);
        // CDN_API.java (catalogue host): /locations and /tables each serve three methods.
        on("GET", "/api/public/locations", s::getLocations);
        on("GET", "/api/public/tables", s::getTables);
        on("GET", "/api/public/locations/{location_id}", s::getLocationById);
        on("GET", "/api/public/cities", s::getCities);
        on("GET", "/api/public/streets", s::getStreets);
        on("GET", "/api/public/locations/{location_id}/categories", s::getCategories);
        on("GET", "/api/public/locations/{location_id}/categories/{category_id}", s::getItems);
        on("GET", "/api/public/locations/{location_id}/item_sets/{item_set_id}", s::getItemSetMembers);
        on("GET", "/api/public/locations/{location_id}/items/{item_id}", s::getItemIngredients);
        // The gateway's status notification (hook_url of each online payment).
        on("POST", "/api/public/payments/welrilin/status", s::paymentHook);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            if ("GET".equals(method) && path.startsWith(Store.ASSETS)) {
                sendImage(exchange, path);
                return;
            }
            String[] parts = path.length() > 1 ? path.substring(1).split("/") : new String[0];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = URLDecoder.decode(parts[i], "UTF-8");
            }
            for (Route route : routes) {
                Map<String, String> params = route.match(method, parts);
                if (params != null) {
                    Request request = Request.read(exchange, params);
                    JsonElement answer;
                    try {
                        synchronized (store) {
                            answer = route.handler.handle(request);
                        }
                    } catch (ApiException e) {
                        answer = failure(e.code, e.getMessage());
                    }
                    send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            JsonObject notFound = failure("not_found", "No route " + method + " " + path);
            send(exchange, 404, "application/json; charset=UTF-8", GSON.toJson(notFound).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static JsonObject failure(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Images under assets_path: a small PNG whose colour comes from the file's path. */
    private static void sendImage(HttpExchange exchange, String path) throws IOException {
        int hash = path.hashCode();
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color colour = new Color(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f));
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? colour.getRGB() : colour.darker().getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    // ---------------------------------------------------------------- requests

    /** One request: path parameters, query, form fields and JSON body, all by name. */
    static final class Request {
        final String method;
        final Map<String, String> path;
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonObject json;

        private Request(String method, Map<String, String> path, Map<String, String> query, Map<String, String> form, JsonObject json) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.json = json;
        }

        static Request read(HttpExchange exchange, Map<String, String> path) throws IOException {
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = new HashMap<>();
            JsonObject json = null;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    form = parseForm(text);
                } else if (type != null && type.startsWith("application/json")) {
                    JsonElement parsed = new JsonParser().parse(text);
                    if (parsed.isJsonObject()) {
                        json = parsed.getAsJsonObject();
                    }
                }
            }
            return new Request(exchange.getRequestMethod(), path, query, form, json);
        }

        /** A query parameter or form field; null when absent or empty. */
        String get(String name) {
            String value = form.containsKey(name) ? form.get(name) : query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String path(String name) {
            return path.get(name);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        private static Map<String, String> parseForm(String text) {
            Map<String, String> map = new HashMap<>();
            if (text == null || text.isEmpty()) {
                return map;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return map;
        }
    }

    /** A business error: answered as HTTP 200, status false, this code. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static JsonObject parseResource(InputStream in) {
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}

// Stands in for the app's backend: one HTTP server for the API, auth, configuration, web pages, images and card gateway.
package stub.backend;

/*
 * Every host the app uses is served at the root of this server, keeping each real URL's path.
 * API routes are under /api/v3/ and answer the envelope {success, messages, data, errorCode};
 * a business failure is HTTP 200 with success=false. 401 = missing, unknown or expired bearer
 * token; 403 (errorCode LOGIN_REQUIRED) = a guest token on a signed-in-user route.
 *
 * Routes that are not in the app's tree yet (choose these paths when writing the missing APIs):
 *   ConfigApi        GET    /prod/shop/android/{version}/config.json      bare Configuration JSON
 *   AuthApi          POST   /auth/v3/token        JSON {grant_type, username, password, ...}:
 *                            guest (no credentials) | password | social (+external_identifier,
 *                            session_type) | refresh_token (+refresh_token)
 *                            -> {access_token, token_type, expires_in, refresh_token, session_type,
 *                                user_id, username}; bad credentials -> 400 {error, error_description}
 *                    DELETE /auth/v3/token        revokes the bearer token (logout)
 *                    POST   /auth/v3/oAuth/register  {externalIdentifier, sessionType, accessToken,
 *                            firstName, lastName, email, mobile} -> token JSON (social session)
 *   HomeApi          GET    home/slots             [{slotId, slotType, slotTitle, assets:[{imageUrl,
 *                                                   title, subtitle, link:{url, params, type}}]}]
 *   BrandApi         GET    brands                 [{id, name, image}]
 *   ContentApi       POST   content/resolve        {url} -> {title, url, params, type}
 *   DeliverySlotsApi GET    shipments/delivery-slots?storeId=  [DaySlotResponse]
 *   ProfileApi       POST   users/register         ProfileRequestBody -> true
 *                    GET    users/profile          ProfileOverviewResponse
 *                    PUT    users/profile          ProfileRequestBody -> ProfileUpdateResponse
 *                    PUT    users/password         {currentPassword, newPassword} -> true
 *                    PUT    users/preferences      {enableEmail, enableSms} -> true
 *                    POST   users/password/forgot  {email} -> true (mails a one-time reset link)
 *                    POST   users/password/reset   {token, password} -> true
 *   AddressApi       GET    users/addresses        [AddressResponse]
 *                    POST   users/addresses        AddressRequestBody -> [AddressResponse]
 *                    PUT    users/addresses/{id}   AddressRequestBody -> [AddressResponse]
 *                    DELETE users/addresses/{id}   -> [AddressResponse]
 *   CardsApi         GET    users/cards            [{id, nameOnCard, maskedCardNumber, cardType,
 *                                                   expiryMonth, expiryYear}]
 *                    DELETE users/cards/{id}       -> the deleted id
 *                    POST   users/cards/signed-data {cardHolderName} -> {paymentGatewayUrl, signedData}
 *   SocialLoginApi   POST   social/user            {externalIdentifier, sessionType, accessToken}
 *                                                   -> username (e-mail) of the linked account
 *   LoyaltyApi       GET    loyalty/user           LoyaltyUserResponse
 *                    GET    loyalty/transactions   [TransactionResponse]
 *                    POST   loyalty/otp            -> {success, message} (sent to the profile mobile)
 *                    POST   loyalty/otp/verify     {otp} -> {success, message}; registers a new
 *                                                   member, or authorises one offline redemption
 *                    POST   loyalty/redemption     OfflineRedemptionRequestBody -> {redemptionId}
 * Routes already declared by the tree's Retrofit interfaces: categories, search/suggestion/{term},
 * products/search, products/id/{id}, orders/cart[/item[/quantity]], orders/coupon,
 * orders/apply-loyalty/points/{n}, orders/selected/payment-method, orders/shipping-details,
 * orders/stores/All, stores/cnc/product/{p}/sku/{s}, shipments/payment-methods, orders/submission,
 * orders/cod/submit-order, orders/initiate-payment, orders/payment/signed-data,
 * orders/confirmed/{id}, users/orders[/{orderNo}], wishlist[/item], stores, cities, areas.
 * JSON names for models the tree lacks:
 *   CategoryResponse {id, name, largeImage, childCategories}
 *   SearchSuggestionsResponse {categories:[{categoryId, categoryName, categoryImageUrl}], searchTerms}
 *   ProductSearchResponse {productsList, totalCount, availableSortOptions, selectedSortBy,
 *     facetResponses, selectedFilters}; FacetResponse {filterName, filterType, facetValues:[{id, name,
 *     count}], facetRange:{minValue, maxValue, selectedMinValue, selectedMaxValue}}; sort = "path,direction"
 *   VariantResponse {color:{selectedVariant:{itemId}, options:[{code, name, itemId}]}}; stockStatus
 *     InStock | LowStock | OutOfStock; MobileNumber {dialCode, number}
 *   OrderWithCouponResponse {order, coupon:{code, success, message}}
 *   InitPayRequest {paymentTypes:[..]} (any array in the body is read) -> {paymentInitiated, orderId}
 *   PayCardRequestBody {cardHolderName, isNewCard, saveCard, selectCardId}
 *   OrderListResponse {orders, totalCount, page, size}; CityListResponse {cities}
 *   StoreResponse {storeId, name, services, workingHours, contactInfo:{location:{lat, lng},
 *     addressLine1, addressLine2, area, city}}
 *   WishlistResponse {id, name, items, removedItemsWishList}
 * Web: GET /images/... (placeholder PNG), pages from data.json "pages", /password-reset?token=,
 * POST /gateway/pay (card gateway form; redirects to /payment/process-payment-failed unless a test
 * called setGatewayPaid(true), then to /payment/process-payment-success).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Http.Access;
import stub.backend.Http.ApiError;
import stub.backend.Http.Handler;
import stub.backend.Http.Raw;
import stub.backend.Http.Req;

public final class BackendServer {
    private static volatile boolean gatewayPaid;

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Access access;
        final Handler handler;

        Route(String method, Pattern pattern, Access access, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.access = access;
            this.handler = handler;
        }
    }

    private final State st;
    private final List<Route> routes = new ArrayList<>();
    private final JsonObject config;
    private byte[] png;
    private HttpServer http;

    /** Loads the data file named by -Dbackend.data, default stubs/backend/data.json (or ./data.json). */
    public BackendServer() {
        this(defaultDataFile());
    }

    private static Path defaultDataFile() {
        Path p = Path.of(System.getProperty("backend.data", "stubs/backend/data.json"));
        return Files.exists(p) || System.getProperty("backend.data") != null || !Files.exists(Path.of("data.json")) ? p : Path.of("data.json");
    }

    public BackendServer(Path dataFile) {
        try {
            st = new State(dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + dataFile.toAbsolutePath(), e);
        }
        config = st.settings("configuration").deepCopy();
        config.addProperty("enable_maintenance", false);
        config.addProperty("enable_force_update", false);
        st.accounts = new Accounts(st);
        st.catalog = new Catalog(st);
        st.stores = new Stores(st);
        st.orders = new Orders(st);
        st.wishlists = new Wishlists(st);
        registerCore();
        st.accounts.register(this);
        st.catalog.register(this);
        st.stores.register(this);
        st.orders.register(this);
        st.wishlists.register(this);
    }

    /** Starts a server on the port (0 = a free one) with the default data file. */
    public static BackendServer start(int port) {
        return new BackendServer().listen(port);
    }

    public static BackendServer start(Path dataFile, int port) {
        return new BackendServer(dataFile).listen(port);
    }

    public synchronized BackendServer listen(int port) {
        if (http != null) return this;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        st.baseUrl = url();
        return this;
    }

    public int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    // --- hooks for tests only; nothing in the server or the data file calls them ---

    /** Makes the card gateway approve payments (true) or decline them (false, the default). */
    public static void setGatewayPaid(boolean paid) {
        gatewayPaid = paid;
    }

    public static boolean isGatewayPaid() {
        return gatewayPaid;
    }

    public void setClock(Clock clock) {
        st.clock = clock;
    }

    public void setTokenTtlSeconds(long seconds) {
        synchronized (st) {
            st.tokenTtlSeconds = seconds;
        }
    }

    /** Makes a token expire now. */
    public void expireToken(String token) {
        synchronized (st) {
            State.Session s = st.sessions.get(token);
            if (s != null) s.expiresAt = Instant.now(st.clock);
        }
    }

    public void setMaintenance(boolean on) {
        synchronized (st) {
            config.addProperty("enable_maintenance", on);
        }
    }

    public void setForceUpdate(boolean on) {
        synchronized (st) {
            config.addProperty("enable_force_update", on);
        }
    }

    // --- routing ---

    /** Registers an API route; the pattern is relative to /api/v3/. */
    void route(String method, String apiPath, Access access, Handler h) {
        web(method, "/api/v3/" + apiPath, access, h);
    }

    /** Registers a route on a full path pattern. */
    void web(String method, String path, Access access, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), access, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req q = new Req(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                    body, headers.get("content-type"), headers);
            out = dispatch(q);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = Raw.json(500, envelope(false, "SERVER_ERROR", String.valueOf(e), null));
        }
        if (out.location != null) ex.getResponseHeaders().set("Location", out.location);
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean empty = out.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(out.status, empty ? -1 : out.body.length);
        if (!empty) try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
        ex.close();
    }

    private Raw dispatch(Req q) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(q.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(q.method) && !(r.method.equals("GET") && q.method.equals("HEAD"))) continue;
            q.match = m;
            synchronized (st) {
                try {
                    if (r.access != Access.PUBLIC) {
                        String auth = q.headers.getOrDefault("authorization", "").trim();
                        String token = auth.regionMatches(true, 0, "Bearer", 0, 6) ? auth.substring(6).trim() : null;
                        q.session = st.session(token);
                        if (q.session == null) return Raw.json(401, envelope(false, "UNAUTHORIZED", "Missing, unknown or expired token", null));
                        if (r.access == Access.USER && !q.session.isUser())
                            return Raw.json(403, envelope(false, "LOGIN_REQUIRED", "Please sign in", null));
                    } else {
                        String auth = q.headers.getOrDefault("authorization", "").trim();
                        if (auth.regionMatches(true, 0, "Bearer", 0, 6)) q.session = st.session(auth.substring(6).trim());
                    }
                    Object res = r.handler.handle(q);
                    return res instanceof Raw ? (Raw) res : Raw.json(200, envelope(true, null, null, J.tree(res)));
                } catch (ApiError e) {
                    return Raw.json(e.status, envelope(false, e.code, e.getMessage(), null));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return pathKnown ? Raw.json(405, envelope(false, "METHOD_NOT_ALLOWED", "Method not allowed", null))
                : Raw.json(404, envelope(false, "NOT_FOUND", "No such resource: " + q.path, null));
    }

    static JsonObject envelope(boolean ok, String code, String message, JsonElement data) {
        return J.o("success", ok, "messages", message == null ? List.of() : List.of(message), "data", data, "errorCode", code);
    }

    // --- configuration, auth, pages, image ---

    private void registerCore() {
        web("GET", "/prod/shop/android/[^/]+/config\\.json", Access.PUBLIC, q -> Raw.json(200, configuration()));
        web("GET", "/images/.*", Access.PUBLIC, q -> new Raw(200, "image/png", placeholder(), null));
        web("GET", "/password-reset", Access.PUBLIC, q -> Raw.html("Reset your password",
                q.q("token") == null ? "<p>This link has no token.</p>" : "<p>Open this link in the app to choose a new password.</p>"));
        web("GET", "/payment/process-payment-(success|failed)", Access.PUBLIC, q -> Raw.html(
                q.p(1).equals("success") ? "Payment successful" : "Payment failed", "<p>Reference " + Http.esc(q.q("ref")) + "</p>"));
        web("GET", "/", Access.PUBLIC, q -> Raw.html(J.s(st.data, "siteName"), "<p>Shop stand-in.</p>"));
        for (String path : st.settings("pages").keySet()) {
            JsonObject page = J.obj(st.settings("pages"), path);
            web("GET", Pattern.quote(path), Access.PUBLIC, q -> Raw.html(J.s(page, "title"), "<p>" + Http.esc(J.s(page, "body")) + "</p>"));
        }
    }

    private JsonObject configuration() {
        JsonObject c = config.deepCopy();
        for (JsonObject link : J.objs(c, "staticLinks")) link.addProperty("link", st.abs(J.s(link, "link")));
        c.addProperty("maintenanceURL", st.abs(J.s(c, "maintenanceURL")));
        return c;
    }

    private synchronized byte[] placeholder() {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xD8DEE4));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = bytes.toByteArray();
        }
        return png;
    }
}

// Stands in for the app's backend: one HTTP server for the API, auth, configuration, web pages, images and card gateway.
package stub.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import stub.backend.Http.*;

/*
 * One server for every host of the app, each real URL's path kept. API: /api/v3/..., envelope
 * {success, messages, data, errorCode}; business failures are HTTP 200 with success=false;
 * 401 = missing/unknown/expired bearer token; 403 LOGIN_REQUIRED = guest token on a user route.
 * Paths chosen for interfaces missing from the app (API paths relative to /api/v3/):
 *  ConfigApi   GET /prod/shop/android/{version}/config.json -> bare Configuration
 *  AuthApi     POST /auth/v3/token {grant_type: guest|password|social|refresh_token, username, password,
 *              external_identifier, session_type, refresh_token} -> {access_token, token_type, expires_in,
 *              refresh_token, session_type, user_id, username}; failure 400 {error, error_description, errorCode}
 *              DELETE /auth/v3/token (logout); POST /auth/v3/oAuth/register {externalIdentifier,
 *              sessionType, accessToken, firstName, lastName, email, mobile} -> token JSON
 *  HomeApi     GET home/slots -> [{slotId, slotType, slotTitle, assets:[{imageUrl, title, subtitle, link:{url, params, type}}]}]
 *  BrandApi    GET brands -> [{id, name, image}]
 *  ContentApi  POST content/resolve {url} -> {title, url, params, type: Internal|External}
 *  DeliverySlotsApi GET shipments/delivery-slots -> [DaySlotResponse]
 *  ProfileApi  POST users/register, GET|PUT users/profile, PUT users/password {currentPassword, newPassword},
 *              PUT users/preferences {enableEmail, enableSms}, POST users/password/forgot {email},
 *              POST users/password/reset {token, password}; register/password/preferences answer true
 *  AddressApi  GET|POST users/addresses, PUT|DELETE users/addresses/{id} -> [AddressResponse]
 *  CardsApi    GET users/cards -> [{id, nameOnCard, maskedCardNumber, cardType, expiryMonth, expiryYear}],
 *              DELETE users/cards/{id} -> id, POST users/cards/signed-data {cardHolderName} -> SignedCardResponse
 *  SocialLoginApi POST social/user {externalIdentifier, sessionType, accessToken} -> linked e-mail
 *  LoyaltyApi  GET loyalty/user, GET loyalty/transactions, POST loyalty/otp -> {success, message},
 *              POST loyalty/otp/verify {otp} (enrols, or authorises one redemption), POST loyalty/redemption
 * JSON names of models missing from the app: CategoryResponse {id, name, largeImage, childCategories};
 * SearchSuggestionsResponse {categories:[{categoryId, categoryName, categoryImageUrl}], searchTerms};
 * ProductSearchResponse {productsList, totalCount, availableSortOptions, selectedSortBy, facetResponses,
 * selectedFilters}, FacetResponse {filterName, filterType, facetValues:[{id, name, count}], facetRange:
 * {minValue, maxValue, selectedMinValue, selectedMaxValue}}, sort "path,direction"; VariantResponse
 * {color:{selectedVariant:{itemId}, options:[{code, name, itemId}]}}; stockStatus InStock|LowStock|OutOfStock;
 * MobileNumber {dialCode, number}; OrderWithCouponResponse {order, coupon:{code, success, message}};
 * InitPayRequest {paymentTypes} -> {paymentInitiated, orderId}; OrderListResponse {orders, totalCount};
 * CityListResponse {cities}; StoreResponse {storeId, name, services, workingHours, contactInfo:{location:
 * {lat, lng}, addressLine1, addressLine2, area, city}}; WishlistResponse {id, name, items, removedItemsWishList}.
 * Web: /images/* (placeholder PNG), data.json "pages", /password-reset, POST /gateway/pay (card gateway:
 * redirects to /payment/process-payment-failed unless a test called setGatewayPaid(true)).
 */

public final class BackendServer {
  private static volatile boolean gatewayPaid;

  private record Route(String method, Pattern pattern, Access access, Handler handler) {
  }

  private final State st;
  private final List<Route> routes = new ArrayList<>();
  private final HttpServer http;
  private final ExecutorService pool;
  private byte[] png;
  private boolean stopped;
  private volatile Boolean maintenance, forceUpdate; // null: the data file's flags

  /** Serves the data file named by -Dbackend.data (default stubs/backend/data.json) on a free port. */
  public BackendServer() {
    this(Path.of(System.getProperty("backend.data", "stubs/backend/data.json")), 0);
  }

  /** Serves the data file on a free port. */
  public BackendServer(Path dataFile) {
    this(dataFile, 0);
  }

  /** Serves the data file on the port (0 = a free one); the server is running when this returns. */
  public BackendServer(Path dataFile, int port) {
    try {
      st = new State(dataFile);
      http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    } catch (IOException e) {
      throw new UncheckedIOException("Cannot start with " + dataFile.toAbsolutePath(), e);
    }
    st.baseUrl = url(); // seeded orders link to it
    st.accounts = new Accounts(st);
    st.catalog = new Catalog(st);
    st.stores = new Stores(st);
    st.orders = new Orders(st);
    st.wishlists = new Wishlists(st);
    st.loyalty = new Loyalty(st);
    registerCore();
    st.accounts.register(this);
    st.catalog.register(this);
    st.stores.register(this);
    st.orders.register(this);
    st.wishlists.register(this);
    st.loyalty.register(this);
    http.createContext("/", this::exchange);
    pool = Executors.newFixedThreadPool(8, r -> {
      Thread t = new Thread(r, "backend-stand-in");
      t.setDaemon(true);
      return t;
    });
    http.setExecutor(pool);
    http.start();
    st.baseUrl = url();
  }

  /** Starts a server on the port (0 = a free one) with the default data file. */
  public static BackendServer start(int port) {
    return new BackendServer(Path.of(System.getProperty("backend.data", "stubs/backend/data.json")), port);
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public String url() {
    return "http://127.0.0.1:" + port() + "/";
  }

  public synchronized void stop() {
    if (stopped) return;
    stopped = true;
    http.stop(0);
    pool.shutdownNow();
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

  /** Makes the configuration ask for maintenance and a forced update (the data file's flags until called). */
  public void setGate(boolean maintenance, boolean forceUpdate) {
    this.maintenance = maintenance;
    this.forceUpdate = forceUpdate;
  }

  /** The last one-time password the loyalty service sent, or null. */
  public String lastOtp() {
    synchronized (st) {
      return st.loyalty.lastOtp;
    }
  }

  /** The token of the last password-reset link e-mailed, or null. */
  public String lastResetToken() {
    synchronized (st) {
      return st.accounts.lastResetToken;
    }
  }

  /** The last password-reset link e-mailed, or null. */
  public String lastResetLink() {
    String t = lastResetToken();
    return t == null ? null : st.accounts.resetLink(t);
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

  /** Takes a product out of the catalogue: search no longer finds it and wishlists drop it (reported once). */
  public void delist(String productId) {
    synchronized (st) {
      st.catalog.product(productId).addProperty("listed", false);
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
    if (out.location() != null) ex.getResponseHeaders().set("Location", out.location());
    ex.getResponseHeaders().set("Content-Type", out.type());
    ex.getResponseHeaders().set("Cache-Control", "no-store");
    boolean empty = out.body().length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
    ex.sendResponseHeaders(out.status(), empty ? -1 : out.body().length);
    if (!empty) try (OutputStream os = ex.getResponseBody()) {
      os.write(out.body());
    }
    ex.close();
  }

  private Raw dispatch(Req q) {
    boolean pathKnown = false;
    for (Route r : routes) {
      Matcher m = r.pattern().matcher(q.path);
      if (!m.matches()) continue;
      pathKnown = true;
      if (!r.method().equals(q.method) && !(r.method().equals("GET") && q.method.equals("HEAD"))) continue;
      q.match = m;
      synchronized (st) {
        try {
          if (r.access() != Access.PUBLIC) {
            String auth = q.headers.getOrDefault("authorization", "").trim();
            String token = auth.regionMatches(true, 0, "Bearer", 0, 6) ? auth.substring(6).trim() : null;
            q.session = st.session(token);
            if (q.session == null) return Raw.json(401, envelope(false, "UNAUTHORIZED", "Missing, unknown or expired token", null));
            if (r.access() == Access.USER && !q.session.isUser())
              return Raw.json(403, envelope(false, "LOGIN_REQUIRED", "Please sign in", null));
          } else {
            String auth = q.headers.getOrDefault("authorization", "").trim();
            if (auth.regionMatches(true, 0, "Bearer", 0, 6)) q.session = st.session(auth.substring(6).trim());
          }
          Object res = r.handler().handle(q);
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
    JsonObject c = st.settings("configuration").deepCopy();
    if (maintenance != null) c.addProperty("enable_maintenance", maintenance);
    if (forceUpdate != null) c.addProperty("enable_force_update", forceUpdate);
    // The app opens "/store-locator" in-app, by that exact path; the other links are web pages.
    for (JsonObject link : J.objs(c, "staticLinks")) if (!"/store-locator".equals(J.s(link, "link"))) link.addProperty("link", st.abs(J.s(link, "link")));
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

// Stands in for the app's backend: the seed data and all in-memory state (sessions, users, stock, counters).
package stub.backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;

final class State {
  static final class Session {
    String token, refreshToken, type, userId, guestKey;
    Instant expiresAt;

    String owner() {
      return userId != null ? "u:" + userId : "g:" + guestKey;
    }

    boolean isUser() {
      return userId != null;
    }
  }

  Accounts accounts;
  Catalog catalog;
  Stores stores;
  Orders orders;
  Wishlists wishlists;
  Loyalty loyalty;

  final JsonObject data;
  final ZoneId zone;
  volatile Clock clock;
  volatile String baseUrl = "http://127.0.0.1/";
  long tokenTtlSeconds;

  final Map<String, Session> sessions = new HashMap<>();
  final Map<String, Session> refreshTokens = new HashMap<>();
  final Map<String, JsonObject> users = new LinkedHashMap<>();
  final Map<String, JsonObject> products = new LinkedHashMap<>();
  final Map<String, Integer> stock = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Integer> counters = new HashMap<>();

  State(Path dataFile) throws IOException {
    JsonElement root = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8));
    data = root.getAsJsonObject();
    zone = ZoneId.of(J.s(data, "timezone") == null ? "UTC" : J.s(data, "timezone"));
    clock = Clock.system(zone);
    tokenTtlSeconds = J.i(data, "tokenTtlSeconds", 3600);
    for (JsonObject p : J.objs(data, "products")) {
      String id = J.s(p, "id");
      products.put(id, p);
      stock.put(id, J.i(p, "stock", 0));
      JsonObject byStore = J.obj(p, "storeStock");
      if (byStore != null) byStore.keySet().forEach(s -> stock.put(id + "@" + s, byStore.get(s).getAsInt()));
    }
    for (JsonObject u : J.objs(data, "users")) addUser(u.deepCopy());
  }

  JsonObject settings(String key) {
    JsonObject o = J.obj(data, key);
    return o == null ? new JsonObject() : o;
  }

  /** Next value of a named counter, starting at data.json "counters" or 1. */
  synchronized int next(String name) {
    int v = counters.getOrDefault(name, J.i(settings("counters"), name, 1));
    counters.put(name, v + 1);
    return v;
  }

  String randomToken() {
    byte[] b = new byte[18];
    random.nextBytes(b);
    return hex(b);
  }

  /** A token made from [s]: the same in each run that takes the same steps, so a user can follow what was sent. */
  static String stableToken(String s) {
    return hex(Arrays.copyOf(sha256(s), 18));
  }

  static byte[] sha256(String s) {
    try {
      return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hex(byte[] b) {
    StringBuilder sb = new StringBuilder();
    for (byte x : b) sb.append(String.format("%02x", x));
    return sb.toString();
  }

  ZonedDateTime now() {
    return ZonedDateTime.now(clock);
  }

  String nowText() {
    return now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
  }

  /** Now as the app reads the backend's order and transaction times: UTC, "yyyy-MM-dd'T'HH:mm'Z'". */
  String stamp() {
    return now().withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'"));
  }

  /** Sends a message outside the app (e-mail, SMS): printed as one line on the output, where a user of the start command reads it. */
  void send(String medium, String to, String text) {
    System.out.println("backend stand-in: " + medium + " to " + to + ": " + text);
  }

  /** Makes a relative link ("/x" or "x") absolute on this server; absolute links are kept. */
  String abs(String link) {
    if (link == null || link.isEmpty() || link.contains("://")) return link;
    return baseUrl + (link.startsWith("/") ? link.substring(1) : link);
  }

  // --- users ---

  JsonObject addUser(JsonObject u) {
    if (J.s(u, "id") == null) u.addProperty("id", "U" + next("user"));
    u.addProperty("email", J.s(u, "email").toLowerCase());
    users.put(J.s(u, "id"), u);
    return u;
  }

  JsonObject userByEmail(String email) {
    if (email == null) return null;
    for (JsonObject u : users.values()) if (email.equalsIgnoreCase(J.s(u, "email"))) return u;
    return null;
  }

  JsonObject user(Session s) {
    return s == null || s.userId == null ? null : users.get(s.userId);
  }

  // --- sessions ---

  Session newSession(String type, String userId, String guestKey) {
    Session s = new Session();
    s.token = randomToken();
    s.refreshToken = randomToken();
    s.type = type;
    s.userId = userId;
    s.guestKey = guestKey != null ? guestKey : s.token.substring(0, 12);
    s.expiresAt = Instant.now(clock).plusSeconds(tokenTtlSeconds);
    sessions.put(s.token, s);
    refreshTokens.put(s.refreshToken, s);
    return s;
  }

  /** The live session for a bearer token, or null when unknown or expired. */
  Session session(String token) {
    Session s = token == null ? null : sessions.get(token);
    if (s == null) return null;
    if (!Instant.now(clock).isBefore(s.expiresAt)) {
      sessions.remove(token);
      return null;
    }
    return s;
  }

  // --- stock, per product with optional per-store figures ---

  int stockOf(String productId, String storeId) {
    Integer v = storeId == null ? null : stock.get(productId + "@" + storeId);
    return v != null ? v : stock.getOrDefault(productId, 0);
  }

  void takeStock(String productId, String storeId, int qty) {
    String key = storeId != null && stock.containsKey(productId + "@" + storeId) ? productId + "@" + storeId : productId;
    stock.put(key, Math.max(0, stock.getOrDefault(key, 0) - qty));
  }
}

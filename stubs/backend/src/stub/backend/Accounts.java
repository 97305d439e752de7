// Stands in for the app's backend: sign-in (guest, user, social sessions) and the customer account.
package stub.backend;

import com.google.gson.*;
import java.time.*;
import java.util.*;
import stub.backend.Http.*;

final class Accounts {
  private final State st;
  private final Map<String, String> resetTokens = new HashMap<>();
  private final Map<String, Instant> resetExpiry = new HashMap<>();
  String lastResetToken;

  Accounts(State st) {
    this.st = st;
  }

  void register(BackendServer r) {
    r.web("POST", "/auth/v3/token", Access.PUBLIC, this::token);
    r.web("DELETE", "/auth/v3/token", Access.SESSION, q -> {
      st.sessions.remove(q.session.token);
      st.refreshTokens.remove(q.session.refreshToken);
      return Raw.json(200, J.o("revoked", true));
    });
    r.web("POST", "/auth/v3/oAuth/register", Access.PUBLIC, q -> tokenJson(socialRegister(q.body(), q.session)));
    r.route("POST", "social/user", Access.SESSION, q -> {
      JsonObject b = q.body();
      JsonObject u = socialUser(J.s(b, "sessionType"), J.s(b, "externalIdentifier"));
      if (u == null) throw new ApiError("SOCIAL_USER_NOT_FOUND", "No account is linked to this social login");
      return J.s(u, "email");
    });
    r.route("POST", "users/register", Access.SESSION, q -> registerUser(q.body()));
    r.route("GET", "users/profile", Access.USER, q -> overview(st.user(q.session)));
    r.route("PUT", "users/profile", Access.USER, q -> updateProfile(st.user(q.session), q.body()));
    r.route("PUT", "users/password", Access.USER, q -> {
      JsonObject u = st.user(q.session), b = q.body();
      if (!String.valueOf(J.s(u, "password")).equals(J.s(b, "currentPassword", "oldPassword", "current")))
        throw new ApiError("INVALID_CURRENT_PASSWORD", "Your current password is not correct");
      String pw = J.s(b, "newPassword", "new");
      if (pw != null && pw.equals(J.s(u, "password"))) throw new ApiError("SAME_PASSWORD", "Choose a password you have not used");
      u.addProperty("password", checkPassword(pw));
      return true;
    });
    r.route("PUT", "users/preferences", Access.USER, q -> {
      JsonObject u = st.user(q.session), b = q.body();
      Boolean email = J.b(b, "enableEmail", "enableEmails", "receiveEmailNotifications");
      Boolean sms = J.b(b, "enableSms", "enableSMS", "receiveSMSNotifications");
      if (email != null) u.addProperty("receiveEmailNotifications", email);
      if (sms != null) u.addProperty("receiveSMSNotifications", sms);
      return true;
    });
    r.route("POST", "users/password/forgot", Access.SESSION, q -> {
      JsonObject u = st.userByEmail(J.s(q.body(), "email"));
      if (u != null) {
        lastResetToken = State.stableToken("reset:" + J.s(u, "email") + ":" + st.next("reset"));
        resetTokens.put(lastResetToken, J.s(u, "id"));
        resetExpiry.put(lastResetToken, Instant.now(st.clock).plusSeconds(3600));
        st.send("e-mail", J.s(u, "email"), "reset link " + resetLink(lastResetToken));
      }
      return true;
    });
    r.route("POST", "users/password/reset", Access.SESSION, q -> {
      JsonObject b = q.body();
      String token = J.s(b, "token"), userId = resetTokens.get(token);
      if (userId == null || !Instant.now(st.clock).isBefore(resetExpiry.get(token)))
        throw new ApiError("INVALID_RESET_TOKEN", "This reset link has expired or was already used");
      String pw = checkPassword(J.s(b, "password"));
      resetTokens.remove(token);
      st.users.get(userId).addProperty("password", pw);
      st.sessions.values().removeIf(x -> userId.equals(x.userId));
      return true;
    });
    r.route("GET", "users/addresses", Access.USER, q -> addresses(st.user(q.session)));
    r.route("POST", "users/addresses", Access.USER, q -> saveAddress(st.user(q.session), null, q.body()));
    r.route("PUT", "users/addresses/([^/]+)", Access.USER, q -> saveAddress(st.user(q.session), q.p(1), q.body()));
    r.route("DELETE", "users/addresses/([^/]+)", Access.USER, q -> {
      JsonObject u = st.user(q.session);
      JsonObject a = address(u, q.p(1));
      u.getAsJsonArray("addresses").remove(a);
      if (J.b(a, "prefferred", false) && !J.objs(u, "addresses").isEmpty()) J.objs(u, "addresses").get(0).addProperty("prefferred", true);
      return addresses(u);
    });
    r.route("GET", "users/cards", Access.USER, q -> {
      JsonArray out = new JsonArray();
      for (JsonObject c : J.objs(st.user(q.session), "cards")) {
        JsonObject v = c.deepCopy();
        v.remove("token");
        out.add(v);
      }
      return out;
    });
    r.route("DELETE", "users/cards/([^/]+)", Access.USER, q -> {
      JsonObject u = st.user(q.session), c = Orders.card(u, q.p(1));
      if (c == null) throw new ApiError("CARD_NOT_FOUND", "Saved card not found");
      u.getAsJsonArray("cards").remove(c);
      return q.p(1);
    });
    r.route("POST", "users/cards/signed-data", Access.USER, q ->
        st.orders.signed("token", q.session.owner(), null, 0, J.s(q.body(), "cardHolderName"), null, true));
  }

  /** The password-reset link e-mailed with the token: on the site's host, the form a customer's mail carries. */
  String resetLink(String token) {
    return "https://www.shop.example/password-reset?token=" + token;
  }

  // --- profile ---

  private static String checkPassword(String pw) {
    if (pw == null || pw.length() < 8 || pw.length() > 30 || !pw.matches(".*[A-Za-z].*") || !pw.matches(".*\\d.*"))
      throw new ApiError("INVALID_PASSWORD", "Use 8 to 30 characters with letters and numbers");
    return pw;
  }

  private void checkMobile(JsonObject mobile, JsonObject self) {
    if (mobile == null || J.s(mobile, "number") == null || !J.s(mobile, "number").matches("\\d{6,12}"))
      throw new ApiError("INVALID_MOBILE", "Please enter a valid mobile number");
    for (JsonObject u : st.users.values())
      if (u != self && J.s(mobile, "number").equals(J.s(J.obj(u, "mobile"), "number")))
        throw new ApiError("USER_ALREADY_EXIST_WITH_MOBILE", "An account with this mobile number already exists");
  }

  private boolean registerUser(JsonObject b) {
    String email = J.s(b, "email");
    if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("INVALID_EMAIL", "Please enter a valid e-mail");
    if (st.userByEmail(email) != null) throw new ApiError("USER_EMAIL_EXISTS", "An account with this e-mail already exists");
    if (J.s(b, "firstName") == null || J.s(b, "lastName") == null) throw new ApiError("INVALID_NAME", "First and last name are required");
    JsonObject mobile = Stores.phone(J.obj(b, "mobile"));
    checkMobile(mobile, null);
    st.addUser(J.o("email", email, "password", checkPassword(J.s(b, "password")), "firstName", J.s(b, "firstName"),
        "lastName", J.s(b, "lastName"), "mobile", mobile, "salutation", J.s(b, "salutation"), "dateOfBirth", J.s(b, "dateOfBirth"),
        "gender", J.s(b, "gender"), "nationality", J.s(b, "nationality"),
        "receiveEmailNotifications", J.b(b, "enableEmail", false), "receiveSMSNotifications", J.b(b, "enableSMS", false)));
    return true;
  }

  private JsonObject overview(JsonObject u) {
    JsonObject m = J.obj(u, "loyalty");
    return J.o("dateOfBirth", J.s(u, "dateOfBirth"), "email", J.s(u, "email"), "firstName", J.s(u, "firstName"),
        "lastName", J.s(u, "lastName"), "gender", J.s(u, "gender"), "loyaltyLinked", m != null && J.b(m, "validated", false),
        "mobileNumber", J.obj(u, "mobile"), "receiveEmailNotifications", J.b(u, "receiveEmailNotifications", false),
        "receiveSMSNotifications", J.b(u, "receiveSMSNotifications", false), "title", J.s(u, "salutation"),
        "points", m == null ? null : String.valueOf(J.i(m, "points", 0)), "nationality", J.s(u, "nationality"),
        "externalIdentifier", m == null ? null : J.s(m, "externalId"), "userId", J.s(u, "id"));
  }

  private JsonObject updateProfile(JsonObject u, JsonObject b) {
    JsonObject mobile = Stores.phone(J.obj(b, "mobile"));
    if (mobile != null) {
      checkMobile(mobile, u);
      u.add("mobile", mobile);
    }
    for (String k : new String[]{"firstName", "lastName"}) if (J.s(b, k) != null && !J.s(b, k).isBlank()) u.addProperty(k, J.s(b, k));
    String gender = J.s(b, "gender");
    if (gender != null && !gender.equals("Male") && !gender.equals("Female")) throw new ApiError("INVALID_GENDER", "Gender must be Male or Female");
    for (String k : new String[]{"salutation", "dateOfBirth", "gender", "nationality"}) if (b.has(k)) u.add(k, b.get(k));
    return J.o("dateOfBirth", J.s(u, "dateOfBirth"), "email", J.s(u, "email"), "firstName", J.s(u, "firstName"),
        "gender", J.s(u, "gender"), "lastName", J.s(u, "lastName"), "mobile", J.obj(u, "mobile"),
        "salutation", J.s(u, "salutation") == null ? "" : J.s(u, "salutation"), "nationality", J.s(u, "nationality"));
  }

  // --- address book ---

  private JsonArray addresses(JsonObject u) {
    JsonArray out = new JsonArray();
    for (JsonObject a : J.objs(u, "addresses")) out.add(st.stores.addressJson(a));
    return out;
  }

  private JsonObject address(JsonObject u, String id) {
    for (JsonObject a : J.objs(u, "addresses")) if (J.s(a, "id").equals(id)) return a;
    throw new ApiError("ADDRESS_NOT_FOUND", "Address not found");
  }

  private JsonArray saveAddress(JsonObject u, String id, JsonObject b) {
    if (!u.has("addresses")) u.add("addresses", new JsonArray());
    JsonArray list = u.getAsJsonArray("addresses");
    JsonObject a = st.stores.storedAddress(b, id != null ? id : "A" + st.next("address"));
    if (id != null) list.set(indexOf(list, address(u, id)), a);
    else list.add(a);
    if (list.size() == 1) a.addProperty("prefferred", true);
    if (J.b(a, "prefferred", false)) for (JsonObject o : J.objs(u, "addresses")) if (o != a) o.addProperty("prefferred", false);
    return addresses(u);
  }

  private static int indexOf(JsonArray list, JsonElement e) {
    for (int i = 0; i < list.size(); i++) if (list.get(i) == e) return i;
    return -1;
  }

  // --- sessions ---

  private Raw token(Req q) {
    JsonObject b = q.body();
    String user = J.s(b, "username"), grant = J.s(b, "grant_type");
    if (grant == null) grant = user == null ? "guest" : "password";
    State.Session s;
    switch (grant) {
      case "guest":
        s = st.newSession("GUEST", null, null);
        break;
      case "password": {
        JsonObject u = st.userByEmail(user);
        if (u == null || J.s(u, "password") == null || !J.s(u, "password").equals(J.s(b, "password")))
          return oauthError("invalid_grant", "Wrong e-mail or password", "INVALID_CREDENTIALS");
        s = signIn(u, "USER", q.session);
        break;
      }
      case "social": {
        String type = J.s(b, "session_type", "sessionType");
        JsonObject u = socialUser(type, J.s(b, "external_identifier", "externalIdentifier"));
        if (u == null || (user != null && !user.equalsIgnoreCase(J.s(u, "email"))))
          return oauthError("invalid_grant", "No account is linked to this social login", "SOCIAL_USER_NOT_FOUND");
        s = signIn(u, type.toUpperCase(), q.session);
        break;
      }
      case "refresh_token": {
        State.Session old = st.refreshTokens.remove(J.s(b, "refresh_token"));
        if (old == null) return oauthError("invalid_grant", "Unknown refresh token", "INVALID_REFRESH_TOKEN");
        st.sessions.remove(old.token);
        s = st.newSession(old.type, old.userId, old.guestKey);
        break;
      }
      default:
        return oauthError("unsupported_grant_type", grant, "UNSUPPORTED_GRANT");
    }
    return tokenJson(s);
  }

  private static Raw oauthError(String error, String description, String code) {
    return Raw.json(400, J.o("error", error, "error_description", description, "errorCode", code));
  }

  private Raw tokenJson(State.Session s) {
    JsonObject u = st.user(s);
    return Raw.json(200, J.o("access_token", s.token, "token_type", "Bearer", "expires_in", st.tokenTtlSeconds,
        "refresh_token", s.refreshToken, "session_type", s.type, "user_id", s.userId, "username", u == null ? null : J.s(u, "email")));
  }

  /** Opens a user session; a guest's bag and wishlist (from the caller's current token) move to the user. */
  State.Session signIn(JsonObject u, String type, State.Session previous) {
    State.Session s = st.newSession(type, J.s(u, "id"), null);
    if (previous != null && !previous.isUser()) mergeGuest(previous.owner(), s.owner());
    return s;
  }

  void mergeGuest(String guestOwner, String userOwner) {
    st.orders.merge(guestOwner, userOwner);
    st.wishlists.merge(guestOwner, userOwner);
  }

  JsonObject socialUser(String type, String externalId) {
    if (type == null || externalId == null) return null;
    for (JsonObject u : st.users.values())
      if (externalId.equals(J.s(J.obj(u, "social"), type.toUpperCase()))) return u;
    return null;
  }

  /** Links a social identity to the account with its e-mail (creating one if needed) and opens its session. */
  State.Session socialRegister(JsonObject b, State.Session previous) {
    String type = J.s(b, "sessionType", "session_type"), ext = J.s(b, "externalIdentifier", "external_identifier");
    if (type == null || ext == null || !(type.equalsIgnoreCase("FACEBOOK") || type.equalsIgnoreCase("GOOGLE")))
      throw new ApiError(400, "INVALID_SOCIAL_LOGIN", "sessionType FACEBOOK or GOOGLE and externalIdentifier are required");
    type = type.toUpperCase();
    JsonObject u = socialUser(type, ext);
    if (u == null) {
      String email = J.s(b, "email");
      if (email == null || !email.contains("@")) throw new ApiError(400, "EMAIL_REQUIRED", "A valid e-mail is required");
      u = st.userByEmail(email);
      if (u == null) {
        u = st.addUser(J.o("email", email, "firstName", J.s(b, "firstName"), "lastName", J.s(b, "lastName"),
            "mobile", J.obj(b, "mobile"), "receiveEmailNotifications", false, "receiveSMSNotifications", false));
      }
      if (J.obj(u, "social") == null) u.add("social", new JsonObject());
      J.obj(u, "social").addProperty(type, ext);
    }
    return signIn(u, type, previous);
  }
}

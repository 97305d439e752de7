// Stands in for the app's backend: rewards membership, SMS one-time passwords, transactions and in-store redemption.
package stub.backend;

import com.google.gson.*;
import java.time.*;
import stub.backend.Http.*;

final class Loyalty {
  private static final class Otp {
    String code, userId;
    Instant expires;
    int attempts;
  }

  private final State st;
  private Otp pending;
  String lastOtp;

  Loyalty(State st) {
    this.st = st;
  }

  private JsonObject settings() {
    return st.settings("loyalty");
  }

  void register(BackendServer r) {
    r.route("GET", "loyalty/user", Access.USER, q -> {
      JsonObject u = st.user(q.session), m = member(u);
      String mobile = J.s(J.obj(u, "mobile"), "dialCode") == null ? J.s(J.obj(u, "mobile"), "number")
          : J.s(J.obj(u, "mobile"), "dialCode") + J.s(J.obj(u, "mobile"), "number");
      int points = J.i(m, "points", 0), pending = J.i(m, "pendingPoints", 0);
      return J.o("barcodeUrl", st.abs("/images/placeholder.png?barcode=" + J.s(m, "externalId")), "email", J.s(u, "email"),
          "mobile", mobile, "points", String.valueOf(points), "pendingPoints", String.valueOf(pending),
          "totalPoints", String.valueOf(points + pending), "externalId", J.s(m, "externalId"), "validated", J.b(m, "validated", false));
    });
    r.route("GET", "loyalty/transactions", Access.USER, q -> {
      JsonArray out = new JsonArray();
      for (JsonElement t : J.list(member(st.user(q.session)), "transactions")) out.add(t);
      JsonArray newest = new JsonArray();
      for (int i = out.size() - 1; i >= 0; i--) newest.add(out.get(i));
      return newest;
    });
    r.route("POST", "loyalty/otp", Access.USER, q -> sendOtp(st.user(q.session)));
    r.route("POST", "loyalty/otp/verify", Access.USER, q -> {
      String code = q.q("otp") != null ? q.q("otp") : q.json().isJsonPrimitive() ? q.json().getAsString() : J.s(q.json(), "otp", "otpInput", "code");
      return verify(st.user(q.session), code);
    });
    r.route("POST", "loyalty/redemption", Access.USER, q -> redeem(st.user(q.session), q.body()));
  }

  private JsonObject member(JsonObject u) {
    JsonObject m = J.obj(u, "loyalty");
    if (m == null) throw new ApiError("LOYALTY_CUSTOMER_NOT_FOUND", "You are not a rewards member yet");
    return m;
  }

  /** Issues a one-time password for the profile's mobile: derived from the seed, the mobile and a counter. */
  private JsonObject sendOtp(JsonObject u) {
    JsonObject mobile = J.obj(u, "mobile");
    if (mobile == null || J.s(mobile, "number") == null) throw new ApiError("FAILED_TO_GENERATE_OTP", "Add a mobile number to your profile first");
    String number = J.s(mobile, "dialCode") + J.s(mobile, "number");
    Otp o = new Otp();
    o.code = sixDigits(J.s(settings(), "otpSeed") + ":" + number + ":" + st.next("otp"));
    o.userId = J.s(u, "id");
    o.expires = Instant.now(st.clock).plusSeconds(J.i(settings(), "otpTtlSeconds", 300));
    pending = o;
    lastOtp = o.code;
    st.send("SMS", number, "code " + o.code);
    String masked = number.length() > 4 ? number.substring(0, number.length() - 4).replaceAll("\\d", "*") + number.substring(number.length() - 4) : number;
    return J.o("success", true, "message", "A code was sent to " + masked);
  }

  private static String sixDigits(String s) {
    byte[] h = State.sha256(s);
    int v = ((h[0] & 0x7f) << 24) | ((h[1] & 0xff) << 16) | ((h[2] & 0xff) << 8) | (h[3] & 0xff);
    return String.format("%06d", v % 1000000);
  }

  /** A right code enrols (or validates) the member, or else authorises one in-store redemption. */
  private JsonObject verify(JsonObject u, String code) {
    Otp o = pending;
    if (o == null || !o.userId.equals(J.s(u, "id")) || !Instant.now(st.clock).isBefore(o.expires) || o.attempts >= 5)
      throw new ApiError("OTP_VALIDATION_FAILED", "The code has expired; please request a new one");
    if (!o.code.equals(code)) {
      o.attempts++;
      throw new ApiError("OTP_VALIDATION_FAILED", "The code is not correct");
    }
    pending = null;
    JsonObject m = J.obj(u, "loyalty");
    if (m == null || !J.b(m, "validated", false)) {
      if (m == null) {
        m = J.o("externalId", "LY" + st.next("member"), "points", J.i(settings(), "welcomePoints", 0), "pendingPoints", 0,
            "transactions", new JsonArray());
        u.add("loyalty", m);
      }
      m.addProperty("validated", true);
      return J.o("success", true, "message", "Welcome to rewards");
    }
    m.addProperty("redeemUntil", Instant.now(st.clock).plusSeconds(600).toString());
    return J.o("success", true, "message", "Code verified");
  }

  private JsonObject redeem(JsonObject u, JsonObject b) {
    JsonObject m = member(u);
    String until = J.s(m, "redeemUntil");
    if (until == null || !Instant.now(st.clock).isBefore(Instant.parse(until))) throw new ApiError("OTP_VALIDATION_FAILED", "Verify the code sent to your mobile first");
    int points;
    try {
      points = (int) Math.floor(Double.parseDouble(J.s(b, "pointsRedeemed")));
    } catch (RuntimeException e) {
      throw new ApiError("INVALID_POINTS", "Points must be a number");
    }
    if (points < J.i(settings(), "minRedeemPoints", 1)) throw new ApiError("INVALID_POINTS", "Too few points");
    if (points > J.i(m, "points", 0)) throw new ApiError("INSUFFICIENT_POINTS", "You have " + J.i(m, "points", 0) + " points");
    JsonObject store = st.stores.store(J.s(b, "storeId"));
    if (store == null) throw new ApiError("STORE_NOT_FOUND", "Unknown store");
    m.addProperty("points", J.i(m, "points", 0) - points);
    m.remove("redeemUntil");
    double value = points * J.d(st.settings("configuration"), "loyaltyBurnRatio", 1);
    if (!m.has("transactions")) m.add("transactions", new JsonArray());
    m.getAsJsonArray("transactions").add(J.o("amount", String.format("%.2f", value), "billingTime", st.stamp(),
        "pointsIssued", String.valueOf(-points), "store", J.s(store, "name"), "orderNo", ""));
    return J.o("redemptionId", "R" + st.next("redemption"));
  }
}

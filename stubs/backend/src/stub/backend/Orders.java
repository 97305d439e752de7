// Stands in for the app's backend: basket, checkout, delivery slots, payments, the card gateway and order history.
package stub.backend;

import com.google.gson.*;
import java.nio.charset.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.*;
import stub.backend.Http.*;

final class Orders {
  private static final class Line {
    String productId, sku;
    int qty, seq;
  }

  private static final class Basket {
    String id, storeId;
    final List<Line> lines = new ArrayList<>();
    int nextSeq = 1;
    final List<String> coupons = new ArrayList<>();
    String fulfilment, shippingMethod, areaCode, cncStore, slotDate, slotStart, slotEnd, paymentMethod;
    JsonObject address;
    int points;
    List<String> initiated;
    final List<JsonObject> removed = new ArrayList<>();
  }

  /** Money figures of a basket, computed on every read. */
  private static final class Totals {
    double sub, items, coupon, fee, extra, total, loyalty, balance;
    boolean freeDelivery;
    final JsonArray applied = new JsonArray();
    final Set<String> errors = new LinkedHashSet<>();
  }

  /** A card-gateway request signed for a basket payment or for saving a card. */
  private static final class Txn {
    String ref, kind, owner, cartId, cardId, holder, status;
    boolean saveCard;
    Map<String, String> signed;
  }

  private final State st;
  private final Map<String, Basket> baskets = new HashMap<>();
  private final List<JsonObject> placed = new ArrayList<>();
  private final Map<JsonObject, String> placedOwner = new HashMap<>();
  private final Map<String, Integer> bookings = new HashMap<>();
  private final Map<String, Txn> txns = new HashMap<>();

  Orders(State st) {
    this.st = st;
    // A user's "pastOrders": N seeds N completed home-delivery orders of the first product (history paging).
    for (JsonObject u : J.objs(st.data, "users"))
      for (int i = 0; i < J.i(u, "pastOrders", 0); i++) {
        Basket b = new Basket();
        b.id = "PAST" + st.next("cart");
        b.fulfilment = "HD";
        Line l = new Line();
        l.productId = J.s(J.objs(st.data, "products").get(0), "id");
        l.sku = l.productId;
        l.qty = 1;
        l.seq = 1;
        b.lines.add(l);
        String owner = "u:" + J.s(u, "id");
        JsonObject o = view(b, sessionOf(owner));
        o.addProperty("orderNo", J.s(st.data, "orderPrefix") + st.next("order"));
        o.addProperty("orderDate", st.stamp());
        o.addProperty("status", "Completed");
        placed.add(o);
        placedOwner.put(o, owner);
      }
    // A user's "orders": orders as checkout leaves them: lines, HD to an address with a slot or CNC at a store, payment, invoice,
    // placed now or on their "orderDate".
    for (JsonObject u : J.objs(st.data, "users"))
      for (JsonObject s : J.objs(u, "orders")) {
        Basket b = new Basket();
        b.id = "PAST" + st.next("cart");
        for (JsonObject l : J.objs(s, "lines")) addLine(b, J.s(l, "productId"), Catalog.sku(st.catalog.product(J.s(l, "productId"))), J.i(l, "qty", 1));
        b.fulfilment = J.s(s, "fulfilment");
        b.shippingMethod = J.s(s, "fulfilment");
        b.paymentMethod = J.s(s, "payment");
        for (JsonObject a : J.objs(u, "addresses")) if (J.s(a, "id").equals(J.s(s, "addressId"))) b.address = st.stores.addressJson(a);
        if ("CNC".equals(b.fulfilment)) b.cncStore = b.storeId = J.s(s, "storeId");
        b.slotDate = J.s(s, "slotDate");
        b.slotStart = J.s(s, "slotStart");
        b.slotEnd = J.s(s, "slotEnd");
        String owner = "u:" + J.s(u, "id");
        JsonObject o = view(b, sessionOf(owner)), card = J.objs(u, "cards").isEmpty() ? null : J.objs(u, "cards").get(0);
        o.addProperty("orderNo", J.s(st.data, "orderPrefix") + st.next("order"));
        o.addProperty("orderDate", J.s(s, "orderDate") != null ? J.s(s, "orderDate") : st.stamp()); // a seeded date: before its slot
        o.addProperty("status", J.s(s, "status"));
        J.objs(o, "shipments").get(0).addProperty("invoiceUrl", st.abs(J.s(s, "invoiceUrl")));
        for (JsonObject p : J.objs(o, "payments"))
          if ("CreditCard".equals(J.s(p, "paymentMethod")) && card != null)
            p.add("paymentCard", J.o("cardType", J.s(card, "cardType"), "cardNumber", J.s(card, "maskedCardNumber"),
                "cardHolderName", J.s(card, "nameOnCard"), "expirationMonth", J.s(card, "expiryMonth"), "expirationYear", J.s(card, "expiryYear")));
        placed.add(o);
        placedOwner.put(o, owner);
      }
  }

  private JsonObject delivery() {
    return st.settings("delivery");
  }

  void register(BackendServer r) {
    r.route("GET", "orders/cart", Access.SESSION, q -> {
      Basket b = basket(q);
      if ("checkout".equalsIgnoreCase(q.q("mode"))) prune(b);
      return view(b, q.session);
    });
    r.route("POST", "orders/cart/item", Access.SESSION, q -> add(basket(q), q.body(), q.session));
    r.route("PATCH", "orders/cart/item/quantity", Access.SESSION, q -> setQuantity(basket(q), q.body(), q.session));
    r.route("DELETE", "orders/cart/item", Access.SESSION, q -> {
      Basket b = basket(q);
      b.lines.remove(line(b, q.body()));
      changed(b);
      return view(b, q.session);
    });
    r.route("POST", "orders/coupon", Access.SESSION, q -> coupon(basket(q), q.q("couponCode"), true, q.session));
    r.route("DELETE", "orders/coupon", Access.SESSION, q -> coupon(basket(q), q.q("couponCode"), false, q.session));
    r.route("POST", "orders/apply-loyalty/points/([^/]+)", Access.USER, q -> applyPoints(basket(q), q.p(1), q.session));
    r.route("PATCH", "orders/selected/payment-method", Access.SESSION, q -> {
      Basket b = basket(q);
      String m = q.q("paymentMethod");
      if (m == null || !(methods(b).contains(m) || m.equals("Loyalty"))) throw new ApiError("INVALID_PAYMENT_METHOD", "This payment method is not available");
      b.paymentMethod = m;
      b.initiated = null;
      return view(b, q.session);
    });
    r.route("PATCH", "orders/shipping-details", Access.SESSION, q -> shipping(basket(q), q.body(), q.session));
    r.route("GET", "shipments/payment-methods", Access.SESSION, q -> methods(basket(q)));
    r.route("GET", "shipments/delivery-slots", Access.SESSION, q -> slots());
    r.route("POST", "orders/initiate-payment", Access.USER, q -> initiate(basket(q), q));
    r.route("POST", "orders/cod/submit-order", Access.USER, q -> submit(basket(q), "COD", q.session));
    r.route("PUT", "orders/submission", Access.USER, q -> submit(basket(q), "Loyalty", q.session));
    r.route("POST", "orders/payment/signed-data", Access.USER, q -> paymentSignedData(basket(q), q.body(), q.session));
    r.route("GET", "orders/confirmed/([^/]+)", Access.USER, q -> confirmed(q.p(1), q.session));
    r.route("GET", "users/orders", Access.USER, q -> history(q));
    r.route("GET", "users/orders/([^/]+)", Access.USER, q -> {
      JsonObject o = find(q.p(1), q.session.owner());
      if (o == null) throw new ApiError("ORDER_NOT_FOUND", "Order not found");
      return o;
    });
    r.web("POST", "/gateway/pay", Access.PUBLIC, this::gateway);
  }

  // --- basket ---

  private Basket basket(Req q) {
    Basket b = baskets.computeIfAbsent(q.session.owner(), k -> {
      Basket n = new Basket();
      n.id = "CART" + st.next("cart");
      return n;
    });
    if (q.q("storeId") != null && !q.q("storeId").equals(b.storeId) && st.stores.store(q.q("storeId")) != null) b.storeId = q.q("storeId");
    return b;
  }

  int quantityInBasket(String owner, String productId) {
    Basket b = baskets.get(owner);
    if (b == null) return 0;
    return b.lines.stream().filter(l -> l.productId.equals(productId)).mapToInt(l -> l.qty).sum();
  }

  /** Moves a guest's basket lines into the user's basket when the guest signs in. */
  void merge(String guestOwner, String userOwner) {
    Basket g = baskets.remove(guestOwner);
    if (g == null || g.lines.isEmpty()) return;
    Basket u = baskets.get(userOwner);
    if (u == null) {
      baskets.put(userOwner, g);
      return;
    }
    for (Line l : g.lines) addLine(u, l.productId, l.sku, l.qty);
    changed(u);
  }

  private static void changed(Basket b) {
    b.initiated = null;
  }

  private Line line(Basket b, JsonObject item) {
    int seq = J.i(item, "seqNumber", -1);
    for (Line l : b.lines) if (seq > 0 && l.seq == seq) return l;
    for (Line l : b.lines)
      if (l.productId.equals(J.s(item, "productId")) && (J.s(item, "skuId") == null || l.sku.equals(J.s(item, "skuId")))) return l;
    throw new ApiError("ITEM_NOT_IN_BASKET", "This item is not in your basket");
  }

  private void checkQuantity(Basket b, JsonObject p, int qty) {
    int max = J.i(delivery(), "maxQtyPerLine", 99), stock = st.stockOf(J.s(p, "id"), b.storeId);
    if (stock <= 0) throw new ApiError("PRODUCTS_OOS", J.s(p, "name") + " is out of stock");
    if (qty > stock) throw new ApiError("INSUFFICIENT_STOCK", "Only " + stock + " of " + J.s(p, "name") + " left");
    if (qty > max) throw new ApiError("MAX_QUANTITY_EXCEEDED", "You can buy at most " + max + " of one item");
  }

  private Line addLine(Basket b, String productId, String sku, int qty) {
    for (Line l : b.lines)
      if (l.productId.equals(productId) && l.sku.equals(sku)) {
        l.qty += qty;
        return l;
      }
    Line l = new Line();
    l.productId = productId;
    l.sku = sku;
    l.qty = qty;
    l.seq = b.nextSeq++;
    b.lines.add(l);
    return l;
  }

  private JsonObject add(Basket b, JsonObject item, State.Session s) {
    JsonObject p = st.catalog.product(J.s(item, "productId"));
    String storeId = J.s(item, "storeId");
    if (storeId != null && st.stores.store(storeId) != null) b.storeId = storeId;
    int qty = Math.max(1, J.i(item, "quantity", 1));
    checkQuantity(b, p, quantityInBasket(s.owner(), J.s(p, "id")) + qty);
    addLine(b, J.s(p, "id"), Catalog.sku(p), qty);
    changed(b);
    return view(b, s);
  }

  private JsonObject setQuantity(Basket b, JsonObject item, State.Session s) {
    Line l = line(b, item);
    int qty = J.i(item, "quantity", l.qty);
    if (qty <= 0) b.lines.remove(l);
    else {
      checkQuantity(b, st.catalog.product(l.productId), qty);
      l.qty = qty;
    }
    changed(b);
    return view(b, s);
  }

  /** Checkout read: lines with no stock in the basket's store are taken out and reported once. */
  private void prune(Basket b) {
    for (Line l : new ArrayList<>(b.lines)) {
      if (st.stockOf(l.productId, b.storeId) > 0) continue;
      JsonObject p = st.catalog.product(l.productId);
      b.removed.add(J.o("productId", l.productId, "skuId", l.sku, "name", J.s(p, "name"), "imageUrl", st.abs("/images/placeholder.png?p=" + l.productId),
          "errorCode", st.stockOf(l.productId, null) > 0 ? "PRODUCTS_OOS_IN_AREA" : "PRODUCTS_OOS", "quantity", l.qty, "seqNumber", l.seq));
      b.lines.remove(l);
      changed(b);
    }
  }

  // --- prices ---

  private JsonObject couponDef(String code) {
    for (JsonObject c : J.objs(st.data, "coupons")) if (J.s(c, "code").equalsIgnoreCase(String.valueOf(code))) return c;
    return null;
  }

  /** Why the coupon cannot be used on these item totals, or null when it can. */
  private String couponProblem(JsonObject c, double items, JsonObject user) {
    if (c == null) return "This coupon code is not valid";
    String today = st.now().toLocalDate().toString();
    if (J.s(c, "to") != null && today.compareTo(J.s(c, "to")) > 0) return "This coupon has expired";
    if (J.s(c, "from") != null && today.compareTo(J.s(c, "from")) < 0) return "This coupon is not active yet";
    if (items < J.d(c, "minSubtotal", 0)) return String.format("Spend %s %.2f to use this coupon", J.s(st.data, "currency"), J.d(c, "minSubtotal", 0));
    if (J.b(c, "oncePerUser", false)) {
      if (user == null) return "Please sign in to use this coupon";
      if (J.strs(user, "usedCoupons").contains(J.s(c, "code"))) return "You have already used this coupon";
    }
    return null;
  }

  private Totals totals(Basket b, JsonObject user) {
    Totals t = new Totals();
    for (Line l : b.lines) {
      JsonObject p = st.catalog.product(l.productId);
      t.sub += st.catalog.salePrice(p) * l.qty;
      t.items += st.catalog.unitPrice(p) * l.qty;
      int stock = st.stockOf(l.productId, b.storeId);
      if (stock <= 0 && st.stockOf(l.productId, null) > 0) t.errors.add("PRODUCTS_OOS_IN_AREA");
      else if (l.qty > stock) t.errors.add("PRODUCTS_OOS");
    }
    t.sub = J.money(t.sub);
    t.items = J.money(t.items);
    // A coupon that no longer qualifies (basket changed, expired) drops off the basket.
    b.coupons.removeIf(code -> couponProblem(couponDef(code), t.items, user) != null);
    for (String code : b.coupons) {
      JsonObject c = couponDef(code);
      double v = J.d(c, "value", 0), off = 0;
      if ("percent".equals(J.s(c, "type"))) off = J.money(t.items * v / 100);
      else if ("amount".equals(J.s(c, "type"))) off = Math.min(v, t.items - t.coupon);
      else t.freeDelivery = true;
      t.coupon += off;
      t.applied.add(J.o("couponCode", J.s(c, "code"), "promotionTitle", J.s(c, "title"), "discountAmount", J.money(off),
          "discountPercentage", "percent".equals(J.s(c, "type")) ? v : 0.0));
    }
    t.coupon = J.money(t.coupon);
    double goods = t.items - t.coupon;
    if (b.lines.isEmpty()) {
      t.fee = 0;
    } else if ("CNC".equals(b.fulfilment)) {
      t.fee = J.d(delivery(), "cncFee", 0);
    } else {
      t.fee = t.freeDelivery || goods >= J.d(delivery(), "freeThreshold", Double.MAX_VALUE) ? 0 : J.d(delivery(), "fee", 0);
      JsonObject area = b.areaCode == null ? null : st.stores.area(b.areaCode);
      t.extra = area == null ? 0 : J.d(area, "extra", 0);
    }
    t.total = J.money(goods + t.fee + t.extra);
    t.loyalty = J.obj(user, "loyalty") == null ? 0 : Math.min(J.money(b.points * J.d(st.settings("configuration"), "loyaltyBurnRatio", 1)), t.total);
    t.balance = J.money(t.total - t.loyalty);
    return t;
  }

  /** The basket as OrderResponse JSON. */
  private JsonObject view(Basket b, State.Session s) {
    JsonObject user = st.user(s);
    Totals t = totals(b, user);
    JsonArray lines = new JsonArray();
    Map<String, Double> promos = new LinkedHashMap<>();
    for (Line l : b.lines) {
      JsonObject p = st.catalog.product(l.productId);
      JsonObject j = st.catalog.productJson(p, b.storeId, s.owner());
      JsonObject price = st.catalog.priceInfo(p, l.qty);
      for (JsonObject a : J.objs(price, "adjustments")) promos.merge(J.s(a, "adjustmentName"), J.d(a, "grossPrice", 0), Double::sum);
      j.add("priceInfo", price);
      j.addProperty("quantity", l.qty);
      j.addProperty("seqNumber", l.seq);
      j.addProperty("skuId", l.sku);
      j.addProperty("itemName", J.s(p, "name"));
      j.addProperty("itemImageUrl", J.s(j, "media"));
      lines.add(j);
    }
    JsonArray adjustments = new JsonArray();
    promos.forEach((name, v) -> adjustments.add(J.o("adjustmentName", name, "grossPrice", J.money(v))));
    for (JsonElement c : t.applied)
      adjustments.add(J.o("adjustmentName", J.s(c, "promotionTitle"), "grossPrice", -J.d(c, "discountAmount", 0)));
    double vat = J.d(delivery(), "vatPercent", 0), tax = J.money(t.total * vat / (100 + vat));
    double threshold = J.d(delivery(), "freeThreshold", 0), goods = t.items - t.coupon;
    JsonArray closeness = new JsonArray();
    if (!b.lines.isEmpty() && !"CNC".equals(b.fulfilment) && threshold > 0)
      closeness.add(J.o("message", t.fee == 0 ? "You have free delivery" : String.format("Spend %s %.2f more for free delivery", J.s(st.data, "currency"), threshold - goods),
          "percentageCompleted", t.fee == 0 ? 100.0 : J.money(Math.min(100, goods / threshold * 100))));
    JsonObject store = "CNC".equals(b.fulfilment) ? st.stores.store(b.cncStore) : null;
    JsonObject shipment = J.o("shipmentId", b.id + "-S1", "fulfilmentType", b.fulfilment, "shippingMethod", b.shippingMethod,
        "shippingAddress", b.address, "collectionCenter", store == null ? null : b.cncStore,
        "collectionCenterName", store == null ? null : J.s(store, "name"), "storeDetails", store == null ? null : st.stores.storeJson(b.cncStore),
        "priceInfo", J.o("grossPrice", J.money(t.fee + t.extra), "discountedShippingCharge", J.o("grossPrice", t.fee),
            "extraDeliveryChargeForArea", J.o("grossPrice", t.extra), "closenessQualifiers", closeness),
        "history", new JsonArray(), "invoiceUrl", null, "requestedDeliveryDate", b.slotDate,
        "deliverySlotStartTime", b.slotStart, "deliverySlotEndTime", b.slotEnd);
    JsonArray payments = new JsonArray();
    if (b.paymentMethod != null && !b.paymentMethod.equals("Loyalty"))
      payments.add(J.o("paymentMethod", b.paymentMethod, "loyalty", null, "paymentCard", null));
    if (b.points > 0)
      payments.add(J.o("paymentMethod", "Loyalty", "loyalty", J.o("pointsRedeemed", String.valueOf(b.points), "redeemedValue", String.valueOf(t.loyalty)), "paymentCard", null));
    JsonObject o = J.o("id", b.id, "orderNo", null, "orderDate", null, "status", "CART", "currency", J.s(st.data, "currency"),
        "guestOrder", user == null, "lineItems", lines, "shipments", J.arr(List.of(shipment)), "payments", payments,
        "priceInfo", J.o("discountedItemSubTotal", t.items, "subTotal", J.o("grossPrice", t.sub), "discountedSubTotal", J.money(goods),
            "discountedShippingCharge", J.o("grossPrice", t.fee), "extraDeliveryChargeForArea", J.o("grossPrice", t.extra),
            "tax", J.o("taxPercentage", vat, "amount", tax), "grossPrice", t.total, "netPrice", J.money(t.total - tax),
            "adjustments", adjustments, "currencyCode", J.s(st.data, "currency")),
        "balanceAmountForPayment", t.balance, "minAllowedCartAmount", J.d(delivery(), "minOrder", 0),
        "email", user == null ? null : J.s(user, "email"), "appliedCoupons", t.applied,
        "removedItems", J.arr(b.removed), "cartErrors", J.arr(t.errors));
    b.removed.clear();
    return o;
  }

  // --- coupons, loyalty points, payment method, shipping ---

  private JsonObject coupon(Basket b, String code, boolean apply, State.Session s) {
    if (code == null) throw new ApiError("COUPON_REQUIRED", "Please enter a coupon code");
    JsonObject c = couponDef(code);
    String problem = null;
    if (apply) {
      problem = couponProblem(c, totals(b, st.user(s)).items, st.user(s));
      if (problem == null && !b.coupons.contains(J.s(c, "code"))) b.coupons.add(J.s(c, "code"));
    } else {
      b.coupons.removeIf(x -> x.equalsIgnoreCase(code));
    }
    changed(b);
    String msg = problem != null ? problem : apply ? "Coupon applied" : "Coupon removed";
    return J.o("order", view(b, s), "coupon", J.o("code", code, "success", problem == null, "message", msg));
  }

  private JsonObject applyPoints(Basket b, String value, State.Session s) {
    int points;
    try {
      points = (int) Math.floor(Double.parseDouble(value));
    } catch (NumberFormatException e) {
      throw new ApiError("INVALID_POINTS", "Points must be a number");
    }
    JsonObject member = J.obj(st.user(s), "loyalty");
    if (points > 0) {
      if (member == null || !J.b(member, "validated", false)) throw new ApiError("LOYALTY_CUSTOMER_NOT_FOUND", "Join the rewards programme to use points");
      if (points < J.i(st.settings("loyalty"), "minRedeemPoints", 1)) throw new ApiError("INVALID_POINTS", "Too few points");
      if (points > J.i(member, "points", 0)) throw new ApiError("INSUFFICIENT_POINTS", "You have " + J.i(member, "points", 0) + " points");
    }
    b.points = Math.max(0, points);
    double ratio = J.d(st.settings("configuration"), "loyaltyBurnRatio", 1);
    b.points = Math.min(b.points, (int) Math.ceil(totals(b, st.user(s)).total / ratio - 1e-9));
    changed(b);
    return view(b, s);
  }

  private List<String> methods(Basket b) {
    JsonObject c = st.settings("configuration");
    Set<String> out = new LinkedHashSet<>();
    if (!"CNC".equals(b.fulfilment)) out.addAll(J.strs(c, "availableHDPayments"));
    if (!"HD".equals(b.fulfilment)) out.addAll(J.strs(c, "availableCNCPayments"));
    return new ArrayList<>(out);
  }

  private JsonObject shipping(Basket b, JsonObject body, State.Session s) {
    JsonObject sh = J.objs(body, "shipment").isEmpty() ? body : J.objs(body, "shipment").get(0);
    String type = J.s(body, "fulfillmentType", "fulfilmentType");
    JsonObject user = st.user(s);
    JsonObject stored = null;
    if (J.s(sh, "addressId") != null) {
      for (JsonObject a : J.objs(user, "addresses")) if (J.s(a, "id").equals(J.s(sh, "addressId"))) stored = a;
      if (stored == null) throw new ApiError("ADDRESS_NOT_FOUND", "Address not found");
    } else if (J.obj(sh, "address") != null) {
      stored = st.stores.storedAddress(J.obj(sh, "address"), J.s(J.obj(sh, "address"), "id"));
    }
    if (stored != null && !"CNC".equals(type)) {
      JsonObject area = st.stores.area(J.s(stored, "area"));
      if (area == null || J.b(area, "restricted", false)) throw new ApiError("AREA_NOT_DELIVERABLE", "We do not deliver to this area");
      b.fulfilment = "HD";
      b.address = st.stores.addressJson(stored);
      b.areaCode = J.s(area, "code");
      b.storeId = J.s(area, "store");
      b.cncStore = null;
    } else if (J.s(sh, "storeId") != null && ("CNC".equals(type) || stored == null)) {
      JsonObject store = st.stores.store(J.s(sh, "storeId"));
      if (store == null || !J.b(store, "cnc", false)) throw new ApiError("STORE_NOT_AVAILABLE", "Click & Collect is not available at this store");
      JsonObject c = J.obj(sh, "contactDetails");
      b.fulfilment = "CNC";
      b.cncStore = J.s(store, "storeId");
      b.storeId = b.cncStore;
      b.areaCode = null;
      b.slotDate = b.slotStart = b.slotEnd = null;
      JsonObject phone = c == null ? null : Stores.phone(J.obj(c, "phone") != null ? J.obj(c, "phone") : J.obj(c, "mobile") != null ? J.obj(c, "mobile") : J.obj(c, "phoneNumber"));
      if (phone == null && c != null && J.s(c, "phoneNumber") != null) phone = J.o("dialCode", null, "number", J.s(c, "phoneNumber"));
      b.address = J.o("firstName", J.s(c, "firstName"), "lastName", J.s(c, "lastName"), "email", J.s(c, "email"),
          "telephone1", phone, "mobile", phone, "storeId", b.cncStore);
    } else if ("HD".equals(type) || "CNC".equals(type)) {
      b.fulfilment = type;
    }
    if (J.s(sh, "shippingMethod") != null) b.shippingMethod = J.s(sh, "shippingMethod");
    if (b.shippingMethod == null && b.fulfilment != null)
      b.shippingMethod = "CNC".equals(b.fulfilment) ? "CNC" : J.s(delivery(), "shippingMethod");
    if (J.s(sh, "requestedDeliveryDate") != null) {
      String date = J.s(sh, "requestedDeliveryDate"), start = J.s(sh, "deliverySlotStartTime");
      if (!slotOpen(date, start)) throw new ApiError("DELIVERY_SLOT_UNAVAILABLE", "This delivery slot is no longer available");
      b.slotDate = date;
      b.slotStart = start;
      b.slotEnd = J.s(sh, "deliverySlotEndTime");
    }
    changed(b);
    return view(b, s);
  }

  // --- delivery slots ---

  private JsonArray slots() {
    JsonObject d = delivery();
    ZonedDateTime now = st.now();
    JsonArray days = new JsonArray();
    for (int i = 0; i < J.i(d, "slotDays", 5); i++) {
      LocalDate date = now.toLocalDate().plusDays(i);
      String day = date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")); // the app reads a slot day as dd-MM-yyyy
      boolean closed = J.strs(d, "closedWeekdays").contains(date.getDayOfWeek().name()) || J.strs(d, "holidayDates").contains(date.toString());
      JsonArray slots = new JsonArray();
      String cutoffText = null;
      for (JsonObject t : J.objs(d, "slots")) {
        ZonedDateTime cutoff = date.atTime(LocalTime.parse(J.s(t, "start"))).atZone(st.zone).minusHours(J.i(d, "cutoffHours", 0));
        if (cutoffText == null) cutoffText = cutoff.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        boolean full = bookings.getOrDefault(day + "|" + J.s(t, "start"), 0) >= J.i(d, "capacity", Integer.MAX_VALUE);
        slots.add(J.o("available", !closed && !full && now.isBefore(cutoff), "name", J.s(t, "name"), "startTime", J.s(t, "start"),
            "endTime", J.s(t, "end"), "maxCapacityExceeded", full));
      }
      days.add(J.o("date", day, "orderCutOffTime", cutoffText, "holiday", closed, "shippingMethod", J.s(d, "shippingMethod"), "slots", slots));
    }
    return days;
  }

  private boolean slotOpen(String date, String start) {
    for (JsonElement day : slots())
      if (J.s(day, "date").equals(date))
        for (JsonObject t : J.objs(day, "slots")) if (J.s(t, "startTime").equals(start)) return J.b(t, "available", false);
    return false;
  }

  // --- payment and order placement ---

  private JsonObject initiate(Basket b, Req q) {
    List<String> types = new ArrayList<>();
    JsonElement body = q.json();
    JsonElement arr = body.isJsonArray() ? body : null;
    if (arr == null) for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) if (e.getValue().isJsonArray()) arr = e.getValue();
    if (arr != null) for (JsonElement e : arr.getAsJsonArray()) types.add(e.getAsString());
    if (types.isEmpty() && b.paymentMethod != null) types.add(b.paymentMethod);
    ready(b, st.user(q.session));
    Totals t = totals(b, st.user(q.session));
    for (String type : types)
      if (!type.equals("Loyalty") && !methods(b).contains(type)) throw new ApiError("INVALID_PAYMENT_METHOD", type + " is not available for this order");
    if (types.isEmpty()) throw new ApiError("NO_PAYMENT_METHOD", "Please choose how to pay");
    if (t.balance > 0 && types.stream().allMatch("Loyalty"::equals)) throw new ApiError("INSUFFICIENT_POINTS", "Points do not cover the order total");
    b.initiated = types;
    return J.o("paymentInitiated", true, "orderId", b.id, "amount", t.balance, "paymentTypes", J.arr(types));
  }

  /** Throws unless the basket can be ordered: items, stock, minimum, fulfilment and slot. */
  private void ready(Basket b, JsonObject user) {
    Totals t = totals(b, user);
    if (b.lines.isEmpty()) throw new ApiError("EMPTY_BASKET", "Your basket is empty");
    if (!t.errors.isEmpty()) throw new ApiError(t.errors.iterator().next(), "Some items are not available in the quantity you chose");
    if (t.items < J.d(delivery(), "minOrder", 0)) throw new ApiError("MIN_ORDER_NOT_MET", "The minimum order is " + J.s(st.data, "currency") + " " + J.d(delivery(), "minOrder", 0));
    if (b.fulfilment == null || ("HD".equals(b.fulfilment) && b.address == null) || ("CNC".equals(b.fulfilment) && b.cncStore == null))
      throw new ApiError("NO_FULFILLMENT", "Please choose delivery or collection");
    if ("HD".equals(b.fulfilment) && (b.slotDate == null || !slotOpen(b.slotDate, b.slotStart)))
      throw new ApiError("DELIVERY_SLOT_UNAVAILABLE", "Please choose an available delivery slot");
  }

  private JsonObject submit(Basket b, String method, State.Session s) {
    if (b.initiated == null || !b.initiated.contains(method)) throw new ApiError("PAYMENT_NOT_INITIATED", "Payment was not started for " + method);
    if (method.equals("Loyalty") && totals(b, st.user(s)).balance > 0) throw new ApiError("INSUFFICIENT_POINTS", "Points do not cover the order total");
    return place(b, s.owner(), st.user(s), method, null);
  }

  private JsonObject place(Basket b, String owner, JsonObject user, String method, JsonObject card) {
    ready(b, user);
    if (!method.equals("Loyalty")) b.paymentMethod = method;
    Totals t = totals(b, user);
    JsonObject o = view(b, sessionOf(owner));
    String now = st.stamp();
    o.addProperty("orderNo", J.s(st.data, "orderPrefix") + st.next("order"));
    o.addProperty("orderDate", now);
    o.addProperty("status", "Processing");
    JsonObject ship = J.objs(o, "shipments").get(0);
    ship.add("history", J.arr(List.of(J.o("status", "Processing", "date", now))));
    for (JsonObject p : J.objs(o, "payments")) if ("CreditCard".equals(J.s(p, "paymentMethod"))) p.add("paymentCard", card);
    for (Line l : b.lines) st.takeStock(l.productId, b.storeId, l.qty);
    if (b.slotDate != null) bookings.merge(b.slotDate + "|" + b.slotStart, 1, Integer::sum);
    JsonObject member = J.obj(user, "loyalty");
    if (member != null) {
      member.addProperty("points", J.i(member, "points", 0) - b.points);
      int earned = (int) Math.floor(t.items * J.d(st.settings("configuration"), "loyaltyEarnRatio", 0));
      member.addProperty("pendingPoints", J.i(member, "pendingPoints", 0) + earned);
      if (!member.has("transactions")) member.add("transactions", new JsonArray());
      member.getAsJsonArray("transactions").add(J.o("amount", String.format("%.2f", t.total), "billingTime", now,
          "pointsIssued", String.valueOf(earned), "store", "Online", "orderNo", J.s(o, "orderNo")));
    }
    if (user != null)
      for (String code : b.coupons) {
        if (!user.has("usedCoupons")) user.add("usedCoupons", new JsonArray());
        user.getAsJsonArray("usedCoupons").add(code);
      }
    placed.add(0, o);
    placedOwner.put(o, owner);
    baskets.remove(owner);
    return o;
  }

  private State.Session sessionOf(String owner) {
    State.Session s = new State.Session();
    if (owner.startsWith("u:")) s.userId = owner.substring(2);
    else s.guestKey = owner.substring(2);
    return s;
  }

  private JsonObject find(String idOrNo, String owner) {
    for (JsonObject o : placed)
      if (owner.equals(placedOwner.get(o)) && (idOrNo.equals(J.s(o, "orderNo")) || idOrNo.equals(J.s(o, "id")))) return o;
    return null;
  }

  private JsonObject confirmed(String id, State.Session s) {
    JsonObject o = find(id, s.owner());
    if (o != null) return o;
    for (Txn t : txns.values())
      if (id.equals(t.cartId) && "DECLINED".equals(t.status)) throw new ApiError("PAYMENT_FAILED", "The card payment was not completed");
    throw new ApiError("ORDER_NOT_FOUND", "Order not found");
  }

  private JsonObject history(Req q) {
    String status = q.q("status");
    List<JsonObject> mine = new ArrayList<>();
    for (JsonObject o : placed)
      if (q.session.owner().equals(placedOwner.get(o)) && (status == null || status.equalsIgnoreCase("All") || status.equalsIgnoreCase(J.s(o, "status"))))
        mine.add(o);
    int size = Math.max(1, q.qi("size", 20)), page = Math.max(0, q.qi("page", 0));
    return J.o("orders", J.arr(mine.subList(Math.min(mine.size(), page * size), Math.min(mine.size(), (page + 1) * size))),
        "totalCount", mine.size(), "page", page, "size", size);
  }

  // --- card gateway ---

  private JsonObject paymentSignedData(Basket b, JsonObject body, State.Session s) {
    if (b.initiated == null || !b.initiated.contains("CreditCard")) throw new ApiError("PAYMENT_NOT_INITIATED", "Payment was not started for CreditCard");
    String cardId = J.b(body, "isNewCard", false) ? null : J.s(body, "selectCardId");
    if (cardId != null && card(st.user(s), cardId) == null) throw new ApiError("CARD_NOT_FOUND", "Saved card not found");
    return signed("payment", s.owner(), b.id, totals(b, st.user(s)).balance, J.s(body, "cardHolderName"), cardId, J.b(body, "saveCard", false));
  }

  /** Signs a gateway request; Accounts uses kind "token" to save a card without paying. */
  JsonObject signed(String kind, String owner, String cartId, double amount, String holder, String cardId, boolean saveCard) {
    Txn t = new Txn();
    t.ref = "T" + st.next("txn");
    t.kind = kind;
    t.owner = owner;
    t.cartId = cartId;
    t.holder = holder;
    t.cardId = cardId;
    t.saveCard = saveCard || kind.equals("token");
    JsonObject g = st.settings("gateway");
    Map<String, String> f = new LinkedHashMap<>();
    f.put("access_key", J.s(g, "accessKey"));
    f.put("profile_id", J.s(g, "profileId"));
    f.put("transaction_uuid", st.randomToken());
    f.put("reference_number", t.ref);
    f.put("transaction_type", kind.equals("token") ? "create_payment_token" : t.saveCard ? "sale,create_payment_token" : "sale");
    f.put("amount", String.format("%.2f", amount));
    f.put("currency", J.s(st.data, "currency"));
    f.put("locale", "en");
    f.put("signed_date_time", st.nowText());
    f.put("device_fingerprint_id", st.randomToken().substring(0, 16));
    if (cardId != null) f.put("payment_token", J.s(card(st.users.get(owner.substring(2)), cardId), "token"));
    f.put("unsigned_field_names", "card_type,card_number,card_expiry_date,card_cvn");
    f.put("signed_field_names", String.join(",", f.keySet()) + ",signed_field_names");
    f.put("signature", signature(f));
    t.signed = f;
    txns.put(t.ref, t);
    return J.o("paymentGatewayUrl", st.abs("/gateway/pay"), "signedData", f);
  }

  private String signature(Map<String, String> f) {
    StringBuilder sb = new StringBuilder();
    for (String k : f.getOrDefault("signed_field_names", "").split(",")) sb.append(sb.length() == 0 ? "" : ",").append(k).append('=').append(f.getOrDefault(k, ""));
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(J.s(st.settings("gateway"), "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      return Base64.getEncoder().encodeToString(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static JsonObject card(JsonObject user, String id) {
    for (JsonObject c : J.objs(user, "cards")) if (J.s(c, "id").equals(id)) return c;
    return null;
  }

  /** The gateway page: checks the signed form, then declines unless a test set the gateway to paid. */
  private Raw gateway(Req q) {
    Map<String, String> f = new HashMap<>(q.query);
    f.putAll(Req.form(q.rawBody));
    Txn t = txns.get(f.get("reference_number"));
    String ref = "?ref=" + f.getOrDefault("reference_number", "");
    Raw failed = Raw.redirect(st.abs("/payment/process-payment-failed" + ref)), ok = Raw.redirect(st.abs("/payment/process-payment-success" + ref));
    if (t == null || !signature(f).equals(f.get("signature")) || !t.signed.get("signed_field_names").equals(f.get("signed_field_names"))) return failed;
    if (t.status != null) return "PAID".equals(t.status) ? ok : failed;
    JsonObject user = st.users.get(t.owner.substring(2));
    JsonObject card = t.cardId != null ? card(user, t.cardId) : cardFromForm(f, t.holder);
    Basket b = baskets.get(t.owner);
    boolean payable = t.kind.equals("token") || (b != null && b.id.equals(t.cartId) && b.initiated != null && b.initiated.contains("CreditCard"));
    // Payment success here depends only on the server's test switch, a usable card and the basket
    // still waiting on a CreditCard payment, so every payment is declined while that switch is
    // off. A real card gateway instead gets the authorisation decision from the card's issuer.
    if (!BackendServer.isGatewayPaid() || card == null || !payable) {
      t.status = "DECLINED";
      return failed;
    }
    if (t.kind.equals("payment")) {
      try {
        place(b, t.owner, user, "CreditCard", J.o("cardType", J.s(card, "cardType"), "cardNumber", J.s(card, "maskedCardNumber"),
            "cardHolderName", J.s(card, "nameOnCard"), "expirationMonth", J.s(card, "expiryMonth"), "expirationYear", J.s(card, "expiryYear")));
      } catch (ApiError e) {
        t.status = "DECLINED";
        return failed;
      }
    }
    if (t.saveCard && t.cardId == null && user != null) {
      card.addProperty("id", "C" + st.next("card"));
      card.addProperty("token", "tok-" + st.randomToken().substring(0, 12));
      if (!user.has("cards")) user.add("cards", new JsonArray());
      user.getAsJsonArray("cards").add(card);
    }
    t.status = "PAID";
    return ok;
  }

  private JsonObject cardFromForm(Map<String, String> f, String holder) {
    String number = f.getOrDefault("card_number", "").replaceAll("[^0-9]", "");
    String[] exp = f.getOrDefault("card_expiry_date", "").split("[-/]");
    // The only card checks in this stub are at least 12 digits and an expiry in month/year form
    // that is not before the current month; the submitted card_cvn is never read. A real card
    // gateway verifies the card details, including the security code, with the issuer.
    if (number.length() < 12 || exp.length != 2) return null;
    try {
      int month = Integer.parseInt(exp[0]), year = Integer.parseInt(exp[1]);
      if (year < 100) year += 2000;
      if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.from(st.now()))) return null;
      String type = number.startsWith("4") ? "Visa" : number.startsWith("34") || number.startsWith("37") ? "Amex"
          : number.startsWith("5") || number.startsWith("2") ? "MasterCard" : "Maestro";
      return J.o("id", null, "nameOnCard", holder, "maskedCardNumber", "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4),
          "cardType", type, "expiryMonth", String.format("%02d", month), "expiryYear", String.valueOf(year));
    } catch (RuntimeException e) {
      return null;
    }
  }
}

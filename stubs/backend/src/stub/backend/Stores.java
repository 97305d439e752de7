// Stands in for the app's backend: stores, click-and-collect stores, cities, delivery areas and address shapes.
package stub.backend;

import com.google.gson.*;
import stub.backend.Http.*;

final class Stores {
  private final State st;

  Stores(State st) {
    this.st = st;
  }

  void register(BackendServer r) {
    r.route("GET", "stores", Access.SESSION, q -> stores(false, null));
    r.route("GET", "orders/stores/All", Access.SESSION, q -> stores(true, null));
    r.route("GET", "stores/cnc/product/([^/]+)/sku/([^/]+)", Access.SESSION, q -> stores(true, st.catalog.product(q.p(1))));
    r.route("GET", "cities", Access.SESSION, q -> {
      JsonArray out = new JsonArray();
      for (JsonObject c : J.objs(st.data, "cities"))
        if (q.q("country") == null || q.q("country").equalsIgnoreCase(J.s(c, "country")))
          out.add(J.o("cityCode", J.s(c, "code"), "cityName", J.s(c, "name"), "areas", null));
      return J.o("cities", out);
    });
    r.route("GET", "areas", Access.SESSION, q -> {
      JsonObject c = city(q.q("cityCode"));
      if (c == null) throw new ApiError("CITY_NOT_FOUND", "Unknown city");
      JsonArray areas = new JsonArray();
      for (JsonObject a : J.objs(c, "areas")) areas.add(areaJson(a));
      return J.o("cityCode", J.s(c, "code"), "cityName", J.s(c, "name"), "areas", areas);
    });
  }

  /** All stores, or the click-and-collect ones (optionally only those holding the product). */
  private JsonArray stores(boolean cncOnly, JsonObject product) {
    JsonArray out = new JsonArray();
    for (JsonObject s : J.objs(st.data, "stores")) {
      if (cncOnly && !J.b(s, "cnc", false)) continue;
      if (product != null && (!J.b(product, "clickAndCollect", true) || st.stockOf(J.s(product, "id"), J.s(s, "storeId")) <= 0)) continue;
      out.add(storeJson(J.s(s, "storeId")));
    }
    return out;
  }

  JsonObject store(String id) {
    for (JsonObject s : J.objs(st.data, "stores")) if (J.s(s, "storeId").equals(id)) return s;
    return null;
  }

  JsonObject storeJson(String id) {
    JsonObject s = store(id);
    if (s == null) return null;
    return J.o("storeId", id, "name", J.s(s, "name"), "services", J.s(s, "services"), "workingHours", J.obj(s, "workingHours"),
        "contactInfo", J.obj(s, "contactInfo"), "clickAndCollect", J.b(s, "cnc", false));
  }

  JsonObject city(String code) {
    for (JsonObject c : J.objs(st.data, "cities")) if (J.s(c, "code").equalsIgnoreCase(String.valueOf(code))) return c;
    return null;
  }

  /** The area with the code, or null. */
  JsonObject area(String code) {
    for (JsonObject c : J.objs(st.data, "cities"))
      for (JsonObject a : J.objs(c, "areas")) if (J.s(a, "code").equals(code)) return a;
    return null;
  }

  JsonObject cityOfArea(String code) {
    for (JsonObject c : J.objs(st.data, "cities"))
      for (JsonObject a : J.objs(c, "areas")) if (J.s(a, "code").equals(code)) return c;
    return null;
  }

  JsonObject areaJson(JsonObject a) {
    return J.o("areaCode", J.s(a, "code"), "areaName", J.s(a, "name"), "extraDeliveryCharge", J.d(a, "extra", 0),
        "restrictedArea", J.b(a, "restricted", false), "storeId", J.s(a, "store"));
  }

  /** A phone as {dialCode, number}, read from any of the spellings the app may send. */
  static JsonObject phone(JsonObject m) {
    if (m == null) return null;
    return J.o("dialCode", J.s(m, "dialCode", "areaCode", "extension", "code"), "number", J.s(m, "number"));
  }

  /** Validates an AddressRequestBody and returns it in the stored form. */
  JsonObject storedAddress(JsonObject b, String id) {
    JsonObject area = area(J.s(b, "area"));
    if (area == null) throw new ApiError("INVALID_AREA", "Please choose a delivery area");
    if (J.b(area, "restricted", false)) throw new ApiError("AREA_NOT_DELIVERABLE", "We do not deliver to " + J.s(area, "name") + " yet");
    if (J.s(b, "addressLine1") == null || J.s(b, "addressLine1").isBlank()) throw new ApiError("INVALID_ADDRESS", "Address line 1 is required");
    JsonObject tel = phone(J.obj(b, "telephone1")) != null ? phone(J.obj(b, "telephone1")) : phone(J.obj(b, "mobile"));
    return J.o("id", id, "label", J.s(b, "label") == null ? "Home" : J.s(b, "label"), "firstName", J.s(b, "firstName"),
        "lastName", J.s(b, "lastName"), "email", J.s(b, "email"), "telephone1", tel, "addressLine1", J.s(b, "addressLine1"),
        "addressLine2", J.s(b, "addressLine2"), "city", J.s(cityOfArea(J.s(area, "code")), "code"), "area", J.s(area, "code"),
        "country", J.s(b, "country") == null ? J.s(st.data, "country") : J.s(b, "country"), "note", J.s(b, "note"),
        "postCode", J.s(b, "postCode"), "prefferred", J.b(b, "prefferred", false));
  }

  /** A stored address as AddressResponse JSON. */
  JsonObject addressJson(JsonObject a) {
    JsonObject area = area(J.s(a, "area")), city = cityOfArea(J.s(a, "area"));
    return J.o("id", J.s(a, "id"), "label", J.s(a, "label"), "firstName", J.s(a, "firstName"), "lastName", J.s(a, "lastName"),
        "email", J.s(a, "email"), "mobile", J.obj(a, "telephone1"), "telephone1", J.obj(a, "telephone1"), "telephone2", null,
        "addressLine1", J.s(a, "addressLine1"), "addressLine2", J.s(a, "addressLine2"),
        "areaInfo", area == null ? null : areaJson(area),
        "cityInfo", city == null ? null : J.o("cityCode", J.s(city, "code"), "cityName", J.s(city, "name"), "areas", null),
        "country", J.s(a, "country"), "note", J.s(a, "note"), "prefferred", J.b(a, "prefferred", false),
        "postCode", J.s(a, "postCode"), "storeId", area == null ? null : J.s(area, "store"));
  }
}

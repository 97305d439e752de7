// Stands in for the app's backend: catalogue (categories, brands, products, prices, search, home slots, links).
package stub.backend;

import com.google.gson.*;
import java.net.*;
import java.util.*;
import java.util.stream.*;
import stub.backend.Http.*;

final class Catalog {
  private static final String[][] SORTS = {
      {"Relevance", "relevance", "desc"}, {"Price: low to high", "price", "asc"},
      {"Price: high to low", "price", "desc"}, {"Name: A to Z", "name", "asc"}, {"Newest", "newest", "desc"}};

  private final State st;
  private final Map<String, JsonObject> categories = new LinkedHashMap<>();
  private final Map<String, String> parents = new LinkedHashMap<>();

  Catalog(State st) {
    this.st = st;
    index(J.objs(st.data, "categories"), null);
  }

  private void index(List<JsonObject> list, String parent) {
    for (JsonObject c : list) {
      categories.put(J.s(c, "id"), c);
      if (parent != null) parents.put(J.s(c, "id"), parent);
      index(J.objs(c, "children"), J.s(c, "id"));
    }
  }

  void register(BackendServer r) {
    r.route("GET", "categories", Access.SESSION, q -> categoryTree(J.objs(st.data, "categories"), q.qi("level", 3)));
    r.route("GET", "search/suggestion/([^/]+)", Access.SESSION, q -> suggestions(q.p(1), q.qi("limit", 5)));
    r.route("POST", "products/search", Access.SESSION, this::search);
    r.route("GET", "products/id/([^/]+)", Access.SESSION, q -> productJson(product(q.p(1)), q.q("storeId"), q.session.owner()));
    r.route("GET", "brands", Access.SESSION, q -> brands());
    r.route("GET", "home/slots", Access.SESSION, q -> homeSlots());
    r.route("POST", "content/resolve", Access.SESSION, q -> resolve(J.s(q.body(), "url")));
    r.web("GET", "/product-details", Access.PUBLIC, q -> Raw.html(J.s(product(q.q("id")), "name"), Http.esc(J.s(product(q.q("id")), "description"))));
  }

  // --- categories and brands ---

  private JsonArray categoryTree(List<JsonObject> list, int levels) {
    JsonArray out = new JsonArray();
    for (JsonObject c : list) {
      JsonArray kids = levels > 1 ? categoryTree(J.objs(c, "children"), levels - 1) : new JsonArray();
      out.add(J.o("id", J.s(c, "id"), "name", J.s(c, "name"), "largeImage", image(c, "c"),
          "childCategories", kids.size() == 0 ? null : kids));
    }
    return out;
  }

  /** The category and every category below it. */
  Set<String> withDescendants(String id) {
    Set<String> out = new LinkedHashSet<>();
    out.add(id);
    JsonObject c = categories.get(id);
    if (c != null) for (JsonObject k : J.objs(c, "children")) out.addAll(withDescendants(J.s(k, "id")));
    return out;
  }

  /** Category names from the top level down to each of the product's categories. */
  private List<String> parentNames(JsonObject p) {
    Set<String> out = new LinkedHashSet<>();
    for (String id : J.strs(p, "categories")) {
      List<String> chain = new ArrayList<>();
      for (String c = id; c != null; c = parents.get(c)) if (categories.containsKey(c)) chain.add(0, J.s(categories.get(c), "name"));
      out.addAll(chain);
    }
    return new ArrayList<>(out);
  }

  private JsonArray brands() {
    Set<String> used = st.products.values().stream().map(p -> J.s(p, "brand")).collect(Collectors.toSet());
    List<JsonObject> list = J.objs(st.data, "brands").stream().filter(b -> used.contains(J.s(b, "id")))
        .sorted(Comparator.comparing(b -> J.s(b, "name"))).collect(Collectors.toList());
    JsonArray out = new JsonArray();
    for (JsonObject b : list) out.add(J.o("id", J.s(b, "id"), "name", J.s(b, "name"), "image", image(b, "brand")));
    return out;
  }

  String brandName(String id) {
    for (JsonObject b : J.objs(st.data, "brands")) if (J.s(b, "id").equals(id)) return J.s(b, "name");
    return null;
  }

  /** The record's own image, else the placeholder tagged with its id. */
  String image(JsonObject o, String tag) {
    return st.abs(J.s(o, "image") != null ? J.s(o, "image") : "/images/placeholder.png?" + tag + "=" + J.s(o, "id"));
  }

  // --- products and prices ---

  JsonObject product(String id) {
    JsonObject p = id == null ? null : st.products.get(id);
    if (p == null) {
      for (JsonObject x : st.products.values()) if (id != null && id.equals(J.s(x, "sku"))) return x;
      throw new ApiError("PRODUCT_NOT_FOUND", "Product not found");
    }
    return p;
  }

  static String sku(JsonObject p) {
    return J.s(p, "sku") != null ? J.s(p, "sku") : J.s(p, "id") + "-1";
  }

  double basePrice(JsonObject p) {
    return J.d(p, "price", 0);
  }

  /** Unit price after the product's own sale price, before promotions. */
  double salePrice(JsonObject p) {
    return J.d(p, "salePrice", basePrice(p));
  }

  /** The best running promotion for the product, or null. */
  JsonObject promotion(JsonObject p) {
    JsonObject best = null;
    String today = st.now().toLocalDate().toString();
    for (JsonObject pr : J.objs(st.data, "promotions")) {
      if (J.s(pr, "from") != null && today.compareTo(J.s(pr, "from")) < 0) continue;
      if (J.s(pr, "to") != null && today.compareTo(J.s(pr, "to")) > 0) continue;
      boolean hit = J.strs(pr, "products").contains(J.s(p, "id")) || J.strs(pr, "brands").contains(J.s(p, "brand"));
      for (String c : J.strs(pr, "categories")) for (String pc : J.strs(p, "categories")) hit |= withDescendants(c).contains(pc);
      if (hit && (best == null || J.d(pr, "percent", 0) > J.d(best, "percent", 0))) best = pr;
    }
    return best;
  }

  /** Unit price the customer pays: sale price less the best promotion. */
  double unitPrice(JsonObject p) {
    JsonObject pr = promotion(p);
    return J.money(salePrice(p) * (1 - (pr == null ? 0 : J.d(pr, "percent", 0)) / 100.0));
  }

  /** Price block for a quantity of one product (a catalogue item is priced for one). */
  JsonObject priceInfo(JsonObject p, int qty) {
    double base = basePrice(p), sale = salePrice(p), unit = unitPrice(p);
    JsonObject pr = promotion(p);
    JsonArray adj = new JsonArray();
    if (pr != null) adj.add(J.o("adjustmentName", J.s(pr, "callout"), "grossPrice", J.money(-(sale - unit) * qty)));
    return J.o("basePrice", base, "listPrice", base, "salePrice", sale, "grossPrice", J.money(unit * qty),
        "netPrice", J.money(unit * qty), "onSale", sale < base, "discounted", unit < base,
        "discountPercentage", base > 0 ? J.money(100 - unit / base * 100) : 0.0,
        "salePriceDiscount", J.money(base - sale), "currencyCode", J.s(st.data, "currency"),
        "singleQuantityPrice", J.o("grossPrice", unit),
        "maxBenefitInfo", pr == null ? null : J.o("calloutMessage", J.s(pr, "callout"), "discountPercentage", J.d(pr, "percent", 0)),
        "adjustments", adj);
  }

  String stockStatus(int stock) {
    return stock <= 0 ? "OutOfStock" : stock <= J.i(st.data, "lowStockLevel", 5) ? "LowStock" : "InStock";
  }

  /** The product as ProductResponse JSON, priced for one, with the caller's bag and wishlist state. */
  JsonObject productJson(JsonObject p, String storeId, String owner) {
    String id = J.s(p, "id"), img = image(p, "p");
    int stock = st.stockOf(id, storeId);
    JsonArray colours = new JsonArray();
    for (JsonObject x : st.products.values())
      if (J.s(p, "group") != null && J.s(p, "group").equals(J.s(x, "group")) && J.obj(x, "color") != null)
        colours.add(J.o("code", J.s(J.obj(x, "color"), "code"), "name", J.s(J.obj(x, "color"), "name"), "itemId", J.s(x, "id")));
    return J.o("id", id, "productId", id, "name", J.s(p, "name"), "brandName", brandName(J.s(p, "brand")),
        "description", J.s(p, "description"), "defaultSKU", sku(p), "skuId", sku(p), "priceInfo", priceInfo(p, 1), "media", img,
        "medias", J.arr(List.of(J.o("mimeType", "image/png", "defaultMediaUrl", img, "smallMediaUrl", img, "largeMediaUrl", img,
            "mediaThumbnailUrl", img, "mediaSwatchUrl", img))),
        "variants", colours.size() == 0 ? null : J.o("color", J.o("selectedVariant", J.o("itemId", id), "options", colours)),
        "moreVariantsAvailable", colours.size() > 1, "newProduct", J.b(p, "new", false),
        "onlineExclusive", J.b(p, "onlineExclusive", false), "availableForHD", J.b(p, "homeDelivery", true),
        "availableForCnc", J.b(p, "clickAndCollect", true), "retailerExtensions", J.obj(p, "details"),
        "stockStatus", stockStatus(stock), "landingPageBaseUrl", "/product-details?id=" + id, "stock", stock,
        "quantity", st.orders == null ? 0 : st.orders.quantityInBasket(owner, id), "seqNumber", null,
        "inWishList", st.wishlists != null && st.wishlists.contains(owner, id), "parentCategories", J.arr(parentNames(p)),
        "badges", badges(p));
  }

  private JsonArray badges(JsonObject p) {
    JsonArray out = new JsonArray();
    JsonObject pr = promotion(p);
    if (pr != null) out.add(J.o("type", "PromoBadge", "badgeImageUrl", null, "primaryText", J.s(pr, "badge", "callout"), "secondaryText", "PromoBadge"));
    if (J.b(p, "new", false)) out.add(J.o("type", "InfoBadge", "badgeImageUrl", null, "primaryText", "New In", "secondaryText", "InfoBadge"));
    for (JsonElement b : J.list(p, "badges")) out.add(b);
    return out;
  }

  // --- search ---

  private boolean matches(JsonObject p, String term) {
    if (term == null || term.isBlank()) return true;
    if (term.equals(J.s(p, "barcode"))) return true;
    String hay = (J.s(p, "name") + " " + brandName(J.s(p, "brand")) + " " + J.s(p, "description") + " "
        + String.join(" ", parentNames(p))).toLowerCase(Locale.ROOT);
    for (String w : term.toLowerCase(Locale.ROOT).split("\\s+")) if (!hay.contains(w)) return false;
    return true;
  }

  List<JsonObject> baseSet(String term, String categoryId, String brandId) {
    Set<String> cats = categoryId == null ? null : withDescendants(categoryId);
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject p : st.products.values()) {
      if (!J.b(p, "listed", true) || !matches(p, term)) continue;
      if (brandId != null && !brandId.equals(J.s(p, "brand"))) continue;
      if (cats != null && J.strs(p, "categories").stream().noneMatch(cats::contains)) continue;
      out.add(p);
    }
    return out;
  }

  private Object search(Req q) {
    JsonObject body = q.body();
    String storeId = q.q("storeId") != null ? q.q("storeId") : J.s(body, "storeId");
    List<JsonObject> base = baseSet(J.s(body, "searchTerm"), J.s(body, "categoryId"), J.s(body, "brandId"));
    // Facets are computed over the unfiltered result set, so every value stays selectable.
    Map<String, String> brandValues = new TreeMap<>(), colourValues = new TreeMap<>();
    Map<String, Integer> brandCounts = new LinkedHashMap<>(), colourCounts = new LinkedHashMap<>();
    double min = Double.MAX_VALUE, max = 0;
    for (JsonObject p : base) {
      String b = J.s(p, "brand");
      brandValues.put(brandName(b), b);
      brandCounts.merge(b, 1, Integer::sum);
      JsonObject c = J.obj(p, "color");
      if (c != null) {
        colourValues.put(J.s(c, "name"), J.s(c, "name"));
        colourCounts.merge(J.s(c, "name"), 1, Integer::sum);
      }
      min = Math.min(min, unitPrice(p));
      max = Math.max(max, unitPrice(p));
    }
    if (base.isEmpty()) min = 0;
    JsonArray facets = new JsonArray();
    facets.add(termFacet("Brand", brandValues, brandCounts));
    if (!colourValues.isEmpty()) facets.add(termFacet("Colour", colourValues, colourCounts));
    facets.add(J.o("filterName", "Price", "filterType", "Range", "facetValues", new JsonArray(),
        "facetRange", J.o("minValue", Math.floor(min), "maxValue", Math.ceil(max), "selectedMinValue", null, "selectedMaxValue", null)));

    JsonArray selected = new JsonArray();
    List<JsonObject> hits = new ArrayList<>(base);
    for (JsonObject f : J.objs(body, "filterBy")) {
      String name = J.s(f, "filterName");
      JsonObject range = J.obj(f, "facetRange");
      if ("Price".equals(name) && range != null) {
        double lo = J.d(range, "selectedMinValue", J.d(range, "minValue", 0));
        double hi = J.d(range, "selectedMaxValue", J.d(range, "maxValue", Double.MAX_VALUE));
        hits.removeIf(p -> unitPrice(p) < lo || unitPrice(p) > hi);
        selected.add(J.o("filterName", "Price", "filterType", "SelectedRange", "facetValues", new JsonArray(),
            "facetRange", J.o("minValue", Math.floor(min), "maxValue", Math.ceil(max), "selectedMinValue", lo, "selectedMaxValue", hi)));
      } else if ("Brand".equals(name) || "Colour".equals(name)) {
        Set<String> ids = J.objs(f, "facetValues").stream().map(v -> J.s(v, "id")).collect(Collectors.toSet());
        if (ids.isEmpty()) continue;
        hits.removeIf(p -> !ids.contains("Brand".equals(name) ? J.s(p, "brand") : J.s(J.obj(p, "color"), "name")));
        JsonArray vals = new JsonArray();
        for (String id : ids) vals.add(J.o("id", id, "name", "Brand".equals(name) ? brandName(id) : id));
        selected.add(J.o("filterName", name, "filterType", "Term", "facetValues", vals, "facetRange", null));
      }
    }
    String sort = q.q("sort") == null ? "relevance,desc" : q.q("sort");
    Comparator<JsonObject> cmp = null;
    if (sort.startsWith("price")) cmp = Comparator.comparingDouble(this::unitPrice);
    else if (sort.startsWith("name")) cmp = Comparator.comparing(p -> J.s(p, "name"));
    else if (sort.startsWith("newest")) cmp = Comparator.comparing(p -> J.b(p, "new", false));
    if (cmp != null) hits.sort(sort.endsWith(",desc") ? cmp.reversed() : cmp);
    else sort = "relevance,desc";

    int size = Math.max(1, q.qi("size", 20)), page = Math.max(0, q.qi("page", 0));
    JsonArray items = new JsonArray();
    for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++)
      items.add(productJson(hits.get(i), storeId, q.session.owner()));
    JsonArray sorts = new JsonArray();
    for (String[] s : SORTS) sorts.add(J.o("field", s[0], "path", s[1], "direction", s[2], "fieldType", "string"));
    return J.o("productsList", items, "totalCount", hits.size(),
        "availableSortOptions", sorts, "selectedSortBy", sort, "facetResponses", facets, "selectedFilters", selected);
  }

  private JsonObject termFacet(String name, Map<String, String> values, Map<String, Integer> counts) {
    JsonArray vals = new JsonArray();
    values.forEach((label, id) -> vals.add(J.o("id", id, "name", label, "count", counts.get(id))));
    return J.o("filterName", name, "filterType", "Term", "facetValues", vals, "facetRange", null);
  }

  private JsonObject suggestions(String term, int limit) {
    String t = term.toLowerCase(Locale.ROOT);
    JsonArray cats = new JsonArray();
    for (JsonObject c : categories.values())
      if (cats.size() < limit && J.s(c, "name").toLowerCase(Locale.ROOT).contains(t))
        cats.add(J.o("categoryId", J.s(c, "id"), "categoryName", J.s(c, "name"), "categoryImageUrl", image(c, "c")));
    Set<String> terms = new LinkedHashSet<>();
    for (JsonObject b : J.objs(st.data, "brands")) if (J.s(b, "name").toLowerCase(Locale.ROOT).contains(t)) terms.add(J.s(b, "name"));
    for (JsonObject p : baseSet(term, null, null)) terms.add(J.s(p, "name"));
    return J.o("categories", cats, "searchTerms", J.arr(terms.stream().limit(limit).collect(Collectors.toList())));
  }

  // --- home slots and links ---

  private JsonArray homeSlots() {
    JsonArray out = new JsonArray();
    for (JsonObject slot : J.objs(st.data, "homeSlots")) {
      JsonObject s = slot.deepCopy();
      List<JsonObject> assets = J.objs(s, "assets");
      for (int i = 0; i < assets.size(); i++)
        assets.get(i).addProperty("imageUrl", st.abs(J.s(assets.get(i), "imageUrl") != null ? J.s(assets.get(i), "imageUrl")
            : "/images/placeholder.png?slot=" + J.s(s, "slotId") + "-" + i));
      out.add(s);
    }
    return out;
  }

  /**
   * Resolves a web link to the screen the app should open: {title, url, params, type}. Known paths
   * become in-app pages (url is the page path, params its arguments); anything else is External.
   */
  JsonObject resolve(String link) {
    if (link == null) throw new ApiError("INVALID_URL", "url is required");
    URI u;
    try {
      u = URI.create(link.trim());
    } catch (IllegalArgumentException e) {
      throw new ApiError("INVALID_URL", "Not a valid url");
    }
    String path = u.getPath() == null ? "" : u.getPath().replaceAll("/+$", "");
    Map<String, String> qp = Req.form(u.getRawQuery());
    Map<String, Object> params = new LinkedHashMap<>();
    String page = null, title = null;
    String[] seg = path.split("/");
    String last = seg.length == 0 ? "" : seg[seg.length - 1];
    if (path.equals("/product-list")) {
      page = path;
      for (String k : new String[]{"categoryId", "brandId", "searchTerm"}) if (qp.containsKey(k)) params.put(k, qp.get(k));
    } else if (path.equals("/product-details") || path.startsWith("/product/")) {
      JsonObject p = product(path.startsWith("/product/") ? last : qp.get("id"));
      page = "/product";
      title = J.s(p, "name");
      params.put("productId", J.s(p, "id"));
    } else if (path.startsWith("/category/") && categories.containsKey(last)) {
      page = "/product-list";
      title = J.s(categories.get(last), "name");
      params.put("categoryId", last);
    } else if (path.startsWith("/brand/") && brandName(last) != null) {
      page = "/product-list";
      title = brandName(last);
      params.put("brandId", last);
    } else if (path.equals("/password-reset")) {
      page = path;
      params.put("token", qp.get("token"));
    } else if (path.equals("/loyalty") || path.equals("/register") || path.equals("/sign-in")) {
      page = path;
    }
    if (page == null) return J.o("title", title, "url", st.abs(link), "params", J.o(), "type", "External");
    return J.o("title", title, "url", page, "params", params, "type", "Internal");
  }
}

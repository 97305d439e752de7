// Stands in for the app's backend: one wishlist ("Favourites") per guest or user, merged into the user's on sign-in.
package stub.backend;

import com.google.gson.*;
import java.util.*;
import stub.backend.Http.*;

final class Wishlists {
  private static final class Wishlist {
    String id;
    final List<String> productIds = new ArrayList<>();
  }

  private final State st;
  private final Map<String, Wishlist> lists = new HashMap<>();

  Wishlists(State st) {
    this.st = st;
  }

  void register(BackendServer r) {
    r.route("GET", "wishlist", Access.SESSION, q -> {
      JsonArray out = new JsonArray();
      out.add(json(list(q.session.owner()), q.q("storeId"), q.session.owner()));
      return out;
    });
    r.route("PATCH", "wishlist/item", Access.SESSION, q -> {
      JsonObject item = q.body();
      String id = J.s(st.catalog.product(J.s(item, "productId")), "id");
      Wishlist w = list(q.session.owner());
      if (!w.productIds.contains(id)) w.productIds.add(0, id);
      return json(w, J.s(item, "storeId"), q.session.owner());
    });
    r.route("DELETE", "wishlist/item", Access.SESSION, q -> {
      Wishlist w = list(q.session.owner());
      if (q.q("wishlistId") != null && !q.q("wishlistId").equals(w.id)) throw new ApiError("WISHLIST_NOT_FOUND", "Wishlist not found");
      if (!w.productIds.remove(q.q("productId"))) throw new ApiError("ITEM_NOT_IN_WISHLIST", "This item is not in your wishlist");
      return json(w, q.q("storeId"), q.session.owner());
    });
  }

  private Wishlist list(String owner) {
    return lists.computeIfAbsent(owner, k -> {
      Wishlist w = new Wishlist();
      w.id = "WL" + st.next("wishlist");
      return w;
    });
  }

  boolean contains(String owner, String productId) {
    Wishlist w = lists.get(owner);
    return w != null && w.productIds.contains(productId);
  }

  /** Adds a guest's wishlist items to the user's list when the guest signs in. */
  void merge(String guestOwner, String userOwner) {
    Wishlist g = lists.remove(guestOwner);
    if (g == null) return;
    Wishlist u = list(userOwner);
    for (String id : g.productIds) if (!u.productIds.contains(id)) u.productIds.add(id);
  }

  private JsonObject json(Wishlist w, String storeId, String owner) {
    JsonArray items = new JsonArray(), removed = new JsonArray();
    for (String id : new ArrayList<>(w.productIds)) {
      JsonObject p = st.catalog.product(id);
      if (J.b(p, "listed", true)) items.add(st.catalog.productJson(p, storeId, owner));
      else {  // left the catalogue: dropped from the list and named once
        w.productIds.remove(id);
        removed.add(J.o("productId", id, "skuId", Catalog.sku(p), "name", J.s(p, "name"), "imageUrl", st.abs("/images/placeholder.png?p=" + id),
            "errorCode", "PRODUCT_NOT_AVAILABLE", "quantity", 1, "seqNumber", 0));
      }
    }
    return J.o("id", w.id, "name", "Favourites", "items", items, "removedItemsWishList", removed);
  }
}

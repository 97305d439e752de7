// Stands in for the app's backend: one wishlist ("Favourites") per guest or user, moved to the user on sign-in.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Http.Access;
import stub.backend.Http.ApiError;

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

    /** WishlistResponse JSON; items no longer sold are dropped and reported once as removed. */
    private JsonObject json(Wishlist w, String storeId, String owner) {
        JsonArray items = new JsonArray(), removed = new JsonArray();
        for (String id : new ArrayList<>(w.productIds)) {
            JsonObject p = st.products.get(id);
            if (p == null || !J.b(p, "listed", true)) {
                w.productIds.remove(id);
                removed.add(J.o("productId", id, "skuId", p == null ? null : Catalog.sku(p), "name", p == null ? null : J.s(p, "name"),
                        "imageUrl", st.abs("/images/placeholder.png?p=" + id), "errorCode", "PRODUCT_NOT_AVAILABLE", "quantity", 0, "seqNumber", null));
                continue;
            }
            items.add(st.catalog.productJson(p, storeId, owner));
        }
        return J.o("id", w.id, "name", "Favourites", "items", items, "removedItemsWishList", removed);
    }
}

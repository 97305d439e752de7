// Stands in for the app's backend: small JSON helpers shared by the stand-in's handlers.
package stub.backend;

import com.google.gson.*;
import java.util.*;

final class J {
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  private J() {
  }

  /** Builds an object from key/value pairs; values are converted with Gson. */
  static JsonObject o(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
    return o;
  }

  static JsonElement tree(Object v) {
    if (v == null) return JsonNull.INSTANCE;
    if (v instanceof JsonElement) return (JsonElement) v;
    return GSON.toJsonTree(v);
  }

  static JsonArray arr(Collection<?> items) {
    JsonArray a = new JsonArray();
    for (Object i : items) a.add(tree(i));
    return a;
  }

  static JsonObject obj(JsonElement e, String key) {
    JsonElement v = get(e, key);
    return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
  }

  static JsonArray list(JsonElement e, String key) {
    JsonElement v = get(e, key);
    return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
  }

  static List<JsonObject> objs(JsonElement e, String key) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement x : list(e, key)) if (x.isJsonObject()) out.add(x.getAsJsonObject());
    return out;
  }

  static List<String> strs(JsonElement e, String key) {
    List<String> out = new ArrayList<>();
    for (JsonElement x : list(e, key)) if (x.isJsonPrimitive()) out.add(x.getAsString());
    return out;
  }

  static JsonElement get(JsonElement e, String key) {
    if (e == null || !e.isJsonObject()) return null;
    JsonElement v = e.getAsJsonObject().get(key);
    return v == null || v.isJsonNull() ? null : v;
  }

  /** First non-null string among the given keys. */
  static String s(JsonElement e, String... keys) {
    for (String k : keys) {
      JsonElement v = get(e, k);
      if (v != null && v.isJsonPrimitive()) return v.getAsString();
    }
    return null;
  }

  static double d(JsonElement e, String key, double def) {
    JsonElement v = get(e, key);
    try {
      return v != null && v.isJsonPrimitive() ? v.getAsDouble() : def;
    } catch (NumberFormatException ex) {
      return def;
    }
  }

  static int i(JsonElement e, String key, int def) {
    return (int) d(e, key, def);
  }

  static Boolean b(JsonElement e, String... keys) {
    for (String k : keys) {
      JsonElement v = get(e, k);
      if (v != null && v.isJsonPrimitive()) return v.getAsString().equalsIgnoreCase("true");
    }
    return null;
  }

  static boolean b(JsonElement e, String key, boolean def) {
    Boolean v = b(e, key);
    return v == null ? def : v;
  }

  static double money(double v) {
    return Math.round(v * 100.0) / 100.0;
  }
}

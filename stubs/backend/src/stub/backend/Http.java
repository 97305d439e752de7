// Stands in for the app's backend: request, response and error types used by the routing code.
package stub.backend;

import com.google.gson.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.regex.*;

final class Http {
  private Http() {
  }

  /** Access a route needs: none, any live token (guest or user), or a signed-in user's token. */
  enum Access { PUBLIC, SESSION, USER }

  interface Handler {
    /** Returns a Raw response, or data that is wrapped in the success envelope. */
    Object handle(Req q) throws Exception;
  }

  /** A business failure: answered as HTTP 200 with success=false, errorCode and one message. */
  static final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final String code;
    final int status;

    ApiError(String code, String message) {
      this(200, code, message);
    }

    ApiError(int status, String code, String message) {
      super(message);
      this.code = code;
      this.status = status;
    }
  }

  /** A response sent as is (HTML, PNG, redirect, bare JSON). */
  record Raw(int status, String type, byte[] body, String location) {
    static Raw json(int status, JsonElement e) {
      return new Raw(status, "application/json; charset=utf-8", J.GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
    }

    static Raw html(String title, String body) {
      String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
          + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
      return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    static Raw redirect(String location) {
      return new Raw(302, "text/plain", new byte[0], location);
    }
  }

  static String esc(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  static final class Req {
    final String method;
    final String path;
    final Map<String, String> query;
    final String rawBody;
    final String contentType;
    final Map<String, String> headers;
    Matcher match;
    State.Session session;

    Req(String method, String path, String rawQuery, String rawBody, String contentType, Map<String, String> headers) {
      this.method = method;
      this.path = path;
      this.query = form(rawQuery);
      this.rawBody = rawBody == null ? "" : rawBody;
      this.contentType = contentType == null ? "" : contentType;
      this.headers = headers;
    }

    String q(String name) {
      String v = query.get(name);
      return v == null || v.isEmpty() ? null : v;
    }

    int qi(String name, int def) {
      try {
        return q(name) == null ? def : Integer.parseInt(q(name));
      } catch (NumberFormatException e) {
        return def;
      }
    }

    String p(int group) {
      return URLDecoder.decode(match.group(group), StandardCharsets.UTF_8);
    }

    /** The body as JSON; a form-encoded body becomes an object of strings. */
    JsonElement json() {
      if (rawBody.isBlank()) return new JsonObject();
      String t = rawBody.trim();
      if (!t.startsWith("{") && !t.startsWith("[") && contentType.contains("x-www-form-urlencoded")) return J.tree(form(rawBody));
      try {
        return JsonParser.parseString(rawBody);
      } catch (RuntimeException e) {
        throw new ApiError(400, "BAD_REQUEST", "Body is not valid JSON");
      }
    }

    JsonObject body() {
      JsonElement e = json();
      if (!e.isJsonObject()) throw new ApiError(400, "BAD_REQUEST", "Body must be a JSON object");
      return e.getAsJsonObject();
    }

    static Map<String, String> form(String raw) {
      Map<String, String> m = new LinkedHashMap<>();
      if (raw == null || raw.isEmpty()) return m;
      for (String part : raw.split("&")) {
        if (part.isEmpty()) continue;
        int eq = part.indexOf('=');
        String k = eq < 0 ? part : part.substring(0, eq);
        String v = eq < 0 ? "" : part.substring(eq + 1);
        m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
      }
      return m;
    }
  }
}

// Stands in for the app's backend: sign-in (guest, user, social sessions) and the customer account.
package stub.backend;

import com.google.gson.JsonObject;

import stub.backend.Http.Access;
import stub.backend.Http.ApiError;
import stub.backend.Http.Raw;
import stub.backend.Http.Req;

final class Accounts {
    private final State st;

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
    }

    // --- sessions ---

    private Raw token(Req q) {
        JsonObject b = q.body();
        String user = J.s(b, "username"), grant = J.s(b, "grant_type");
        if (grant == null) grant = user == null ? "guest" : "password";
        State.Session s;
        switch (grant) {
            case "guest":
            case "client_credentials":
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

package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Log-in, the session check and the subscription check.
 */
class Accounts {

    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("Login", this::login);
        endpoints.put("CheckActiveUser", this::checkActiveUser);
        endpoints.put("checkSubscriptionProject", this::checkSubscription);
    }

    private JsonObject login(JsonObject request) {
        String username = request.get("username").getAsString().trim();
        String password = request.get("password").getAsString();
        for (Store.User user : store.users.values()) {
            if ((username.equals(user.contactNo) || username.equalsIgnoreCase(user.email)) && password.equals(user.password)) {
                user.deviceId = text(request, "deviceId");
                user.deviceToken = text(request, "deviceToken");
                JsonObject reply = reply(0, "Welcome, " + user.name + ".");
                reply.add("userDetail", userDetail(user));
                return reply;
            }
        }
        return reply(9, "Invalid username or password.");
    }

    /**
     * login "1" when the user has since logged in on another device.
     */
    private JsonObject checkActiveUser(JsonObject request) {
        Store.User user = store.user(request);
        if (user == null) {
            return reply(9, "Your account was not found.");
        }
        if (!user.active) {
            return reply(410, "Your session has expired.");
        }
        boolean elsewhere = !Objects.equals(user.deviceId, text(request, "deviceId"));
        if (!elsewhere) {
            user.deviceToken = text(request, "deviceToken");
        }
        JsonObject reply = reply(0, "");
        reply.addProperty("login", elsewhere ? "1" : "0");
        return reply;
    }

    /**
     * A designer needs a paid subscription that has not run out; clients and co-workers don't.
     */
    private JsonObject checkSubscription(JsonObject request) {
        Store.User user = store.user(request);
        if (user == null || !user.active) {
            return reply(410, "Your session has expired.");
        }
        if ("d".equals(user.loginType) && user.subscriptionExpiry <= System.currentTimeMillis() / 1000) {
            return reply(9, "Subscribe to manage your projects.");
        }
        return reply(0, "");
    }

    static JsonObject userDetail(Store.User user) {
        JsonObject detail = new JsonObject();
        detail.addProperty("userId", user.id);
        detail.addProperty("loginType", user.loginType);
        detail.addProperty("name", user.name);
        detail.addProperty("email", user.email);
        detail.addProperty("contactNo", user.contactNo);
        detail.addProperty("membershipId", user.membershipId);
        detail.addProperty("memberSubscriptionExpDate", user.subscriptionExpiry);
        return detail;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : null;
    }
}

/*
 * Handles sign-up, confirming it by code, resending the code, password reset and change, log-in,
 * the device check and the subscription check, each put in the shared endpoint map under its
 * request name. Every handler reads and changes the users kept in the shared Store. Sign-up
 * refuses a confirmed username, and otherwise reuses the unconfirmed match or adds a new
 * unconfirmed user, then sets its password, login type and a new code, which the reply carries.
 * Confirmation and log-in record the device id and token, and the device check compares the stored
 * id with the request's to report a log-in elsewhere. Asking for a reset sets a flag that lets one
 * password change through without the user's own session, and the change clears it.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import static backend.StandInServer.expired;
import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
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
        endpoints.put("checkSubscriptionProject", store.signedIn(this::checkSubscription));
        endpoints.put("Registration", this::registration);
        endpoints.put("ConfirmRegistration", this::confirmRegistration);
        endpoints.put("ConfirmEmailRegistration", this::confirmRegistration);
        endpoints.put("ResendOTPRegistration", this::resendRegistrationCode);
        endpoints.put("ForgotPassword", this::forgotPassword);
        endpoints.put("ResendOTPForgot", this::forgotPassword);
        endpoints.put("ChangePassword", this::changePassword);
    }

    private Store.User byUsername(String username) {
        for (Store.User user : store.users.values()) {
            if (username.equals(user.contactNo) || username.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A new account, usable once its code is confirmed. Signing up again before that, or as a
     * person whom a designer added, takes that account over.
     */
    private JsonObject registration(JsonObject request) {
        String username = request.get("username").getAsString().trim();
        Store.User user = byUsername(username);
        if (user != null && user.confirmed) {
            return reply(9, "This username is already registered.");
        }
        if (user == null) {
            boolean email = username.contains("@");
            user = store.addUser(username, email ? username : null, email ? null : username, null, null);
            user.confirmed = false;
        }
        user.password = request.get("password").getAsString();
        user.loginType = request.get("loginType").getAsString();
        user.otp = store.newCode(user.otp);
        JsonObject reply = reply(0, "A code was sent to " + username + ".");
        reply.addProperty("userId", user.id);
        reply.addProperty("OTP", user.otp);
        return reply;
    }

    private JsonObject confirmRegistration(JsonObject request) {
        Store.User user = store.user(request);
        if (user == null || user.confirmed) {
            return reply(9, "There is no sign-up to confirm.");
        }
        if (!String.valueOf(user.otp).equals(request.get("otp").getAsString().trim())) {
            return reply(9, "That code is not right.");
        }
        user.confirmed = true;
        user.deviceId = text(request, "deviceId");
        user.deviceToken = text(request, "deviceToken");
        JsonObject reply = reply(0, "Welcome, " + user.name + ".");
        reply.add("userDetail", userDetail(store, user));
        return reply;
    }

    private JsonObject resendRegistrationCode(JsonObject request) {
        Store.User user = store.user(request);
        if (user == null || user.confirmed) {
            return reply(9, "There is no sign-up to confirm.");
        }
        user.otp = store.newCode(user.otp);
        JsonObject reply = reply(0, "A new code was sent.");
        reply.addProperty("OTP", user.otp);
        return reply;
    }

    /**
     * Sends a code for a password reset; the app checks it, and the reset may then change the
     * password once.
     */
    private JsonObject forgotPassword(JsonObject request) {
        String username = request.get("username").getAsString().trim();
        for (Store.User changing : store.users.values()) {
            // The same resend serves a pending change of mobile number or e-mail.
            if (username.equalsIgnoreCase(changing.newContact)) {
                changing.otp = store.newCode(changing.otp);
                return reply(0, "A new code was sent to " + username + ".");
            }
        }
        Store.User user = byUsername(username);
        if (user == null || !user.confirmed) {
            return reply(9, "No account has this username.");
        }
        user.otp = store.newCode(user.otp);
        user.resetting = true;
        JsonObject reply = reply(0, "A code was sent.");
        reply.addProperty("OTP", user.otp);
        return reply;
    }

    private JsonObject changePassword(JsonObject request) {
        Store.User user = byUsername(request.get("username").getAsString().trim());
        if (user == null || !user.resetting && user != store.sessionUser(request)) {
            return reply(9, "Ask for a code first.");
        }
        user.password = request.get("password").getAsString();
        user.resetting = false;
        return reply(0, "Your password is changed. Log in with it.");
    }

    private JsonObject login(JsonObject request) {
        String username = request.get("username").getAsString().trim();
        Store.User user = byUsername(username);
        if (user != null && request.get("password").getAsString().equals(user.password)) {
            if (!user.confirmed) {
                return reply(9, "Confirm your sign-up with its code first.");
            }
            user.deviceId = text(request, "deviceId");
            user.deviceToken = text(request, "deviceToken");
            JsonObject reply = reply(0, "Welcome, " + user.name + ".");
            reply.add("userDetail", userDetail(store, user));
            return reply;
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
            return expired();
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
    private JsonObject checkSubscription(JsonObject request, Store.User user) {
        if ("d".equals(user.loginType) && user.subscriptionExpiry <= System.currentTimeMillis() / 1000) {
            return reply(9, "Subscribe to manage your projects.");
        }
        return reply(0, "");
    }

    static JsonObject userDetail(Store store, Store.User user) {
        JsonObject detail = new JsonObject();
        detail.addProperty("userId", user.id);
        detail.addProperty("loginType", user.loginType);
        detail.addProperty("name", user.name);
        detail.addProperty("email", user.email);
        detail.addProperty("contactNo", user.contactNo);
        detail.addProperty("membershipId", user.membershipId);
        detail.addProperty("memberSubscriptionExpDate", user.subscriptionExpiry);
        detail.addProperty("companyName", user.companyName);
        detail.addProperty("categoryId", user.categoryId);
        detail.addProperty("categoryName", user.categoryName);
        detail.addProperty("countryId", user.countryId);
        detail.addProperty("countryName", store.countryName(user.countryId));
        detail.addProperty("uploadPhoto", user.photo);
        detail.addProperty("photoId", user.photoId);
        detail.addProperty("portfolio", user.portfolio);
        return detail;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : null;
    }
}

package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push-messaging service's token provider, which no registry here serves. It
 * issues this device a random token, keeps it until asked for a new one, and delivers no pushes.
 */
public final class PushTokenProvider {

    private static final String FILE = "push_token";
    private static final String TOKEN = "token";

    private PushTokenProvider() {
    }

    public static String getToken(Context context) {
        String token = prefs(context).getString(TOKEN, null);
        return token != null ? token : refreshToken(context);
    }

    public static String refreshToken(Context context) {
        String token = UUID.randomUUID().toString();
        prefs(context).edit().putString(TOKEN, token).apply();
        return token;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}

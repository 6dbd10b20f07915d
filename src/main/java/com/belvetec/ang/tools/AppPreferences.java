/*
 * Reads and writes the app's settings: the auth token, support id, per-server backend ids, the
 * account's traffic figures and the backend URL rotation. The rotation keeps its position in
 * current_target_url. getCurrentTargetUrl reads that position and nextTargetUrl advances it,
 * ending a round at the stored start point. Writes use apply, so they land in memory at once and
 * on disk later.
 */
package com.belvetec.ang.tools;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.belvetec.ang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings: one SharedPreferences (the default one, so keys that other code reads from
 * PreferenceManager are the same values), reached as prefs, preferences or getPreferences().
 */
public class AppPreferences {
    public final SharedPreferences prefs;
    /**
     * Kept for string resources, which are read on each call.
     */
    private final Context context;

    public AppPreferences(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    @Nullable
    public String getAuthToken() {
        return prefs.getString("auth_token", null);
    }

    @Nullable
    public String getUserIdForSupport() {
        return prefs.getString("user_id_for_support", null);
    }

    public String getPartnerId() {
        // Comes from a string resource, not from the preferences, so it is fixed for each build.
        return context.getString(R.string.partner_id);
    }

    /** The backend's app-server id of a locally stored server, written when the server is stored. */
    @Nullable
    public String getApplicationServerId(String guid) {
        // Keys are application_server_id_ followed by the guid; null means the server has no
        // backend id.
        return prefs.getString("application_server_id_" + guid, null);
    }

    /** The traffic the last main info left the account: its total (tunnel_market_*) less what it uploaded and downloaded. */
    public double getRemainingTraffic() {
        // The total is stored as an int, while upload and download are stored as strings. Example:
        // total 50, upload 12.5 and download 7.5 give 30.0. The result can be negative.
        return prefs.getInt("tunnel_market_total", 0) - storedAmount("tunnel_market_upload") - storedAmount("tunnel_market_download");
    }

    private double storedAmount(String key) {
        try {
            // A missing key reads as "0". Text that is not a number also counts as 0 instead of
            // throwing.
            return Double.parseDouble(prefs.getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The backend's base URL: the "base_url" setting, else the built-in default. */
    public String getBaseUrl() {
        // A stored base_url is used; the resource default applies only when the key is absent.
        return prefs.getString("base_url", context.getString(R.string.default_base_url));
    }

    /** The target URLs in rotation order: the base URL, then the one a push message named. */
    private List<String> targetUrls() {
        List<String> urls = new ArrayList<>();
        // The base URL always comes first, so index 0 is the fallback target.
        urls.add(getBaseUrl());
        String alternative = prefs.getString("alt_url_firebase_messaging", "");
        // An empty alternative, or one equal to the base URL, is skipped, so the list has one or
        // two entries.
        if (!alternative.isEmpty() && !urls.contains(alternative)) {
            urls.add(alternative);
        }
        return urls;
    }

    public String getCurrentTargetUrl() {
        List<String> urls = targetUrls();
        String current = prefs.getString("current_target_url", null);
        // A stored URL that is no longer in the list, for example after the alternative changed,
        // falls back to the base URL.
        return urls.contains(current) ? current : urls.get(0);
    }

    /**
     * Moves the rotation on by one and returns the new target URL, or "" once the rotation is back
     * at the URL where it started (target_url_change_start_point): every URL has failed once.
     */
    public String nextTargetUrl() {
        List<String> urls = targetUrls();
        // With two URLs, index 0 moves to 1 and index 1 wraps to 0. With one URL, the target stays
        // the same.
        String next = urls.get((urls.indexOf(getCurrentTargetUrl()) + 1) % urls.size());
        // The new position is saved before the start-point check, so the next round continues from
        // here.
        prefs.edit().putString("current_target_url", next).apply();
        // Example: URLs A and B, start point A, current A. The first call returns B. The next call
        // reaches A, removes the start point and returns "", and a later call starts a fresh
        // round.
        if (next.equals(prefs.getString("target_url_change_start_point", null))) {
            prefs.edit().remove("target_url_change_start_point").apply();
            return "";
        }
        return next;
    }
}

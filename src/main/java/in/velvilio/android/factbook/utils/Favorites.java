/*
 * Keeps the favorite country codes as a string set under the key favorites in the default shared
 * preferences. Reads return a copy, so toggleFavorite edits that copy and writes it back with a
 * synchronous commit.
 */
package in.velvilio.android.factbook.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public final class Favorites {
    private static final Set EMPTY_FAVORITES = new HashSet();

    public static Set getFavorites(Context context) {
        Set returnSet;
        // A null context yields the shared empty set, so isFavorite answers false.
        if (context == null) {
            returnSet = EMPTY_FAVORITES;
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Copied because the set returned by getStringSet must not be modified by the caller.
            returnSet = new HashSet<>(preferences.getStringSet("favorites", EMPTY_FAVORITES));
        }
        return returnSet;
    }

    public static boolean toggleFavorite(Context context, String code) {
        Set favorites = getFavorites(context);
        boolean wasFavorite = favorites.contains(code);
        if (!wasFavorite) {
            favorites.add(code);
        } else {
            favorites.remove(code);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("favorites", favorites);
        editor.commit();
        // Returns the new state: true when the code was just added.
        return !wasFavorite;
    }

    public static boolean isFavorite(Context context, String code) {
        Set favorites = getFavorites(context);
        return favorites.contains(code);
    }
}

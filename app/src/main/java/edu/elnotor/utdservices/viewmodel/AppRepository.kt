package edu.elnotor.utdservices.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build

import androidx.preference.PreferenceManager

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.database.DiningRoomDatabase
import edu.elnotor.utdservices.dining.http.DiningFetcher
import edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate
import edu.elnotor.utdservices.dining.models.DiningRoom
import edu.elnotor.utdservices.dining.models.DiningVenue
import edu.elnotor.utdservices.dining.parsers.DiningParser
import edu.elnotor.utdservices.model.database.AppDatabase
import edu.elnotor.utdservices.models.Menu

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Abstracted Repository for dining data and theme preferences.
 */
class AppRepository(internal val application: Application, override val coroutineContext: CoroutineContext) :
        CoroutineScope {

    private var db: AppDatabase? = AppDatabase.getInstance(application)

    /**
     * Fetch the dining venues and store the parsed result in the database
     */
    fun getDiningData(baseUrl: String, route: String, authToken: String) {
        launch {
            // Parsing runs on whatever thread the fetcher invokes this callback on; only the store
            // step switches dispatcher.
            DiningFetcher.getJsonData(application, baseUrl, route, authToken) { json ->
                val data = DiningParser().parseDiningVenues(json)
                storeDiningData(data)
            }
        }
    }

    fun getDiningRoomData(baseUrl: String, route: String, authToken: String) {
        launch {
            DiningFetcher.getJsonData(application, baseUrl, route, authToken) { json ->
                val data = DiningParser().parseDiningRooms(json)
                storeDiningRoomData(data)
            }
        }
    }

    fun getFoodTruckOpenDateData(baseUrl: String, route: String, authToken: String) {
        // Unlike the two fetches above, this call is made directly on the caller's thread rather
        // than inside a coroutine of this scope.
        DiningFetcher.getJsonData(application, baseUrl, route, authToken) { result ->
            val data = DiningParser().parseDiningFoodTruckOpenDates(result)
            replaceFoodTruckOpenDateData(data)
        }
    }

    /**
     * Asynchronously store the given data in the database
     */
    private fun storeDiningData(data: List<DiningVenue>) {
        // Database inserts run on Dispatchers.Default, off the main thread, regardless of the
        // thread the fetch callback arrives on. Because they are launched in this scope,
        // cancelling coroutineContext also cancels writes that have not yet run.
        launch(Dispatchers.Default) {
            // Populate the database
            DiningRoomDatabase
                    .getInstance(application)
                    .diningVenueDao()
                    .insertAll(data)
        }
    }

    private fun storeDiningRoomData(data: List<DiningRoom>) {
        launch(Dispatchers.Default) {
            // Populate the database
            DiningRoomDatabase
                    .getInstance(application)
                    .diningRoomDao()
                    .insertAll(data)
        }
    }

    private fun replaceFoodTruckOpenDateData(data: List<DiningFoodTruckOpenDate>) {
        launch(Dispatchers.Default) {
            // Populate the database
            DiningRoomDatabase
                    .getInstance(application)
                    .diningFoodTruckOpenDateDao()
                    .insertAll(data)
        }
    }

    /**
     * Pre-download images from menus so that they are ready for when they need to be drawn
     */
    fun downloadImagesForMenus(context: Context) {
        // Retrieve the menu JSON from the SharedPreferences
        val key = context.resources.getString(R.string.KEY_MENU)
        // A missing key gives null, and then no images are prefetched.
        val menuJSON = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)

        if (menuJSON != null) {
            val gson = Gson()

            // The whole loop shares one catch, so a JSONException on one entry stops the prefetch
            // of every later menu. Only JSONException is caught; a Gson parse failure propagates
            // to the caller.
            try {
                // Retrieve the JSONArray of menus
                val json = JSONObject(menuJSON)
                val menusArray = json.getJSONArray("menu")

                // Iterate each menu
                for (i in 0 until menusArray.length()) {
                    // Get the current menu and load its image
                    val menu = gson.fromJson(menusArray.get(i).toString(), Menu::class.java)
                    // fetch() loads the image into Picasso's cache without a target, so a later
                    // load of the same URL can be served from the cache.
                    Picasso
                            .get()
                            .load(context.resources.getString(R.string.image_base_url) + menu.imageUrl)
                            .fetch()
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     *  Methods to check and verify dark mode.
     *     If device is running Android 10 or above, system dark mode is enabled
     *     and manual themes are not forced,
     *        Return whether system dark mode is enabled
     *     Else
     *        Return whether manual dark mode is enabled
     */
    fun darkModeEnabled(context: Context): Boolean {
        // On Android 10 or above, the forced-manual flag is only consulted while the system is
        // dark. When the system is light, the stored manual choice always decides, so a saved dark
        // preference still gives dark mode.
        return if (isAndroidTenOrAbove()) {
            if (systemDarkModeEnabled(context)) {
                if (forcedManualThemeEnabled(context)) {
                    manualDarkModeEnabled(context)
                } else {
                    // This branch is reached only when the system check above returned true, so it
                    // always yields true.
                    systemDarkModeEnabled(context)
                }
            } else {
                manualDarkModeEnabled(context)
            }
        } else {
            manualDarkModeEnabled(context)
        }
    }

    /**
     * Method to check the Android version
     *
     * @return boolean indicating if device is Android 10 or above
     */
    fun isAndroidTenOrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * Method to check if system dark mode is enabled
     *
     * @return boolean indicating if system dark mode is enabled
     */
    fun systemDarkModeEnabled(context: Context): Boolean {
        val resources = context.resources
        // Only the night bits of uiMode are compared. Undefined or any other value counts as
        // light.
        return when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // Android operating in dark mode
                true
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                // Android running in light mode
                false
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                // Android running in light mode
                false
            }
            else -> false
        }
    }

    /**
     * Method to check if manual dark mode is enabled
     *
     * @return boolean indicating if manual dark mode is enabled
     */
    fun manualDarkModeEnabled(context: Context): Boolean {
        // An unset key reads as 0, which never equals a theme resource ID, so no saved choice
        // means light.
        return (context
                .getSharedPreferences(THEME_STYLE_SHARED_PREF_NAME, THEME_STYLE_SHARED_PREF_MODE)
                .getInt(THEME_STYLE_SHARED_PREF_KEY, 0) == DARK_THEME_RES_ID)
    }

    /**
     * Method to set dark mode to enabled or disabled
     *
     * @param darkMode - boolean indicating whether dark mode is enabled or disabled
     */
    fun setDarkModeEnabled(context: Context, darkMode: Boolean) {
        // Set desired theme style preference
        if (darkMode) {
            setThemeStylePreference(context, DARK_THEME_RES_ID)
        } else {
            setThemeStylePreference(context, LIGHT_THEME_RES_ID)
        }

        // Set both Springboard and Menu activities to be refreshed so that
        // enabling/disabling dark mode takes effect on both activities.
        setSpringboardAndMenuActivitiesToRefresh(context)
    }

    /**
     * Method to check if forced manual dark mode setting is enabled
     *
     * @return boolean indicating if forced manual dark mode setting is enabled
     */
    fun forcedManualThemeEnabled(context: Context): Boolean {
        return context
                .getSharedPreferences(THEME_STYLE_SHARED_PREF_NAME, THEME_STYLE_SHARED_PREF_MODE)
                .getBoolean(FORCE_THEME_STYLE_PREF_KEY, false)
    }

    /**
     * Method to set the forced manual dark mode setting
     *
     * @param manualTheme boolean indicating whether manual themes should be forced
     */
    fun setForcedManualThemeSetting(context: Context, manualTheme: Boolean) {
        // commit() writes synchronously, so the flag is on disk before the refresh flags are set
        // below.
        context
                .getSharedPreferences(THEME_STYLE_SHARED_PREF_NAME, THEME_STYLE_SHARED_PREF_MODE)
                .edit()
                .putBoolean(FORCE_THEME_STYLE_PREF_KEY, manualTheme)
                .commit()

        // Set both Springboard and Menu activities to be refreshed so that
        // enabling/disabling forcing manual themes takes effect on both activities.
        setSpringboardAndMenuActivitiesToRefresh(context)
    }

    /**
     * Method to store desired theme style (e.g., light/dark)
     *
     * @param themeResId - integer corresponding to the desired theme
     */
    fun setThemeStylePreference(context: Context, themeResId: Int) {
        // Only the "themeStyle" file is written here; the refresh flags are not set, so callers
        // that need activities recreated must set them separately, as setDarkModeEnabled does.
        context
                .getSharedPreferences(THEME_STYLE_SHARED_PREF_NAME, THEME_STYLE_SHARED_PREF_MODE)
                .edit()
                .putInt(THEME_STYLE_SHARED_PREF_KEY, themeResId)
                .commit()
    }

    /**
     * Method to retrieve shared preference for theme style
     *
     * @return integer corresponding to saved theme preference
     */
    fun getThemeStyle(context: Context): Int {
        return context
                .getSharedPreferences(THEME_STYLE_SHARED_PREF_NAME, THEME_STYLE_SHARED_PREF_MODE)
                .getInt(THEME_STYLE_SHARED_PREF_KEY, DEFAULT_THEME)
    }

    /**
     * Method to retrieve the saved default theme style
     *
     * @return integer corresponding to saved default theme
     */
    fun getPreferredDefaultTheme(context: Context): Int {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(DEFAULT_THEME_STYLE_PREF_KEY, DEFAULT_THEME)
    }

    /**
     * Method to check whether the Springboard Activity should be refreshed
     *
     * @return boolean indicating whether Springboard Activity should be refreshed
     */
    fun refreshSpringboardActivity(context: Context): Boolean {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(SPRINGBOARD_ACTIVITY_REFRESH_KEY, false)
    }

    /**
     * Method to check whether the Menu Activity should be refreshed
     *
     * @return boolean indicating whether Menu Activity should be refreshed
     */
    fun refreshMenuActivity(context: Context): Boolean {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(MENU_ACTIVITY_REFRESH_KEY, false)
    }

    /**
     * Method to set whether the Springboard Activity should be refreshed
     *
     * @param refresh - boolean indicating whether the activity should be refreshed
     */
    fun setSpringboardActivityRefresh(context: Context, refresh: Boolean) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(SPRINGBOARD_ACTIVITY_REFRESH_KEY, refresh)
                .commit()
    }

    /**
     * Method to set whether the Menu Activity should be refreshed
     *
     * @param refresh - boolean indicating whether the activity should be refreshed
     */
    fun setMenuActivityRefresh(context: Context, refresh: Boolean) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(MENU_ACTIVITY_REFRESH_KEY, refresh)
                .commit()
    }

    /**
     * Method to set both Springboard and Menu Activities to refresh themselves
     */
    fun setSpringboardAndMenuActivitiesToRefresh(context: Context) {
        // Both flags are set to true and only ever set, never cleared, by this method.
        setSpringboardActivityRefresh(context, true)
        setMenuActivityRefresh(context, true)
    }

    fun getDarkModeStyle(context: Context): Int {
        return DARK_THEME_RES_ID
    }

    fun getLightModeStyle(context: Context): Int {
        return LIGHT_THEME_RES_ID
    }

    companion object {
        // Theme Style Shared Preferences
        private const val THEME_STYLE_SHARED_PREF_NAME = "themeStyle"
        /**
         * MODE_PRIVATE keeps the "themeStyle" file readable only by this app.
         */
        private const val THEME_STYLE_SHARED_PREF_MODE = Context.MODE_PRIVATE
        private const val THEME_STYLE_SHARED_PREF_KEY = "themeStyleKey"

        // Theme / Dark Mode preference keys
        private const val DEFAULT_THEME_STYLE_PREF_KEY = "defaultTheme"
        private const val FORCE_THEME_STYLE_PREF_KEY = "forceManualTheme"
        private const val THEME_STYLE_PREF_KEY = "themeStylePrefKey"

        // Activity recreation preference keys
        private const val SPRINGBOARD_ACTIVITY_REFRESH_KEY = "springboardActivityRefresh"
        private const val MENU_ACTIVITY_REFRESH_KEY = "menuActivityRefresh"

        // Theme Style resource IDs
        private val DARK_THEME_RES_ID = R.style.DarkTheme
        private val LIGHT_THEME_RES_ID = R.style.LightTheme

        // Default theme
        private val DEFAULT_THEME = R.style.LightTheme
    }

}

/*
 * Tests MapsActivity under Robolectric, driven through an AppHost. Before each test, DataGetter
 * downloads all data and the setup polls until the "Buildings" preference exists. Each test then
 * opens the activity, with or without a building-acronym extra. Helpers read back the map
 * fragment's GoogleMap, type into the search field, collect the search list's rows for one group,
 * and require exactly one marker. The tests cover the campus overlay and starting camera, search
 * picks and map taps that place one marker, the location-permission result, the info-window dialog
 * leading to WebViewActivity, and the toast shown when the cache is empty.
 */
package edu.elnotor.utdservices.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import edu.elnotor.utdservices.CoreTestBase;
import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.activities.WebViewActivity;
import edu.elnotor.utdservices.host.AppHost;
import edu.elnotor.utdservices.http.DataGetter;
import edu.elnotor.utdservices.models.Building;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The campus map as the app opens it, on building.php as DataGetter caches it. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest extends CoreTestBase {

    private static final double EPS = 1e-9;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One AppHost per test instance. open, map, type and listed all go through host.current(), so
     * open must run before any of them.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        new DataGetter(app).downloadAllData();
        // The loop idles the main looper every 20 ms, for up to 20 seconds of wall time, so posted
        // callbacks can run and store the cache.
        long deadline = System.currentTimeMillis() + 20000;
        while (buildingsCache() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A missing cache fails here, in setup, before any test runs.
        // noCachedBuildingsShowsConnectionError removes the key only after this check has passed.
        assertNotNull("DataGetter cached no Buildings", buildingsCache());
    }

    private String buildingsCache() {
        // Returns null while the key is absent, which is what the polling loop keys on.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("Buildings", null);
    }

    private Activity open(String acronym) {
        // With a null acronym no extra is added and the plain campus view opens. Otherwise the
        // acronym goes under the key taken from the BUILDINGACRONYM string. host.start returns the
        // started activity.
        Intent intent = new Intent(app, MapsActivity.class);
        if (acronym != null) {
            intent.putExtra(app.getString(R.string.BUILDINGACRONYM), acronym);
        }
        return host.start(intent);
    }

    private GoogleMap map() {
        // The cast holds only while a FragmentActivity is current. After the locator opens
        // WebViewActivity, this helper is no longer used.
        SupportMapFragment fragment = (SupportMapFragment) ((FragmentActivity) host.current())
                .getSupportFragmentManager().findFragmentById(R.id.map);
        return fragment.getMap();
    }

    private void type(String text) {
        ((EditText) host.current().findViewById(R.id.actvSearch)).setText(text);
        // listed reads the filtered list only after host.settle() has run.
        host.settle();
    }

    /** Group name -> the texts of its rows, as the search list shows them. */
    private List<String> listed(String group) {
        ExpandableListAdapter adapter = ((ExpandableListView) host.current().findViewById(R.id.elvSearch)).getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Every group is scanned and only those equal to the name are kept. An absent group
            // gives an empty list, which buildingWithoutBoundIsOnlyAPlace relies on.
            if (!adapter.getGroup(g).equals(group)) continue;
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Object child = adapter.getChild(g, c);
                // A Building child is shown by its acronym; any other child is taken to be the
                // row's String text.
                rows.add(child instanceof Building ? ((Building) child).acronym : (String) child);
            }
        }
        return rows;
    }

    private Marker onlyMarker() {
        List<Marker> markers = map().getMarkers();
        // Exactly one marker is required, so a pick that leaves an earlier marker on the map fails
        // here.
        assertEquals(1, markers.size());
        return markers.get(0);
    }

    @Test
    public void campusOverlayAndCamera() {
        open(null);
        GoogleMap map = map();
        List<GroundOverlay> overlays = map.getGroundOverlays();
        assertEquals(1, overlays.size());
        // Exactly one ground overlay, the campus_map_20 drawable. Its bounds, the camera target
        // and the 15.1 zoom are fixed, and no marker exists before a pick.
        assertEquals(R.drawable.campus_map_20, overlays.get(0).getImage().getResourceId());
        LatLngBounds campus = overlays.get(0).getBounds();
        assertEquals(new LatLng(32.978128, -96.758829), campus.southwest);
        assertEquals(new LatLng(32.995023, -96.742447), campus.northeast);
        assertEquals(new LatLng(32.9865145, -96.7510940), map.getCameraPosition().target);
        assertEquals(15.1f, map.getCameraPosition().zoom, 0f);
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void searchListsBuildingsAndPlacesAndPickPlacesOneMarker() {
        open(null);
        type("ecss");
        assertEquals(List.of("ECSS"), listed("Buildings"));
        assertTrue(host.tap("Engineering and Computer Science South"));
        Marker marker = onlyMarker();
        assertEquals("ECSS", marker.getSnippet());
        // the bound's centre, after Building.getBound moved a lettered building 0.0002 south
        assertEquals(32.9861, marker.getPosition().latitude, 1e-6);
        assertEquals(-96.7504, marker.getPosition().longitude, 1e-6);
        // The camera target (32.9863) lies 0.0002 north of the marker (32.9861) at the same
        // longitude, so the camera does not centre on the marker itself.
        assertEquals(new LatLng(32.9863, -96.7504), map().getCameraPosition().target);
        assertTrue(marker.isInfoWindowShown());

        type("caf");   // itemLine "Caf&eacute;" is listed as plain text
        assertEquals(List.of("Café"), listed("Places"));
        // Picking the place replaces the ECSS marker with the single marker of the place's
        // building, since onlyMarker demands one.
        assertTrue(host.tap("Café"));
        assertEquals("Eugene McDermott Library", onlyMarker().getTitle());
    }

    @Test
    public void approximateLocationAloneTurnsOnMyLocation() {
        Activity maps = open(null);
        // Only coarse location is granted; the result reports fine as denied and coarse as
        // granted. The request code is read from the activity's own field so the callback matches
        // its request. No toast may follow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        maps.onRequestPermissionsResult(ReflectionHelpers.getField(maps, "MANIFEST_REQUEST_CODE"),
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map().isMyLocationEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapTapInsideBuildingMarksItOutsideNone() {
        open(null);
        // The first point lies in no building's bound and leaves the map empty. The second lies
        // inside Student Union's bound and gives one marker titled with the building name.
        map().performMapClick(new LatLng(32.9900, -96.7550));
        assertTrue(map().getMarkers().isEmpty());
        map().performMapClick(new LatLng(32.9870, -96.7490));
        assertEquals("Student Union", onlyMarker().getTitle());
    }

    @Test
    public void openedWithAcronymMarksBuilding() {
        // Lowercase "su" must still mark Student Union, and the camera must move to 32.9869,
        // -96.7490.
        open("su");
        assertEquals("Student Union", onlyMarker().getTitle());
        assertEquals(new LatLng(32.9869, -96.7490), map().getCameraPosition().target);
    }

    @Test
    public void infoWindowOpensDetailsAndLocator() {
        open("MC");
        // Clicks the info window of the marker placed for MC. The dialog it opens is read back
        // through ShadowDialog.getLatestDialog.
        map().performInfoWindowClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Eugene McDermott Library", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        ListAdapter lines = ((ListView) dialog.findViewById(R.id.lv)).getAdapter();
        assertEquals(3, lines.getCount());
        assertEquals("Books & Media", lines.getItem(2));
        // Tapping the locator text must start WebViewActivity, passing under KEY_URL a URL that
        // ends in MC_1.
        assertTrue(host.tap(app.getString(R.string.maps_locator)));
        Activity web = host.current();
        assertTrue(web instanceof WebViewActivity);
        assertEquals("https://www.university.example/locator/MC_1",
                web.getIntent().getStringExtra(app.getString(R.string.KEY_URL)));
    }

    /** Building.getBound: lettered buildings move 0.0002 south, listed exceptions widen 0.0001 east. */
    @Test
    public void tapsFollowTheAdjustedBounds() {
        open(null);
        map().performMapClick(new LatLng(32.9867, -96.7504));   // inside ECSS's raw bound, above the moved one
        // No marker here shows that taps are tested against the moved bound, not the raw one.
        assertTrue(map().getMarkers().isEmpty());
        map().performMapClick(new LatLng(32.98505, -96.74895)); // east of SSA's raw bound, inside the widened one
        assertEquals("SSA", onlyMarker().getSnippet());
    }

    @Test
    public void buildingWithoutBoundIsOnlyAPlace() {
        open(null);
        type("visitor");
        // A building without a bound is left out of the Buildings group, while a place entry still
        // matches under Places.
        assertTrue(listed("Buildings").isEmpty());
        type("permits");
        assertEquals(List.of("Parking Permits"), listed("Places"));
    }

    @Test
    public void noCachedBuildingsShowsConnectionError() {
        // Removes the key that setUp waited for, so the activity opens with no cached buildings.
        // The MC extra must then give the connection_error toast and no marker.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("Buildings").commit();
        open("MC");
        assertEquals(app.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(map().getMarkers().isEmpty());
    }
}

package edu.elnotor.utdservices.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.PicassoProvider;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.dining.database.DiningRoomDatabase;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/** Jobs D1-D7: the dining screens as the app opens them, on dining.php, room.php and foodtruck.php of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DiningJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(StubServer.PORT);
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // a new database for each test's new application
        Field instance = DiningRoomDatabase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static JSONArray feed(String file, String key) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("../stubs/server/data/" + file)))).getJSONArray(key);
    }

    private <T> T query(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private DiningRoomDatabase db() {
        return DiningRoomDatabase.Companion.getInstance(app);
    }

    /** D1 as the springboard's start does it: the view model's three dining fetches. */
    private void fetchDiningData() throws Exception {
        String base = app.getString(R.string.base_url);
        AppViewModel viewModel = new AppViewModel(app);
        viewModel.getDiningData(base, "dining.php", "YOUR_API_TOKEN");
        viewModel.getDiningRoomData(base, "room.php", "YOUR_API_TOKEN");
        viewModel.getFoodTruckOpenDateData(base, "foodtruck.php", "YOUR_API_TOKEN");
        int venues = feed("dining.php", "dining").length(), rooms = feed("room.php", "room").length(),
                dates = feed("foodtruck.php", "foodtruck").length();
        for (long deadline = System.currentTimeMillis() + 20000; System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (query(() -> db().diningVenueDao().loadAllDiningVenues().length) == venues
                    && query(() -> db().diningRoomDao().loadAllDiningRooms().length) == rooms
                    && query(() -> db().diningFoodTruckOpenDateDao().loadAllOpenDates().length) == dates) return;
        }
        throw new AssertionError("the dining feeds did not reach the database");
    }

    private void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }

    private FragmentActivity openDining() throws Exception {
        ActivityController<DiningActivity> controller = Robolectric.buildActivity(DiningActivity.class).setup();
        settle();
        return controller.get();
    }

    private static Fragment tab(FragmentActivity activity, int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && position == ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem()
                    && f.isResumed()) return f;
        }
        throw new AssertionError("no tab " + position);
    }

    /** The first text of each row the list shows. */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(firstText(list.getChildAt(i)));
        return rows;
    }

    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void d1_startFetchStoresVenuesRoomsAndTruckDates() throws Exception {
        fetchDiningData();
        JSONObject first = feed("dining.php", "dining").getJSONObject(0);
        String id = first.getString("ID");
        edu.elnotor.utdservices.dining.models.DiningVenue venue = query(() -> db().diningVenueDao().loadVenueById(id));
        assertEquals(first.getString("Name"), venue.getName());
        assertEquals(first.getJSONArray("Specials").getJSONObject(0).getJSONArray("Times").length(), venue.getSpecials().get(0).getTimes().size());
        assertEquals(first.getJSONArray("MenuItems").length(), venue.getMenuItems().size());
    }
}

package edu.elnotor.utdservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import edu.elnotor.utdservices.view.activity.SpringboardActivity;
import edu.elnotor.utdservices.view.adapter.SpringboardAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/** What the tests share: the stub server, Picasso, waiting for the network, the loaded springboard. */
public abstract class CoreTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // another build on this machine may hold the port for a while
        for (int tries = 0; ; tries++) {
            try {
                StubServer.start(8089);
                return;
            } catch (java.net.BindException e) {
                if (tries > 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @Before
    public void setUpPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Idles the main looper until the condition holds (network threads deliver meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The springboard as the splash opens it, after its whole download round: tiles shown, no call
     * of its DataGetter queued or running, every posted dataSuccess handled and the list laid out.
     */
    public static ActivityController<SpringboardActivity> loadedSpringboard() {
        ActivityController<SpringboardActivity> c = Robolectric.buildActivity(SpringboardActivity.class).setup();
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(
                ReflectionHelpers.getField(c.get(), "dataGetter"), "httpClient").dispatcher();
        waitFor(() -> !c.get().dialog.isShowing() && adapter(c.get()).getItemCount() > 0
                && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        RecyclerView rv = c.get().findViewById(R.id.rcHome);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return c;
    }

    public static SpringboardAdapter adapter(SpringboardActivity a) {
        return (SpringboardAdapter) ((RecyclerView) a.findViewById(R.id.rcHome)).getAdapter();
    }

    public static List<String> tileTitles(SpringboardActivity a) {
        List<String> titles = new ArrayList<>();
        SpringboardAdapter adapter = adapter(a);
        for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getItem(i).getTitle());
        return titles;
    }

    /** Taps the tile titled so, as the adapter binds it; returns the intent it sent. */
    public static Intent tapTile(SpringboardActivity a, String title) {
        RecyclerView rv = a.findViewById(R.id.rcHome);
        SpringboardAdapter adapter = adapter(a);
        SpringboardAdapter.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, tileTitles(a).indexOf(title));
        holder.itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    public static <T extends Activity> T follow(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}

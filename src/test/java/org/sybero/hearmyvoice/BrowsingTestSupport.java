package org.sybero.hearmyvoice;

import static java.nio.charset.StandardCharsets.UTF_8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;
import org.sybero.hearmyvoice.main.ui.MainActivity;

/** Helpers for the browsing and local job tests: the main screen, its fragments, list rows, seeds. */
@Config(qualifiers = "w360dp-h1000dp")
abstract class BrowsingTestSupport extends AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    /** Opens the main screen (extras as given) and lets its first requests answer. */
    protected void openMain(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        settle();
    }

    protected void openMain() {
        openMain(new Intent());
    }

    protected void selectTab(int position) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // The pager's page animation advances only in drawn frames: time passes and frames are drawn
        // until it has ended and dropped the far pages, as on a device.
        View decor = main.getWindow().getDecorView();
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        settle();
    }

    /** The first fragment of the type anywhere under the manager, child managers included. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    protected <T extends Fragment> T find(Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    protected static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    /** The shown texts of every row the list's own adapter renders, one string per row. */
    protected static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(String.join("|", visibleTexts(holder.itemView)));
        }
        return rows;
    }

    protected static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Scrolls the laid-out list from its top down to its end, as a user's swipes do. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        settle();
        list.scrollBy(0, 100000);
        settle();
    }

    /** Pulls to refresh: runs the listener the screen gave its SwipeRefreshLayout. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    /** Restarts the stand-in from the default seed as changed here. */
    protected void reseed(Consumer<JsonObject> change) throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_SEED)), UTF_8)).getAsJsonObject();
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(UTF_8));
        backend.stop();
        backend = BackendServer.start(0, file.toString());
        System.setProperty("hmv.api.url", backend.baseUrl());
        System.setProperty("civic.api.url", backend.civicUrl());
    }

    protected static void assertOpensIssue(int issueId, Integer sliderPos) {
        Intent next = nextStartedActivity();
        assertEquals(IssueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(issueId, next.getIntExtra("ISSUE_ID", 0));
        assertEquals(sliderPos, next.hasExtra("SLIDER_POS") ? Integer.valueOf(next.getIntExtra("SLIDER_POS", 0)) : null);
    }

    /** The text of a list screen's empty-state view, which must be shown. */
    protected String emptyText(Class<? extends Fragment> type, int id) {
        TextView text = (TextView) find(type).getView().findViewById(id);
        assertEquals(View.VISIBLE, text.getVisibility());
        return text.getText().toString();
    }

    protected long requestsTo(String prefix) {
        return backend.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }
}

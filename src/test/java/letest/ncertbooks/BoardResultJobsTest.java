/*
 * Robolectric tests of the board-result flow. They cover the home tab's four entries, the
 * AllBoardsActivity grid, the text or page rendering of ContentActivity, offline clicks, and
 * failed fetches. Data comes from TestServer; a second local HttpServer sends broken replies. Each
 * failure case points the app at a server by writing "api_url" into shared preferences. Since
 * fetches are asynchronous, helpers poll with TestServer.waitFor until an adapter, a WebView load
 * or a toast appears.
 */
package letest.ncertbooks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.Supplier;

import letest.ncertbooks.result.AllBoardsActivity;
import letest.ncertbooks.result.ContentActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import tamilnadu.Board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class BoardResultJobsTest {
    private static String bad; // /bad/: 200 with no JSON, else 500
    private String base;

    @Before
    public void setUp() throws Exception {
        // Restarts or reuses the shared test server and records its base URL for the failure
        // cases.
        base = TestServer.start();
        // The broken server is created only while the static field is unset, so later tests reuse
        // the same instance and port.
        if (bad == null) {
            // Port 0 lets the system pick a free port; backlog 0 asks for the default.
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", ex -> {
                // The declared length of 10 matches the 10 bytes of "<html>oops". /bad/ paths get
                // 200, so the client parses the body and fails; any other path gets 500.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/bad/") ? 200 : 500, 10);
                ex.getResponseBody().write("<html>oops".getBytes());
                ex.close();
            });
            s.start();
            bad = "http://127.0.0.1:" + s.getAddress().getPort();
        }
    }

    private HomeDashboard boardTab() {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        home.findViewById(R.id.navigation_board_result).performClick();
        // Runs the fragment change the tab click posted, so the tab's views exist before the
        // caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Intent click(Activity a, View v) {
        v.performClick();
        // Returns null when the click started nothing; the offline test relies on that.
        return shadowOf(a).getNextStartedActivity();
    }

    private static int opened(Intent i, Class<?> c, String key) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Checks the target class, then returns the int extra, or 0 when it is absent.
        return i.getIntExtra(key, 0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static AllBoardsActivity boards() {
        return Robolectric.buildActivity(AllBoardsActivity.class, new Intent().putExtra("intentParentId", 5)).setup().get();
    }

    private static RecyclerView list(Activity a) throws Exception {
        RecyclerView list = a.findViewById(R.id.itemsRecyclerView);
        // The adapter is set only on a successful fetch, so this waits for the boards to arrive.
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child views;
        // without this, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static ContentActivity content(Intent intent) {
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    private static <T> T failsWith(String url, String msg, Supplier<T> start) throws Exception {
        // Every fetch after this goes to url; the toast is reset so a toast from an earlier case
        // cannot satisfy the wait below.
        RuntimeEnvironment.getApplication().getSharedPreferences("tamilnadu.Board.textbooks", 0).edit().putString("api_url", url).commit();
        ShadowToast.reset();
        T a = start.get();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // The actual toast is the failure message, so a mismatch shows what was shown.
        assertTrue(toast, toast.contains(msg));
        return a;
    }

    @Test
    public void boardTabShowsTilesAndTextRows() {
        HomeDashboard home = boardTab();
        assertEquals("Board Result", home.getSupportActionBar().getTitle());
        for (int id : new int[]{R.id.ll_iv_10_board_result, R.id.ll_iv_12_board_result, R.id.ll_tv_10_board_result, R.id.ll_tv_12_board_result}) {
            assertTrue(home.findViewById(id).isShown());
        }
        View tab = home.findViewById(R.id.content);
        assertEquals("Class 10 Result", text(tab, R.id.ll_tv_10_board_result));
        assertEquals("Class 12 Result", text(tab, R.id.ll_tv_12_board_result));
    }

    @Test
    public void tilesOpenAllBoardsListingTheParentsBoards() throws Exception {
        HomeDashboard home = boardTab();
        Intent i12 = click(home, home.findViewById(R.id.ll_iv_12_board_result));
        // The class 12 tile passes parent 4 and the class 10 tile passes parent 5.
        assertEquals(4, opened(i12, AllBoardsActivity.class, "intentParentId"));
        Intent i10 = click(home, home.findViewById(R.id.ll_iv_10_board_result));
        assertEquals(5, opened(i10, AllBoardsActivity.class, "intentParentId"));
        // Starts the screen from the class 10 intent itself, so the grid is fetched for parent 5.
        AllBoardsActivity a = Robolectric.buildActivity(AllBoardsActivity.class, i10).setup().get();
        RecyclerView list = list(a);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tamil Nadu SSLC", text(list.getChildAt(0), R.id.item_cat_tv));
        assertEquals("CBSE Class 10", text(list.getChildAt(1), R.id.item_cat_tv));
    }

    @Test
    public void boardRowOpensContentShowingText() throws Exception {
        AllBoardsActivity a = boards();
        Intent intent = click(a, list(a).getChildAt(0));
        // The first board row opens ContentActivity with that board's category id.
        assertEquals(70001, opened(intent, ContentActivity.class, "board_category_id"));
        ContentActivity c = content(intent);
        WebView web = c.findViewById(R.id.webView);
        TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("Tamil Nadu SSLC Result", c.getSupportActionBar().getTitle());
        // This result has a description, so it is rendered as HTML data rather than loaded as a
        // url.
        assertEquals("<p>SSLC results</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void textRowsOpenContentShowingAPage() throws Exception {
        HomeDashboard home = boardTab();
        Intent i10 = click(home, home.findViewById(R.id.ll_tv_10_board_result));
        assertEquals(64, opened(i10, ContentActivity.class, "board_category_id"));
        Intent i12 = click(home, home.findViewById(R.id.ll_tv_12_board_result));
        assertEquals(31, opened(i12, ContentActivity.class, "board_category_id"));
        ContentActivity c = content(i12);
        WebView web = c.findViewById(R.id.webView);
        // Category 31 has no description, so the test waits for a url load instead of HTML data.
        TestServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("Class 12 Result", c.getSupportActionBar().getTitle());
        assertEquals("https://results.example/class12", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineOpensNothingAndShowsTheError() throws Exception {
        // The board grid is built and its first row kept while still online; only after that is
        // the network removed.
        AllBoardsActivity a = boards();
        View board = list(a).getChildAt(0);
        HomeDashboard home = boardTab();
        // A null active network makes the connectivity check report offline for all later clicks.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.ll_iv_10_board_result, R.id.ll_iv_12_board_result,
                R.id.ll_tv_10_board_result, R.id.ll_tv_12_board_result}) {
            ShadowToast.reset();
            // A null here means the click started no activity.
            assertNull(click(home, home.findViewById(id)));
            assertEquals("No internet connection. Please connect and try again.", ShadowToast.getTextOfLatestToast());
        }
        assertNull(click(a, board));
        assertEquals("No internet connection. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedBoardFetchesShowTheMessage() throws Exception {
        // Three cases: an unknown path on the test server, a 500 reply, and a 200 reply without
        // JSON, whose parse error names BEGIN_ARRAY because a list was expected.
        String[][] cases = {{base + "missing/", "No data"}, {bad + "/err/", "No data"}, {bad + "/bad/", "BEGIN_ARRAY"}};
        for (String[] c : cases) {
            AllBoardsActivity a = failsWith(c[0], c[1], () -> boards());
            // A failed fetch must leave the grid with no adapter.
            assertNull(((RecyclerView) a.findViewById(R.id.itemsRecyclerView)).getAdapter());
        }
    }

    @Test
    public void failedResultFetchesShowTheMessage() throws Exception {
        // A result is one object, so the non-JSON reply fails with a message naming BEGIN_OBJECT.
        String[][] cases = {{base, "70002", "No data"} /* no result: 404 */, {bad + "/err/", "64", "No data"}, {bad + "/bad/", "64", "BEGIN_OBJECT"}};
        for (String[] c : cases) {
            ContentActivity a = failsWith(c[0], c[2], () -> content(new Intent().putExtra("board_category_id", Integer.parseInt(c[1]))));
            // After each failure the WebView has received no HTML data.
            assertNull(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
        }
    }
}

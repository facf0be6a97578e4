/*
 * Robolectric tests of HomeDashboard and the screens it opens: the category list, the Change popup
 * that swaps a home category with another, the bottom navigation, the drawer and options menu
 * items, the update item, the day-night switch, exit on a double back press, and BrowserActivity.
 * start builds a fresh dashboard and runs pending main-looper tasks; some tests call it again to
 * check what a new screen reads back from the stored state. Each tap is read back as the next
 * intent started from the dashboard's shadow. tearDown sets AppStore's latest version code back to
 * 0 after every test.
 */
package letest.ncertbooks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.AppStore;
import com.google.android.material.navigation.NavigationView;
import com.pdfviewer.PdfListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import letest.ncertbooks.fragments.BoardResultFragment;
import letest.ncertbooks.fragments.BooksFragment;
import letest.ncertbooks.fragments.CategoryFragment;
import letest.ncertbooks.utils.ClassCatalog;
import letest.ncertbooks.utils.prefs.PreferenceStore;

import tamilnadu.Board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The store page address expected from rate-us, update, and inside the share text.
     */
    static final String STORE = "market://details?id=tamilnadu.Board.textbooks";
    ActivityController<HomeDashboard> ctl;
    HomeDashboard home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        start();
    }

    @After
    public void tearDown() {
        AppStore.setLatestVersionCode(0);
    }

    void start() {
        ctl = Robolectric.buildActivity(HomeDashboard.class).setup();
        home = ctl.get();
        idle(0);
    }

    /**
     * idleFor advances the main looper's clock by ms and runs the tasks that fall due, so idle(0)
     * runs only those already due.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Measuring with spec 0 (unspecified) and laying out 8000 px tall gives every row a holder,
     * including all nine categories.
     */
    static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    String title(int i) {
        return ((TextView) row(home.findViewById(R.id.recycler_view), i).findViewById(R.id.tv_category)).getText().toString();
    }

    /**
     * Taps a row's tv_change and returns the popup window the app showed last.
     */
    PopupWindow change(int i) {
        row(home.findViewById(R.id.recycler_view), i).findViewById(R.id.tv_change).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    Menu drawerMenu() {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void tappingCategoryOpensItsClasses() {
        // Row 1 is English Medium with the english drawable. Its tap passes langids 9201 and uses
        // the title as both title and tag_download.
        View english = row(home.findViewById(R.id.recycler_view), 1);
        ImageView icon = english.findViewById(R.id.iv_category);
        assertEquals(R.drawable.english, shadowOf(icon.getDrawable()).getCreatedFromResId());
        english.performClick();
        Intent i = next();
        assertEquals(ClassesActivity.class.getName(), cls(i));
        assertEquals(9201, i.getIntExtra("langids", 0));
        assertEquals("English Medium", i.getStringExtra("title"));
        assertEquals("English Medium", i.getStringExtra("tag_download"));
    }

    @Test
    public void changeSwapsStoresShowsAndSurvivesRestart() {
        // The popup offers all nine categories. Picking row 3 closes it and swaps positions 1 and
        // 3 of the stored list, so 9201 moves to position 3 and Kannada shows at row 1. After
        // recreate the order comes back from the store, and ib_close dismisses a second popup.
        PopupWindow popup = change(1);
        RecyclerView choices = popup.getContentView().findViewById(R.id.recycler_view_popup);
        assertEquals(9, choices.getAdapter().getItemCount());
        row(choices, 3).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(9147, 2473, 2542, 9201), PreferenceStore.getHomeList(home).subList(0, 4));
        assertEquals("Kannada ( ಕನ್ನಡ ) Medium", title(1));
        ctl.recreate();
        home = ctl.get();
        idle(0);
        assertEquals("Kannada ( ಕನ್ನಡ ) Medium", title(1));
        assertEquals("English Medium", title(3));
        popup = change(0);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ib_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void swapRuleAtEndsAndEqualPositions() {
        // onItemSelected with true marks a position and the following false call swaps it with the
        // marked one. 0 then 8 swaps the ends; 8 then 0 swaps them back; 4 with 4 changes nothing,
        // so the list ends equal to the catalog ids.
        ArrayList<Integer> ids = new ArrayList<>(ClassCatalog.getTextbookIds()), swapped = new ArrayList<>(ids);
        CategoryFragment f = (CategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        f.onItemSelected(0, true);
        f.onItemSelected(8, false);
        Collections.swap(swapped, 0, 8);
        assertEquals(swapped, PreferenceStore.getHomeList(home));
        f.onItemSelected(8, true);
        f.onItemSelected(0, false);
        f.onItemSelected(4, true);
        f.onItemSelected(4, false);
        assertEquals(ids, PreferenceStore.getHomeList(home));
    }

    @Test
    public void emptyHomeListFallsBackToCatalog() {
        // An empty stored list reads back as the catalog's textbook ids, and a new dashboard shows
        // all nine.
        PreferenceStore.setHomeList(home, new ArrayList<>());
        assertEquals(ClassCatalog.getTextbookIds(), PreferenceStore.getHomeList(home));
        start();
        assertEquals(9, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void bottomNavigationShowsTabsAndOpensSolution() {
        // Each tab sets its title and replaces the content fragment. Popping twice returns to the
        // nine-category list, so each tab is expected to add one back-stack entry. Solution
        // instead opens ClassesActivity for classCatalogId with tag "TextBooks".
        int[] ids = {R.id.navigation_board_result, R.id.navigation_books};
        String[] titles = {"Board Result", "R Book"};
        Class<?>[] fragments = {BoardResultFragment.class, BooksFragment.class};
        for (int k = 0; k < 2; k++) {
            home.findViewById(ids[k]).performClick();
            idle(0);
            assertEquals(titles[k], home.getSupportActionBar().getTitle());
            assertEquals(fragments[k], home.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
        }
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(9, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        home.findViewById(R.id.navigation_solution).performClick();
        Intent i = next();
        assertEquals(ClassesActivity.class.getName(), cls(i));
        assertEquals(ClassCatalog.classCatalogId, i.getIntExtra("langids", 0));
        assertEquals("TextBooks", i.getStringExtra("tag_download"));
    }

    @Test
    public void classesWithoutTagShowsMessageAndFinishes() {
        Intent i = new Intent(home, ClassesActivity.class).putExtra("langids", 9201);
        assertTrue(Robolectric.buildActivity(ClassesActivity.class, i).setup().get().isFinishing());
        assertEquals("Please send Tag", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the drawer without animation, selects the item and advances 1000 ms. The test then
     * expects the drawer closed before returning the intent the item started.
     */
    Intent drawerItem(int id) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onNavigationItemSelected(drawerMenu().findItem(id));
        idle(1000);
        drawer.computeScroll(); // a frame of the slide (Robolectric draws none)
        idle(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return next();
    }

    /**
     * The chooser wraps an ACTION_SEND whose text contains "Board Textbooks", a newline and the
     * store address.
     */
    static void assertShare(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Board Textbooks\n" + STORE));
    }

    @Test
    public void drawerItemsOpenTheirPagesAndCloseDrawer() {
        assertShare(drawerItem(R.id.nav_share));
        assertEquals(STORE, drawerItem(R.id.nav_rate_us).getDataString());
        assertEquals(STORE, drawerItem(R.id.nav_update).getDataString());
        assertTrue(drawerItem(R.id.nav_more_apps).getDataString().startsWith("market://search?q=pub:"));
        // Downloaded books and bookmarks both open PdfListActivity and differ only in the
        // bookmarks extra. Each getBooleanExtra default is the opposite of the expected value, so
        // a missing extra fails the check.
        Intent pdfs = drawerItem(R.id.nav_downloaded_books);
        assertEquals(PdfListActivity.class.getName(), cls(pdfs));
        assertFalse(pdfs.getBooleanExtra("bookmarks", true));
        pdfs = drawerItem(R.id.nav_bookmark_pdf);
        assertEquals(PdfListActivity.class.getName(), cls(pdfs));
        assertTrue(pdfs.getBooleanExtra("bookmarks", false));
        assertEquals(BrowserActivity.class.getName(), cls(drawerItem(R.id.privacy_policy)));
    }

    @Test
    public void updateItemShownOnlyWhenStoreHasNewerVersion() {
        // While AppStore reports 0 the update item stays hidden. After it reports 2, a new
        // dashboard shows the item, so the test expects 2 to exceed the installed version code
        // that BaseDrawerActivity compares against.
        assertFalse(drawerMenu().findItem(R.id.nav_update).isVisible());
        AppStore.setLatestVersionCode(2);
        start();
        assertTrue(drawerMenu().findItem(R.id.nav_update).isVisible());
    }

    @Test
    public void dayNightSwitchFollowsAndStoresMode() {
        // The switch starts unchecked. A click stores day mode false, and MyApplication maps that
        // to MODE_NIGHT_YES. A new dashboard then shows the switch checked and a dark theme
        // background, with luminance below 0.5.
        Switch dayNight = (Switch) drawerMenu().findItem(R.id.nav_day_night).getActionView();
        assertFalse(dayNight.isChecked());
        dayNight.performClick();
        idle(0);
        assertFalse(PreferenceStore.getDayMode(home));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        start();
        assertTrue(((Switch) drawerMenu().findItem(R.id.nav_day_night).getActionView()).isChecked());
        TypedValue background = new TypedValue();
        home.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertTrue(Color.luminance(background.data) < 0.5f);
    }

    @Test
    public void optionsMenuRatesAndShares() {
        // rate-us opens the store page, and share sends the same chooser as the drawer item.
        shadowOf(home).clickMenuItem(R.id.action_rateUs);
        assertEquals(STORE, next().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_share);
        assertShare(next());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first press only shows a toast. A press 2000 ms later counts as a first press again,
        // showing a second toast, while a press 1900 ms after that one finishes the screen.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(2000);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        idle(1900);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void browserLoadsExtrasOrPrivacyPolicy() {
        String url = "https://a.example/x";
        // The browser titles itself with the name extra and loads the url extra, and finishing the
        // page hides the progress bar. Opened from the drawer's privacy item, it titles itself
        // "Privacy Policy" and loads the policy page address.
        Intent page = new Intent(home, BrowserActivity.class).putExtra("url", url).putExtra("name", "X");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        assertEquals("X", browser.getSupportActionBar().getTitle());
        WebView web = browser.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, browser.findViewById(R.id.progressBar).getVisibility());
        browser = Robolectric.buildActivity(BrowserActivity.class, drawerItem(R.id.privacy_policy)).setup().get();
        assertEquals("Privacy Policy", browser.getSupportActionBar().getTitle());
        web = browser.findViewById(R.id.webView);
        assertEquals("https://policy.example/privacy-policy/", shadowOf(web).getLastLoadedUrl());
    }
}

/*
 * Robolectric tests of the book screens and their storage. They cover the fetched list and the
 * offline fallback to stored books, PDF download and reuse, the downloaded-only filter, and
 * deletion with confirmation and permission. They also cover the R Book tab, the miscellaneous and
 * article subjects, the drawer's PDF lists, ContentApi failure callbacks and the queryBooks rules.
 * Each test starts from TestServer and the app's data manager. Files are written where
 * PdfFileManager expects them so that books count as downloaded.
 */
package letest.ncertbooks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import static android.Manifest.permission.*;
import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pdfviewer.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import letest.ncertbooks.model.Book;
import letest.ncertbooks.utils.ContentApi;
import letest.ncertbooks.utils.prefs.PreferenceStore;
import tamilnadu.Board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class BooksJobsTest {
    private Application app;
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the first test's files dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, hence setAccessible and get(null); clearing it makes
        // FileProvider rebuild its roots for this test's application.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void grant() {
        // Storage permissions are granted only in tests that call this; the others run without
        // them.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    private File pdf(int id, String folder) throws Exception {
        // Writes a one-byte file at the path the app computes for this book id and folder,
        // creating missing folders first; queryBooksRules shows such a file marks the book as
        // downloaded.
        File f = PdfFileManager.getPdfFile(app, id, folder);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1});
        return f;
    }

    private static void store(int subject, Book... books) {
        // Saves the books under one subject id through the same data manager the screens read
        // from.
        MyApplication.getInstance().getDataManager().insertBooks(Arrays.asList(books), subject);
    }

    private static List<Book> query(int subject, boolean downloadedOnly, boolean permission, boolean any) {
        // The list starts with one extra book, so the size checks also show whether queryBooks
        // replaced its contents; the boolean it returns must equal any.
        List<Book> list = new ArrayList<>(Arrays.asList(new Book(9, "old", "", "")));
        assertEquals(any, MyApplication.getInstance().getDataManager().queryBooks(true, list, subject, downloadedOnly, permission));
        return list;
    }

    private BooksActivity maths() {
        return books(20001, "Mathematics", false);
    }

    private BooksActivity books(int subjectId, String name, boolean misc) {
        // IS_CONTENT_ARTICLE is true only for subject 20003, the subject the article test opens.
        Intent i = new Intent(app, BooksActivity.class).putExtra("subjectId", subjectId).putExtra("subjectName", name)
                .putExtra("miscellaneous", misc)
                .putExtra("IS_CONTENT_ARTICLE", subjectId == 20003).putExtra("tag_download", "TextBooks");
        return Robolectric.buildActivity(BooksActivity.class, i).setup().get();
    }

    private static RecyclerView list(Activity a, int count) throws Exception {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Polls until the adapter holds exactly count rows; the adapter must already be set when
        // this is called.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        // A wide 4000 by 1000 layout creates view holders for the rows the tests read.
        list.layout(0, 0, 4000, 1000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static void menu(BooksActivity a) {
        // Calls the options handler directly with a fake item, as if the downloaded-only action
        // were tapped.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_downloaded_check));
    }

    private static void delete(RecyclerView list, int which) {
        // Always taps the first row's delete button, then presses the dialog button given by
        // which.
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        // Runs work the dialog button posted to the main looper before the caller checks the
        // results.
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    @Test
    public void booksListedAfterFetch() throws Exception {
        BooksActivity a = maths();
        RecyclerView list = list(a, 2);
        assertEquals("Mathematics", a.getSupportActionBar().getTitle());
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("Maths Part 1", text(list, 0, R.id.tv_book_title));
        assertEquals("Maths Part 2", text(list, 1, R.id.tv_book_title));
    }

    @Test
    public void offlineShowsToastAndStoredBooksOrNoData() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BooksActivity a = maths();
        // With no network and nothing stored, the screen can only show the no-data view.
        TestServer.waitFor(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("Check Internet connection to Download Files", ShadowToast.getTextOfLatestToast());

        // Once a book is stored for the same subject, a second offline start lists it from
        // storage.
        store(20001, new Book(40001, "Stored Maths", "Mathematics", ""));
        BooksActivity b = maths();
        assertEquals("Stored Maths", text(list(b, 1), 0, R.id.tv_book_title));
    }

    @Test
    public void tapDownloadsPdfOnceAndOpensIt() throws Exception {
        grant();
        BooksActivity a = maths();
        RecyclerView list = list(a, 2);
        row(list, 0).performClick();
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "application/pdf", view.getAction() + view.getType());
        File f = PdfFileManager.getPdfFile(app, 40001, "Mathematics");
        // More than one byte means the downloaded file replaced nothing smaller and holds the
        // server's data.
        assertTrue(f.length() > 1);
        assertEquals("Downloaded", text(list, 0, R.id.tv_book_status));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_delete).getVisibility());

        // Overwrites the file with one byte; if the next tap downloaded again, the length would
        // grow again.
        Files.write(f.toPath(), new byte[]{7});
        row(list, 0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        // Still one byte, so the second tap opened the existing file without downloading.
        assertEquals(1, f.length());
    }

    @Test
    public void downloadedFilterSaysNoneThenTogglesBothWays() throws Exception {
        grant();
        BooksActivity a = maths();
        list(a, 2);
        menu(a);
        // With no files on disk the filter does not change the list and only shows this toast.
        assertEquals("No Files Downloaded.", ShadowToast.getTextOfLatestToast());

        pdf(40002, "Mathematics");
        BooksActivity b = maths();
        RecyclerView shown = list(b, 2);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the reload queries now; its result waits for the main looper
        menu(b);
        // Straight after the toggle the adapter still holds both books, because the reload's
        // result has not reached the main looper yet.
        assertEquals(2, shown.getAdapter().getItemCount());
        assertEquals("Show Only Downloaded Files", ShadowToast.getTextOfLatestToast());
        // Once the reload is delivered, only Maths Part 2, the one with a file, is left.
        assertEquals("Maths Part 2", text(list(b, 1), 0, R.id.tv_book_title));
        menu(b);
        assertEquals("Show All Files", ShadowToast.getTextOfLatestToast());
        // Toggling again brings back both books.
        list(b, 2);
    }

    @Test
    public void deleteAsksThenRemovesRecordAndFile() throws Exception {
        grant();
        File f = pdf(40001, "Mathematics");
        BooksActivity a = maths();
        RecyclerView list = list(a, 2);
        // Cancelling the dialog must leave both the file and the stored records untouched.
        delete(list, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Are you sure you want to delete this PDF?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(f.exists());
        assertEquals(2, query(20001, false, true, true).size());

        // Confirming removes the first row's book, which is the one whose file was written above.
        delete(list, AlertDialog.BUTTON_POSITIVE);
        TestServer.waitFor(() -> "File is deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Maths Part 2", text(list(a, 1), 0, R.id.tv_book_title));
        assertFalse(f.exists());
        // One record is left for the subject after the deletion.
        assertEquals(1, query(20001, false, true, false).size());
    }

    @Test
    public void deleteWithoutPermissionAsksAndRefusalFinishes() throws Exception {
        BooksActivity a = maths();
        RecyclerView list = list(a, 2);
        // The first tap runs without storage permission, so the delete below goes through the
        // permission request path.
        row(list, 0).performClick();
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        delete(list, AlertDialog.BUTTON_POSITIVE);
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(WRITE_EXTERNAL_STORAGE));
        // A grant result of -1 is PackageManager.PERMISSION_DENIED, which simulates the user
        // refusing.
        a.getSupportFragmentManager().findFragmentById(R.id.content).onRequestPermissionsResult(200,
                new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(a.isFinishing());
        // The refused delete leaves the file on disk.
        assertTrue(PdfFileManager.getPdfFile(app, 40001, "Mathematics").exists());
    }

    @Test
    public void rBookTabListsDownloadedBooksOfEverySubject() throws Exception {
        grant();
        store(20001, new Book(40001, "Maths Part 1", "Mathematics", ""), new Book(40002, "Maths Part 2", "Mathematics", ""));
        store(20002, new Book(40003, "Science Part 1", "Science", ""));
        pdf(40001, "Mathematics");
        pdf(40003, "Science");
        // Two books of two subjects have files and Maths Part 2 has none, so the tab should list
        // exactly two.
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.app_navigation)).setSelectedItemId(R.id.navigation_books);
        // Runs the tab switch the bottom navigation posted before the list is read.
        shadowOf(home.getMainLooper()).idle();
        RecyclerView list = list(home, 2);
        assertEquals("R Book", home.getSupportActionBar().getTitle());
        assertEquals("Maths Part 1", text(list, 0, R.id.tv_book_title));
        assertEquals("Science Part 1", text(list, 1, R.id.tv_book_title));
    }

    @Test
    public void miscellaneousListsUniqueTitles() throws Exception {
        // Subject 1466 with the miscellaneous flag lists titles; the two distinct titles below are
        // expected in server order.
        RecyclerView list = list(books(1466, "Miscellaneous", true), 2);
        assertEquals("Important Questions", text(list, 0, R.id.tv_book_title));
        assertEquals("Formula Sheet", text(list, 1, R.id.tv_book_title));
    }

    private WebView article(Intent intent) throws Exception {
        WebView web = Robolectric.buildActivity(ImportantInfoDesActivity.class, intent).setup().get().findViewById(R.id.webView);
        TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // 130 is the web font size the article test stores before opening the screen.
        assertEquals(130, web.getSettings().getTextZoom());
        return web;
    }

    @Test
    public void articleTapShowsDescriptionAtZoomOrFetchesIt() throws Exception {
        PreferenceStore.setWebFontSize(app, 130);
        BooksActivity a = books(20003, "Articles", false);
        RecyclerView list = list(a, 2);
        row(list, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The first article is shown from its stored description.
        assertEquals("<p>Stored article text</p>", shadowOf(article(intent)).getLastLoadDataWithBaseURL().data);

        row(list, 1).performClick();
        intent = shadowOf(a).getNextStartedActivity();
        // The second article's text is fetched when it is opened.
        assertEquals("<p>Fetched lesson text</p>", shadowOf(article(intent)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void drawerListsDownloadedAndBookmarkedPdfs() throws Exception {
        pdf(40001, "Mathematics");
        // Bookmarks the path of book 7 in folder "Marks"; this test writes no file there.
        PdfFileManager.addBookmark(PdfFileManager.getPdfFile(app, 7, "Marks"));
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int item : new int[]{R.id.nav_downloaded_books, R.id.nav_bookmark_pdf}) {
            drawer.performIdentifierAction(item, 0);
            Intent intent = shadowOf(home).getNextStartedActivity();
            PdfListActivity pdfs = Robolectric.buildActivity(PdfListActivity.class, intent).setup().get();
            // The ListView is the first child of PdfListActivity's content root.
            ListView lv = (ListView) ((ViewGroup) pdfs.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(1, lv.getAdapter().getCount());
            // Entries are file names: the bookmark shows 7.pdf, the downloaded list shows
            // 40001.pdf.
            assertEquals(item == R.id.nav_bookmark_pdf ? "7.pdf" : "40001.pdf", lv.getAdapter().getItem(0));
            lv.performItemClick(null, 0, 0);
            // Tapping an entry starts an intent of type application/pdf.
            assertEquals("application/pdf", shadowOf(pdfs).getNextStartedActivity().getType());
        }
    }

    @Test
    public void contentApiFailuresReportFalseAndStoreNothing() throws Exception {
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", x -> {
            // /bad/ gets the four bytes "{bad", which cannot be parsed; every other path gets an
            // empty body.
            byte[] body = x.getRequestURI().getPath().startsWith("/bad/") ? "{bad".getBytes() : new byte[0];
            // A length of -1 tells HttpServer that the reply has no body at all.
            x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        odd.start();
        String local = "http://127.0.0.1:" + odd.getAddress().getPort();
        // 404, empty body, [] (nothing of 99999), bad JSON
        for (String url : new String[]{server + "missing/", local + "/empty/", server, local + "/bad/"}) {
            app.getSharedPreferences(app.getPackageName(), 0).edit().putString("api_url", url).commit();
            // The working server gets id 99999, for which it returns an empty list; the other URLs
            // use a real subject id.
            int id = url.equals(server) ? 99999 : 20001;
            List<String> got = new ArrayList<>();
            // Each of the three fetch helpers adds one entry, so three entries mean every callback
            // has run.
            ContentApi.fetchNcertContent(id, 0, (ok, m) -> got.add("books " + ok));
            ContentApi.fetchUniqueTitles(id, 99999999, (ok, m) -> got.add("titles " + ok));
            ContentApi.fetchContentById(id, (ok, m) -> got.add("lesson " + ok + m));
            TestServer.waitFor(() -> got.size() == 3);
            // The callbacks can arrive in any order, so they are sorted before comparing.
            got.sort(null);
            // The url is the assertion message, so a failure names its case.
            assertEquals(url, "[books false, lesson false, titles false]", got.toString());
        }
        odd.stop(0);
        // No failed fetch stored anything: subject 0 covers every subject, as queryBooksRules
        // shows.
        assertEquals(0, query(0, false, true, false).size());
    }

    @Test
    public void queryBooksRules() throws Exception {
        store(10, new Book(1, "M1", "Maths", ""), new Book(2, "M2", "Maths", ""));
        store(11, new Book(3, "S1", "Science", ""));
        pdf(2, "Maths");
        // Subject 0 returns the books of all subjects, here 2 from subject 10 plus 1 from subject
        // 11.
        assertEquals(3, query(0, false, true, true).size());
        // S1 has no file, so it is not marked as downloaded.
        assertFalse(query(11, false, true, false).get(0).isDownloaded());
        List<Book> downloaded = query(10, true, true, true);
        // Only M2 has a file, so the downloaded-only query for subject 10 returns just that book.
        assertEquals(1, downloaded.size());
        assertEquals("M2", downloaded.get(0).getTitle());
        // Without permission, M2 is not marked as downloaded even though its file exists.
        assertFalse(query(10, false, false, false).get(1).isDownloaded());
        // Downloaded-only without permission returns nothing across all subjects.
        assertEquals(0, query(0, true, false, false).size());
    }
}

/*
 * Robolectric tests of the class, subject and category screens (ClassesActivity pages and tabs,
 * SubjectsActivity, SubCatActivity and ClassListFragment), checking which cards each shows and
 * which intent extras a tap starts. The helpers build each screen from an intent and lay the
 * window out at a fixed 1080×2400 so RecyclerView binds its view holders. They read card texts
 * from R.id.tv_card, and a tap clicks a holder's itemView and takes the next started activity from
 * the activity's shadow. Lists that come from the server are read through loaded, which hands
 * TestServer.waitFor a check on the item count. offline clears the active network so that screens
 * opened afterwards run without a connection.
 */
package letest.ncertbooks;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.fragments.ClassListFragment;
import tamilnadu.Board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class ClassesJobsTest {
    /**
     * The twelve class titles in the order a class page shows them, highest class first; several
     * catalogs are expected to show exactly this list.
     */
    private static final List<String> TWELVE = asList("Class XII", "Class XI", "Class X", "Class IX",
            "Class VIII", "Class VII", "Class VI", "Class V", "Class IV", "Class III", "Class II", "Class I");

    @Before
    public void setUp() throws Exception {
        // Started before every test, because the subject and category lists load their items from
        // it.
        TestServer.start();
    }

    @Test
    public void classPagesShowCatalogCardsInOrder() {
        // Catalog 9147 has a single page, so the tab strip stays hidden; its page holds the twelve
        // classes followed by the two D.T. ED cards.
        ClassesActivity a = classes(9147);
        assertEquals(View.GONE, a.findViewById(R.id.tabs).getVisibility());
        RecyclerView rv = page(a, 0);
        assertEquals(TWELVE, cards(rv).subList(0, 12));
        assertEquals(asList("D.T. ED - I", "D.T. ED - II"), cards(rv).subList(12, 14));
        // The last card, position 13 ("D.T. ED - II"), has view type 1 and takes one grid span.
        assertEquals(1, rv.getAdapter().getItemViewType(13));
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup().getSpanSize(13));

        // With tabs_show set, catalog 8393 shows three language tabs, and each of its pages must
        // hold the same twelve classes.
        a = classes(new Intent().putExtra("langids", 8393).putExtra("tabs_show", true));
        assertEquals("ENGLISH;HINDI;URDU;", tabs(a));
        for (int i = 0; i < 3; i++) assertEquals(TWELVE, cards(page(a, i)));

        assertEquals(asList("Class X", "Class IX", "Class VIII"), cards(page(classes(16496), 0)));
    }

    @Test
    public void classCardOpensSubjectsOrBooksByCatalog() {
        // Card 2 is Class X. It opens subjects of class 9150, and the passed tag is the screen's
        // tag "T" joined to the card title by "->".
        ClassesActivity a = classes(9147);
        Intent i = opens(SubjectsActivity.class, tap(a, page(a, 0), 2));
        assertEquals(9150, i.getIntExtra("classid", 0));
        assertEquals("T->Class X", i.getStringExtra("tag_download"));
        assertFalse(i.hasExtra("isSubjectAgainOpen"));
        // Card 12 is "D.T. ED - I", whose intent carries isSubjectAgainOpen true, while Class X's
        // intent lacks the extra entirely.
        assertTrue(tap(a, page(a, 0), 12).getBooleanExtra("isSubjectAgainOpen", false));

        // In catalog 16496 a class card skips subjects and opens books, passing the class as
        // subjectId 16497 and its title as subjectName.
        a = classes(16496);
        i = opens(BooksActivity.class, tap(a, page(a, 0), 0));
        assertEquals(16497, i.getIntExtra("subjectId", 0));
        assertEquals("Class X", i.getStringExtra("subjectName"));
        assertEquals("T->Class X", i.getStringExtra("tag_download"));

        // 11946 is one of ExtraClassLevels' page ids; its first card opens subjects of class 907.
        a = classes(11946);
        i = opens(SubjectsActivity.class, tap(a, page(a, 0), 0));
        assertEquals(907, i.getIntExtra("classid", 0));
    }

    @Test
    public void subjectsFetchedFromServerAlsoShowOffline() throws Exception {
        // Class 9150's subjects load online first. The screen is then reopened offline and must
        // show the same two subjects with no-data hidden, so the first load must leave them where
        // an offline open finds them.
        RecyclerView rv = loaded(items(subjects(9150, false)), 2);
        assertEquals(asList("Mathematics", "Science"), cards(rv));
        offline();
        SubjectsActivity s = subjects(9150, false);
        assertEquals(asList("Mathematics", "Science"), cards(items(s)));
        assertEquals(View.GONE, s.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void subjectOpensBooksOrItsOwnSubjects() throws Exception {
        SubjectsActivity s = subjects(9150, false);
        RecyclerView rv = loaded(items(s), 2);
        // The IS_CONTENT_ARTICLE flag from the subjects intent travels on to the books screen, and
        // the tag becomes "T->Mathematics".
        Intent i = opens(BooksActivity.class, tap(s, rv, 0));
        assertEquals(20001, i.getIntExtra("subjectId", 0));
        assertEquals("Mathematics", i.getStringExtra("subjectName"));
        assertTrue(i.getBooleanExtra("IS_CONTENT_ARTICLE", false));
        assertEquals("T->Mathematics", i.getStringExtra("tag_download"));

        // With isSubjectAgainOpen true, a subject of class 9390 opens another SubjectsActivity for
        // 20010 instead of books.
        s = subjects(9390, true);
        rv = loaded(items(s), 1);
        i = opens(SubjectsActivity.class, tap(s, rv, 0));
        assertEquals(20010, i.getIntExtra("classid", 0));
    }

    @Test
    public void noStoredAndNoFetchedSubjectsShowNoData() throws Exception {
        // The server yields no subjects for class 9151. In this test class 9150 was never loaded
        // before going offline, so unlike the offline case above nothing is stored and no-data
        // shows.
        View noData = subjects(9151, false).findViewById(R.id.ll_no_data);
        TestServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        offline();
        assertEquals(View.VISIBLE, subjects(9150, false).findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void categoryListTapsFollowItemTypes() throws Exception {
        // A category list (type 15, langids 30000) loads four items. The first opens subjects. The
        // second opens books, with subjectName taken from the screen's title extra "Category", not
        // from the card. The third and fourth both open SubCatActivity.
        ClassesActivity a = classes(new Intent().putExtra("type", 15).putExtra("langids", 30000).putExtra("title", "Category"));
        RecyclerView rv = loaded(page(a, 0), 4);
        assertEquals(asList("Class Books", "Direct Books", "More Lists", "Other Type"), cards(rv));
        Intent i = opens(SubjectsActivity.class, tap(a, rv, 0));
        assertEquals(30001, i.getIntExtra("classid", 0));
        assertEquals("T->Class Books", i.getStringExtra("tag_download"));
        i = opens(BooksActivity.class, tap(a, rv, 1));
        assertEquals(30002, i.getIntExtra("subjectId", 0));
        assertEquals("Category", i.getStringExtra("subjectName"));
        i = opens(SubCatActivity.class, tap(a, rv, 2));
        assertEquals(30003, i.getIntExtra("cat_id", 0));
        opens(SubCatActivity.class, tap(a, rv, 3));
    }

    @Test
    public void otherTypeOnPlainListShowsInvalidCategory() throws Exception {
        // Hosted in a plain FragmentActivity with only cat_id, the same list starts nothing for
        // the type-7 item and shows the invalid-category toast instead. The third item still opens
        // SubCatActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassListFragment f = new ClassListFragment();
        f.setArguments(new Intent().putExtra("cat_id", 30000).getExtras());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = loaded(f.getView().findViewById(R.id.itemsRecyclerView), 4);
        assertNull(tap(host, rv, 3));
        assertEquals("Type :7 Invalid Category ", ShadowToast.getTextOfLatestToast());
        opens(SubCatActivity.class, tap(host, rv, 2));
    }

    @Test
    public void subCatActivityHostsSubCategoryList() throws Exception {
        // The title extra becomes the action bar title and the fragment in R.id.content gets
        // is_sub_category true. Its one item opens books with subjectName from the screen's title
        // and a tag built from the item title "Chapter Set".
        Intent start = new Intent(app(), SubCatActivity.class)
                .putExtra("cat_id", 30003).putExtra("title", "More").putExtra("tag_download", "T");
        SubCatActivity s = Robolectric.buildActivity(SubCatActivity.class, start).setup().get();
        assertEquals("More", s.getSupportActionBar().getTitle());
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.content).getArguments().getBoolean("is_sub_category"));
        RecyclerView rv = loaded(items(s), 1);
        Intent i = tap(s, rv, 0);
        assertEquals(30005, i.getIntExtra("subjectId", 0));
        assertEquals("More", i.getStringExtra("subjectName"));
        assertEquals("T->Chapter Set", i.getStringExtra("tag_download"));
    }

    @Test
    public void extraClassLevelsFillYearPages() {
        // 6296 is in ExtraClassLevels' list, so both of its year tabs get a copy of the root
        // twelve-class list.
        ClassesActivity a = classes(new Intent().putExtra("langids", 6296).putExtra("tabs_show", true));
        assertEquals("2019-2014;2013-2007;", tabs(a));
        assertEquals(TWELVE, cards(page(a, 0)));
        assertEquals(TWELVE, cards(page(a, 1)));
    }

    @Test
    public void missingTagShowsMessageAndFinishes() {
        // Without tag_download the screen shows "Please send Tag" and finishes; an intent with no
        // extras at all also finishes.
        Intent start = new Intent(app(), ClassesActivity.class).putExtra("langids", 9147);
        ClassesActivity a = Robolectric.buildActivity(ClassesActivity.class, start).setup().get();
        assertEquals("Please send Tag", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(Robolectric.buildActivity(ClassesActivity.class).setup().get().isFinishing());
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Checks that the intent targets the given screen by class name, then returns it so the caller
     * can check extras.
     */
    private static Intent opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ClassesActivity classes(int langId) {
        return classes(new Intent().putExtra("langids", langId));
    }

    /**
     * The asserts after a call read the list only after this count check has been handed to
     * TestServer.waitFor.
     */
    private static RecyclerView loaded(RecyclerView rv, int count) throws Exception {
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /**
     * Every screen built here gets tag "T", which is why the expected tags begin with "T->".
     */
    private static ClassesActivity classes(Intent extras) {
        extras.setClass(app(), ClassesActivity.class).putExtra("tag_download", "T");
        return Robolectric.buildActivity(ClassesActivity.class, extras).setup().get();
    }

    private static SubjectsActivity subjects(int classId, boolean again) {
        Intent start = new Intent(app(), SubjectsActivity.class).putExtra("classid", classId)
                .putExtra("tag_download", "T").putExtra("IS_CONTENT_ARTICLE", true).putExtra("isSubjectAgainOpen", again);
        return Robolectric.buildActivity(SubjectsActivity.class, start).setup().get();
    }

    private static RecyclerView items(Activity a) {
        return a.findViewById(R.id.itemsRecyclerView);
    }

    /**
     * Setting the shadow ConnectivityManager's active network info to null makes screens created
     * afterwards see no connection.
     */
    private static void offline() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Asserts the strip is visible and joins each tab text with a trailing ";", for example
     * "ENGLISH;HINDI;URDU;".
     */
    private static String tabs(Activity a) {
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        String out = "";
        for (int i = 0; i < tabs.getTabCount(); i++) out += tabs.getTabAt(i).getText() + ";";
        return out;
    }

    /**
     * Selecting the item and laying out the window gives the page fragment a view. The list is
     * either that view itself or the R.id.itemsRecyclerView inside it, found through the fragment
     * the adapter's getItem returns for the index.
     */
    private static RecyclerView page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.container);
        pager.setCurrentItem(index);
        layout(a.getWindow().getDecorView());
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.itemsRecyclerView);
    }

    /**
     * Robolectric draws no frames, so without this measure and layout pass RecyclerView binds no
     * holders and findViewHolderForAdapterPosition finds none.
     */
    private static void layout(View root) {
        int exactly = View.MeasureSpec.EXACTLY;
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(2400, exactly));
        root.layout(0, 0, 1080, 2400);
    }

    /**
     * This relies on every card being laid out inside the 1080×2400 window, since it reads a
     * holder for each adapter position.
     */
    private static List<String> cards(RecyclerView rv) {
        layout(rv.getRootView());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_card)).getText().toString());
        return out;
    }

    /**
     * Returns null when the click starts no activity, as for the invalid category.
     */
    private static Intent tap(Activity a, RecyclerView rv, int position) {
        layout(rv.getRootView());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }
}

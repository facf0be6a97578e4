/*
 * Robolectric test that HomeDashboard opens with the app name as its title and, read through
 * StartApp.categoryTitles, lists the nine medium and NCERT categories in catalog order, with the
 * test server started before it.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import tamilnadu.Board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void startShowsTheNineCategoriesInCatalogOrder() {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        List<String> expected = Arrays.asList("Tamil ( தமிழ் ) Medium", "English Medium", "Telugu ( తెలుగు ) Medium",
                "Kannada ( ಕನ್ನಡ ) Medium", "Urdu ( اُردُو ) Medium", "Malayalam ( മലയാളം ) Medium", "English NCERT Books",
                "Hindi NCERT Books", "Urdu NCERT Books");
        assertEquals(expected, StartApp.categoryTitles(home));
    }
}

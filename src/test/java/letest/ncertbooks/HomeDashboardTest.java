package letest.ncertbooks;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        RecyclerView list = home.findViewById(R.id.recycler_view);
        String[] expected = {"Tamil ( தமிழ் ) Medium", "English Medium", "Telugu ( తెలుగు ) Medium", "Kannada ( ಕನ್ನಡ ) Medium",
                "Urdu ( اُردُو ) Medium", "Malayalam ( മലയാളം ) Medium", "English NCERT Books", "Hindi NCERT Books", "Urdu NCERT Books"};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_category);
            assertEquals(expected[i], title.getText().toString());
        }
    }
}

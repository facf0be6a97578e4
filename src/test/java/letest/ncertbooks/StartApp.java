package letest.ncertbooks;

import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tamilnadu.Board.textbooks.R;

/**
 * README's start command: starts the content server stand-in, opens HomeDashboard under
 * Robolectric (the app's host here) and prints what the home screen shows.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Home.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The titles of the home tab's category rows, in the order shown. */
    static List<String> categoryTitles(HomeDashboard home) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_category);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Home {
        @Test
        public void show() throws Exception {
            System.out.println("Content server stand-in: " + TestServer.start());
            HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
            System.out.println("Title: " + home.getSupportActionBar().getTitle());
            List<String> categories = categoryTitles(home);
            for (int i = 0; i < categories.size(); i++) {
                System.out.println("Category " + (i + 1) + ": " + categories.get(i));
            }
            Menu tabs = ((BottomNavigationView) home.findViewById(R.id.app_navigation)).getMenu();
            for (int i = 0; i < tabs.size(); i++) {
                System.out.println("Tab: " + tabs.getItem(i).getTitle());
            }
        }
    }
}

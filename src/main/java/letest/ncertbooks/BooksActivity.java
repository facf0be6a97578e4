package letest.ncertbooks;

import android.os.Bundle;
import android.view.Menu;

import letest.ncertbooks.fragments.SubjectsFragment;

import tamilnadu.Board.textbooks.R;

/**
 * The books of a subject: hosts SubjectsFragment with this screen's extras as its arguments.
 * The fragment handles the menu's downloaded-only filter.
 */
public class BooksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        if (savedInstanceState == null) {
            SubjectsFragment fragment = new SubjectsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_books, menu);
        return true;
    }
}

/*
 * Hosts ClassListFragment for a sub-category. It uses the "title" extra as the action-bar title
 * with an up button, and passes the fragment a copy of the screen's extras with "is_sub_category"
 * set to true.
 */
package letest.ncertbooks;

import android.os.Bundle;

import letest.ncertbooks.fragments.ClassListFragment;

import tamilnadu.Board.textbooks.R;

/**
 * A sub-category list: hosts ClassListFragment with this screen's extras as its arguments.
 */
public class SubCatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // A copy is made so that the added flag does not go into the Intent's own extras.
            Bundle arguments = new Bundle(getIntent().getExtras());
            arguments.putBoolean("is_sub_category", true);
            ClassListFragment fragment = new ClassListFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }
}

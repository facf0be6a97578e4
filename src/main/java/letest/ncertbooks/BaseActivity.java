package letest.ncertbooks;

import android.view.MenuItem;

import com.adssdk.AdsActivity;

/**
 * Base of the app's screens: the action bar's up button goes back.
 */
public class BaseActivity extends AdsActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

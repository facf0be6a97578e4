/*
 * Main screen with three tool surfaces. A bottom bar swaps the home, board-result and books
 * fragments into one container, or launches the class list. A side drawer holds share, rate,
 * downloads, bookmarks, policy, update and a day/night switch. An options menu offers rate and
 * share. The update drawer item stays hidden until onUpdateAvailable reveals it. The day/night
 * switch is looked up by resource name, so layouts without it are skipped quietly. Back needs two
 * presses within two seconds before the activity closes.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pdfviewer.PdfFileManager;

import letest.ncertbooks.fragments.BooksFragment;
import letest.ncertbooks.fragments.BoardResultFragment;
import letest.ncertbooks.fragments.CategoryFragment;
import letest.ncertbooks.utils.AnalyticsLogger;
import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ClassCatalog;
import letest.ncertbooks.utils.prefs.PreferenceStore;

import tamilnadu.Board.textbooks.R;

public class HomeDashboard extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener
        , BoardResultFragment.BoardResultListener, CategoryFragment.CategoryListener {
    String screenTag = "Home Dashboard Activity";
    private MenuItem updateItem;
    boolean backPressedOnce = false;

    /**
     * Three items replace the content fragment and set its title. The solution item launches
     * ClassesActivity and leaves the fragment unchanged. Returning true marks every item as
     * selected, including solution.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            Fragment selectedFragment = null;
            switch (menuItem.getItemId()) {
                case R.id.app_navigation_home:
                    selectedFragment = CategoryFragment.newInstance();
                    setActionBarTitle("Home");
                    break;

                case R.id.navigation_board_result:
                    selectedFragment = BoardResultFragment.newInstance();
                    setActionBarTitle("Board Result");
                    break;

                case R.id.navigation_books:
                    selectedFragment = BooksFragment.newInstance();
                    setActionBarTitle("R Book");
                    break;

                case R.id.navigation_solution:
                    openTextBooks();
                    break;
            }

            if (selectedFragment != null) {
                showFragment(selectedFragment);
            }
            return true;
        }
    };

    /**
     * ClassesActivity closes at once without a non-empty tag_download, so "TextBooks" here also
     * serves as the first element of its breadcrumb. Without tabs_show, that screen hides its tab
     * strip.
     */
    private void openTextBooks() {
        Intent intent = new Intent(this, ClassesActivity.class);
        intent.putExtra("booktype", "TextBooks");
        intent.putExtra("langids", ClassCatalog.classCatalogId);
        intent.putExtra("tabs_show", false);
        intent.putExtra("tag_download", "TextBooks");
        startActivity(intent);
    }


    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tamilnadu);
        AnalyticsLogger.log(screenTag, "Start");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtils.showBannerAd(findViewById(R.id.adViewtop), this);
        // Called before any bottom-bar selection, so the home fragment is in place from the first
        // frame.
        showFragment(CategoryFragment.newInstance());
        setActionBarTitle(getResources().getString(R.string.app_name));
        BottomNavigationView bottomNav = findViewById(R.id.app_navigation);
        bottomNav.setOnNavigationItemSelectedListener(bottomNavListener);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ActionBar ab = getSupportActionBar();
        assert ab!=null;
        AppUtils.setupActionBar(this, ab);
        AppUtils.setupActivity(this);
        // Hides the update item and styles it. onUpdateAvailable can then reveal it.
        setupUpdateItem(navigationView);
        setupDayNightSwitch();
    }

    @Override
    protected void onUpdateAvailable() {
        // Stays null when the drawer menu has no nav_update item or setupUpdateItem has not run
        // yet.
        if (updateItem != null){
            updateItem.setVisible(true);
        }
    }

    private void setupUpdateItem(NavigationView navigationView) {
        updateItem = navigationView.getMenu().findItem(R.id.nav_update);
        if (updateItem != null) {
            updateItem.setVisible(false);
            SpannableString s = new SpannableString("App Update");
            // Colours the whole title red, from index 0 to its length.
            s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
            updateItem.setTitle(s);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_rateUs:
                AppUtils.rateApp(HomeDashboard.this);
                break;

            case R.id.action_share:
                AppUtils.shareApp("", this);
                break;
        }

        // Rate and share also fall through to the superclass handler after they act.
        return super.onOptionsItemSelected(item);
    }


    public void showFragment(@NonNull Fragment fragment) {
        // Each fragment receives a fresh bundle with isbookmark 0. Any arguments a newInstance
        // factory set are replaced.
        Bundle bundle = new Bundle();
        bundle.putInt("isbookmark", 0);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment);
        // Each switch is pushed onto the back stack. onBackPressed below decides when super
        // handles back.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            case R.id.nav_share:
                AppUtils.shareApp("", HomeDashboard.this);
                break;

            case R.id.nav_rate_us:
                AppUtils.rateApp(this);
                break;

            case R.id.nav_more_apps:
                AppUtils.openMoreApps(HomeDashboard.this);
                break;
            case R.id.nav_downloaded_books:
                PdfFileManager.openDownloadedPdfs(HomeDashboard.this);
                break;

            case R.id.privacy_policy:
                startActivity(new Intent(this, BrowserActivity.class));
                break;
            case R.id.nav_update:
                AppUtils.openAppUpdate(HomeDashboard.this);
                break;
            case R.id.nav_bookmark_pdf:
                PdfFileManager.openBookmarkedPdfs(HomeDashboard.this);
                break;
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Closes the drawer after any item, including ids that no case handles.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    private void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // The second press within the window passes back to super and then calls finish, so the
        // activity closes.
        if (backPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }

        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // A Handler with no arguments runs on this thread's looper. After 2000 ms it clears the
        // flag, so a later single press starts the cycle again.
        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    // day night switch in the navigation drawer
    void setupDayNightSwitch() {
        // Each lookup step returns null or 0 when a resource is absent, so a layout without this
        // view or item leaves the switch unwired.
        NavigationView navigationView =
                findViewByName("nav_view", NavigationView.class, getDecorRootView());
        if (navigationView != null) {
            int day_night = getIdByName("nav_day_night");
            if (day_night != 0) {
                MenuItem dayNightMenu = navigationView.getMenu().findItem(day_night);
                if (dayNightMenu != null) {
                    Switch dayNightSwitch = (Switch) dayNightMenu.getActionView();
                    // Checked means night mode: the switch shows the inverse of the stored day
                    // flag, and a toggle stores !b before the application reapplies the mode.
                    dayNightSwitch.setChecked(!PreferenceStore.getDayMode(this));
                    dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            PreferenceStore.setDayMode(HomeDashboard.this, !b);
                            MyApplication.getInstance().applyDayNightMode(compoundButton.getContext());
                        }
                    });
                }
            }
        }
    }

    @Nullable
    private <T> T findViewByName(String resName, Class<T> viewClass, View parentView) {
        int id = getIdByName(resName);
        if (id != 0 && parentView != null) {
            // viewClass.cast returns null when findViewById finds nothing. It throws
            // ClassCastException when the view has another type.
            return viewClass.cast(parentView.findViewById(id));
        } else {
            return null;
        }
    }

    private int getIdByName(@NonNull String resName) {
        try {
            // getIdentifier returns 0 for an unknown name. Any exception is also mapped to 0, so
            // callers check only for 0.
            return getResources().getIdentifier(resName, "id", getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    public View getDecorRootView() {
        // The decor root view is looked up on the first call and reused by later calls.
        if (rootView == null) {
            rootView = getWindow().getDecorView().getRootView();
        }
        return rootView;
    }

}

/*
 * Lists class levels as card grids, one ViewPager tab per language or edition, based on the
 * langids, type and tag_download extras. onCreate loads the class catalogue, then reads the
 * extras, then builds the toolbar and pager, in that order, because the later steps read what the
 * earlier ones set. Each ClassesListFragment turns the catalogue entry for its own langids into
 * cards. A card click opens SubjectsActivity or BooksActivity and passes on a breadcrumb built
 * from the static tagDownload. The static fields are shared by the activity and its fragments, so
 * the most recently created ClassesActivity decides the values every fragment reads.
 */
package letest.ncertbooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import letest.ncertbooks.adapters.CardAdapter;
import letest.ncertbooks.model.CardItem;
import letest.ncertbooks.fragments.ClassListFragment;
import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ClassCatalog;
import letest.ncertbooks.utils.LanguageConfig;

import tamilnadu.Board.textbooks.R;

public class ClassesActivity extends BaseActivity {

    /**
     * Holds the breadcrumb prefix. Fragments append "->" and the card title to it when they open
     * the next screen.
     */
    public static String tagDownload;
    /**
     * Static, so fragments read it without a reference to the activity. It is forwarded as
     * IS_CONTENT_ARTICLE on every card click.
     */
    static boolean isContentArticle = false;
    private int langId = 0;
    private boolean showTabs = false;
    private int contentType;
    private String title;
    private String hostType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        AppUtils.showBannerAd(findViewById(R.id.adViewtop), this);

        // Must run before any ClassesListFragment calls ClassCatalog.getClassLevels, which happens
        // when the pager creates the fragments.
        ClassCatalog.loadClassLevels();
        // Sets title, langId, contentType and showTabs. setupToolbar and setupTabs depend on these
        // values.
        loadIntentExtras();

        setupToolbar();

        setupTabs();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_classes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupTabs() {
        ViewPager viewPager = findViewById(R.id.container);
        setupPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Without the tabs_show extra the tab strip is hidden, but the pager still holds every
        // page that setupPager added.
        if (showTabs) {
            tabLayout.setupWithViewPager(viewPager);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBar ab = getSupportActionBar();
        // A null or empty title leaves the action bar's existing title in place.
        if (!TextUtils.isEmpty(title)) {
            ab.setTitle(title);
        }

        AppUtils.setupActionBar(this, ab);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupPager(ViewPager viewPager) {
        ClassesPagerAdapter adapter = new ClassesPagerAdapter(getSupportFragmentManager());
        // Type 15 builds one ClassListFragment for the whole screen. It receives langId as cat_id
        // and is marked as a sub-category, and none of the language tabs below are added.
        if (contentType == 15) {
            Bundle bundle = new Bundle();
            ClassListFragment classListFragment = new ClassListFragment();
            bundle.putInt("cat_id", langId);
            bundle.putString("title", title);
            bundle.putString("host_type", hostType);
            bundle.putString("tag_download", tagDownload);
            bundle.putBoolean("is_sub_category", true);
            classListFragment.setArguments(bundle);
            adapter.addFragment(classListFragment, "ENGLISH");
        } else {
            // Every langId except these three starts with an ENGLISH tab that lists langId itself.
            // Each block below adds tabs in source order, so that order is the tab order. For
            // example, langId 387 gives ENGLISH(387), HINDI(388), URDU(389). langId 8393 gives
            // ENGLISH(8393), HINDI(8406), URDU(8419).
            if (langId != 6296 && langId != 4682
                    && langId != 4707) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", langId);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "ENGLISH");
            }

            if (langId == 387) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 388);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "HINDI");
            }

            if (langId == 8393) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 8406);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "HINDI");

                Bundle bundle1 = new Bundle();
                ClassesListFragment classesListFragment1 = new ClassesListFragment();
                bundle1.putInt("langids", 8419);
                classesListFragment1.setArguments(bundle1);
                adapter.addFragment(classesListFragment1, "URDU");
            }

            if (langId == 505) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 5657);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "HINDI");
            }

            if (langId == 1002) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 2774);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "HINDI");
            }

            if (langId == 2689) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 5954);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "HINDI");
            }

            if (langId == 2651) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 2688);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "HINDI");
            }

            if (langId == 387) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 389);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "URDU");
            }

            // 6296 has no ENGLISH tab. It gets two edition tabs instead: one lists 6002 and one
            // lists 6296.
            if (langId == 6296) {
                Bundle bundle = new Bundle();
                ClassesListFragment classesListFragment = new ClassesListFragment();
                bundle.putInt("langids", 6002);
                classesListFragment.setArguments(bundle);
                adapter.addFragment(classesListFragment, "2019-2014");

                Bundle bundles = new Bundle();
                ClassesListFragment classesListFragments = new ClassesListFragment();
                bundles.putInt("langids", 6296);
                classesListFragments.setArguments(bundles);
                adapter.addFragment(classesListFragments, "2013-2007");
            }

        }

        // For langId 4682 or 4707 no block matches, so the adapter is set with zero pages.
        viewPager.setAdapter(adapter);
    }

    public void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showTabs = extras.getBoolean("tabs_show", false);
            isContentArticle = extras.getBoolean("IS_CONTENT_ARTICLE", false);
            // getInt returns 0 when the key is missing. In that case only the ENGLISH tab for id 0
            // is built.
            langId = extras.getInt("langids");
            contentType = extras.getInt("type");
            title = extras.getString("title");
            hostType = extras.getString("host_type");
            String tagDownloads = extras.getString("tag_download", "");
            // A missing tag also yields "" through the default value. The screen then shows a
            // toast and calls finish, because every card click depends on this breadcrumb.
            if (tagDownloads.equals("")) {
                Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
                ClassesActivity.this.finish();
            }
            tagDownload = tagDownloads;
        } else {
            ClassesActivity.this.finish();
        }

    }


    /**
     * fragments and titles are parallel lists. addFragment appends to both, so index i in one
     * always matches index i in the other. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * visible page reaches the resumed state.
     */
    static class ClassesPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        ClassesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Builds a three-column grid of class cards from the catalogue entry for its langids argument,
     * and routes a card click to the next screen.
     */
    public static class ClassesListFragment extends Fragment implements CardAdapter.CardClickListener {

        ArrayList<CardItem> items;
        private Activity activity;
        private CardAdapter adapter;
        private String[] names;
        int[] ids;
        private int langId;
        /**
         * Set to false when the whole list is in the direct-book set. Every card then opens
         * BooksActivity and skips the subject screen.
         */
        boolean showSubjects = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_classes, container, false);
            assert getArguments() != null;
            activity = getActivity();
            langId = getArguments().getInt("langids");

            if (LanguageConfig.getDirectBookIds().contains(getArguments().getInt("langids"))) {
                showSubjects = false;
            }
            // The LinkedHashMap keeps catalogue order, so ids[i] and names[i] describe the same
            // card in the order the catalogue defines.
            LinkedHashMap<Integer, String> classLevels = ClassCatalog.getClassLevels().get(getArguments().getInt("langids"));

            int i = 0;
            if (classLevels != null && !classLevels.isEmpty()) {
                ids = new int[classLevels.size()];
                names = new String[classLevels.size()];

                for (Map.Entry<Integer, String> entry : classLevels.entrySet()) {
                    ids[i] = entry.getKey();
                    names[i] = entry.getValue();
                    i++;
                }
            }

            // An id with no catalogue entry leaves names null. The recycler then never gets an
            // adapter, and the fragment shows an empty list.
            if (names != null)
                setupRecycler(view);

            return view;
        }

        private void setupRecycler(View view) {

            RecyclerView recyclerView = view.findViewById(R.id.card_recycler_view);
            recyclerView.setHasFixedSize(true);

            // Three columns. Item view type 1 fills one column, so three cards share a row. Type 2
            // spans all three columns.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
            gridLayoutManager
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            if (adapter != null) {
                                switch (adapter.getItemViewType(position)) {
                                    case 1: return 1;
                                    case 2: return 3;
                                    default: return -1;
                                }
                            }
                            // Before the adapter exists, every position counts as one column.
                            return 1;
                        }
                    });

            recyclerView.setLayoutManager(gridLayoutManager);

            items = AppUtils.buildCardItems(names, ids);
            ArrayList<String> packageNames = LanguageConfig.getPackageNames();
            // The last CardAdapter argument is false when the host package appears in
            // LanguageConfig's package list, and true otherwise.
            if (packageNames.contains(ClassesListFragment.this.getActivity().getPackageName())) {
                adapter = new CardAdapter(items, getActivity(), ClassesListFragment.this, AppUtils.getAdapterStyle(activity), false);
            } else {
                adapter = new CardAdapter(items, getActivity(), ClassesListFragment.this, AppUtils.getAdapterStyle(activity), true);
            }
            recyclerView.setAdapter(adapter);

        }

        /**
         * Every route appends "->" plus the card title to tag_download. Id 11946 opens
         * SubjectsActivity. A direct-book list, or a card id in the direct-book set, opens
         * BooksActivity. Everything else opens SubjectsActivity.
         */
        @Override
        public void onCardClick(int position) {
            if (langId == 11946) {
                Intent intents = new Intent(getActivity(), SubjectsActivity.class);
                intents.putExtra("title", items.get(position).getTitle());
                intents.putExtra("classid", items.get(position).getId());
                intents.putExtra("IS_CONTENT_ARTICLE", ClassesActivity.isContentArticle);
                // For example, a tag of "TextBooks" and a card titled "Class 6" send
                // "TextBooks->Class 6".
                intents.putExtra("tag_download", ClassesActivity.tagDownload + "->" + items.get(position).getTitle());
                startActivity(intents);
            } else if (!showSubjects || LanguageConfig.getDirectBookIds().contains(items.get(position).getId())) {
                Intent intent = new Intent(getActivity(), BooksActivity.class);
                intent.putExtra("subjectId", items.get(position).getId());
                intent.putExtra("subjectName", items.get(position).getTitle());
                intent.putExtra("miscellaneous", false);
                intent.putExtra("isShowRecentDownloaded", false);
                intent.putExtra("IS_CONTENT_ARTICLE", ClassesActivity.isContentArticle);
                intent.putExtra("tag_download", ClassesActivity.tagDownload + "->" + items.get(position).getTitle());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SubjectsActivity.class);
                intent.putExtra("classid", items.get(position).getId());
                // Only ids in the subject-again-open set carry the isSubjectAgainOpen flag.
                // SubjectsActivity receives no flag for other ids.
                if (LanguageConfig.getSubjectAgainOpenIds().contains(items.get(position).getId())) {
                    intent.putExtra("isSubjectAgainOpen", true);
                }
                intent.putExtra("IS_CONTENT_ARTICLE", ClassesActivity.isContentArticle);
                intent.putExtra("tag_download", ClassesActivity.tagDownload + "->" + items.get(position).getTitle());
                startActivity(intent);
            }
        }
    }
}

/*
 * Lists the books of one subject, or of the miscellaneous or recently downloaded sets, in a
 * horizontal list, and handles deleting downloaded PDFs. setUp reads the arguments, starts a
 * network fetch through ContentApi when online, and builds the list and action bar. onStart then
 * loads the stored books with LoadBooksTask, which runs again after each fetch status, filter
 * toggle and deletion. Fetch callbacks arrive through onStatus and onProcessComplete, and canRetry
 * decides whether an empty result shows the no-data view or leaves the views waiting. Deleting
 * removes the book record and the PDF file, asking for storage permission first where the platform
 * requires it.
 */
package letest.ncertbooks.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.AdsManager;
import com.adssdk.util.AdsCallBack;
import com.config.util.SupportUtil;
import com.helper.task.TaskRunner;
import com.pdfviewer.PdfFileManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.MyApplication;
import letest.ncertbooks.adapter.BookListAdapter;
import letest.ncertbooks.database.DataManager;
import letest.ncertbooks.model.Book;
import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ContentApi;
import letest.ncertbooks.utils.WrapContentLinearLayoutManager;

import tamilnadu.Board.textbooks.R;

public class SubjectsFragment extends BaseFragment implements AdsCallBack, BookListAdapter.BookDeleteListener, BookListAdapter.BookActionListener, ContentApi.StatusCallback {
    private View rootView;
    private Activity activity;
    private int subjectId = 0;
    private String tagDownload;
    private String subjectName = "";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private View noDataView;

    /**
     * The one list the adapter holds; only LoadBooksTask.onPostExecute replaces its contents.
     */
    private ArrayList<Book> books = new ArrayList<>();
    private boolean isContentArticle = false;
    private Book selectedBook;
    /**
     * True until a fetch reports a status or the device is found offline; while it is true an
     * empty result leaves the views as they are instead of showing no data.
     */
    private Boolean canRetry = true;
    private Boolean miscellaneous = false;
    private Boolean showOnlyDownloaded = false;
    private Boolean showRecentDownloaded = false;
    /**
     * Set from the result of each book query; the downloaded-only filter can be toggled only while
     * it is true.
     */
    private boolean hasDownloadedFiles = false;
    private boolean showBackButton = true;
    /**
     * Makes onNativeAdsCache act at most once per fragment instance.
     */
    private boolean nativeAdShown = false;

    public SubjectsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_subjects, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);
        setUp();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen reloads the stored books.
        new LoadBooksTask().execute();
    }

    private void setUp() {

        loadArguments();

        // Setup stops here when the view or the activity is missing.
        if (rootView == null || activity == null) {
            return;
        }

        AppUtils.showBannerAd(rootView.findViewById(R.id.adViewtop), activity);

        // loadBooks only starts the remote fetch; the list itself is filled from the database by
        // LoadBooksTask.
        loadBooks();
        setupRecycler();
        setupActionBar();
    }

    /////////////////////////   Start: Load Book List //////////////////////////////////
    private void loadBooks() {

        // The recent-downloaded mode shows stored files only, so no fetch is made.
        if (showRecentDownloaded) {
            return;
        }

        if (SupportUtil.isConnected(activity)) {
            MyApplication.getInstance().getDataManager().runAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // Miscellaneous mode fetches unique titles with fixed arguments instead of the
                    // subject's content; both calls report back to this fragment.
                    if (miscellaneous) {
                        ContentApi.fetchUniqueTitles(1466, 99999999, SubjectsFragment.this);
                    } else {
                        ContentApi.fetchNcertContent(subjectId, 0, SubjectsFragment.this);
                    }

                    return null;

                }
            });
        } else {
            AppUtils.showMessage(activity, "Check Internet connection to Download Files");
            // Without a network no fetch will report back, so retrying is switched off and an
            // empty query result shows the no-data view.
            canRetry = false;
        }

    }

    @Override
    public void onProcessComplete(boolean allProcessed, boolean ok) {

        if (allProcessed && ok) {
            // Fetches again only when all processing finished successfully and the list is still
            // empty, so a filled list is not fetched twice.
            if (books == null || books.size() == 0) {
                loadBooks();
            }
        }

    }

    private void setupActionBar() {
        if (activity == null) {
            return;
        }

        // Only an AppCompatActivity host with a support action bar gets the back button and title;
        // other hosts are left as they are.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

            if (actionBar == null) {
                return;
            }

            // show back button
            if (showBackButton) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            AppUtils.setupActionBar(activity, actionBar);

            // show title
            if (!TextUtils.isEmpty(subjectName)) {
                // Set only when subjectName is non-empty; a null or empty name keeps whatever
                // title the bar already had.
                actionBar.setTitle(subjectName);
            }

        }

    }
    ///////////////////////// End: Load Book List ////////////////////////////////

    //////////////////////// Start: Menu Clicks      /////////////////////////////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }

        if (id == R.id.action_downloaded_check) {

            if (hasDownloadedFiles) {
                // Each tap flips the filter and reloads, then the icon and toast reflect the new
                // state.
                showOnlyDownloaded = !showOnlyDownloaded;

                new LoadBooksTask().execute();

                if (showOnlyDownloaded) {
                    item.setIcon(getResources().getDrawable(R.drawable.downloded));
                    Toast.makeText(activity, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.allpdfs));
                    Toast.makeText(activity, "Show All Files", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "No Files Downloaded.", Toast.LENGTH_SHORT).show();
            }

        }

        // Only the home item returns early; the filter item also falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    //////////////////////// END: Menu Clicks ////////////////////////////////////////////

    //////////////////////// START: RecyclerView /////////////////////////////////
    private void setupRecycler() {

        noDataView = rootView.findViewById(R.id.ll_no_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The adapter holds the same books instance that LoadBooksTask refills, so
        // notifyDataSetChanged is enough to show new results.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BookListAdapter(activity, books, 3, this, tagDownload, subjectName);
        ((BookListAdapter) adapter).setContentArticle(isContentArticle);
        ((BookListAdapter) adapter).setListener(this);
        recyclerView.setAdapter(adapter);

    }
    //////////////////////// End: RecyclerView /////////////////////////////////////

    ////////////////////////////// START: METHODS /////////////////////////////////
    public void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults when a key is absent: back button shown, subjectId 0, no article,
            // miscellaneous or recent mode, and an empty breadcrumb; subjectName may be null.
            showBackButton = arguments.getBoolean("back_button", true);
            subjectId = arguments.getInt("subjectId");
            subjectName = arguments.getString("subjectName");
            isContentArticle = arguments.getBoolean("IS_CONTENT_ARTICLE", false);
            miscellaneous = arguments.getBoolean("miscellaneous");
            showRecentDownloaded = arguments.getBoolean("isShowRecentDownloaded");
            tagDownload = arguments.getString("tag_download", "");
        } else {
            activity.finish();
        }

    }

    @Override
    public void onStatus(boolean allProcessed, String status) {
        // Any status from the fetch ends retrying, so the reload below shows the no-data view if
        // the database is still empty.
        canRetry = false;
        new LoadBooksTask().execute();
    }

    // User clicks on article in a list
    @Override
    public void onBookClicked(Book book) {
        // Only article lists open a description screen on tap; for other lists the tap does
        // nothing here.
        if (isContentArticle) {
            openDescription(book);
        }
    }

    private void openDescription(Book book) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ImportantInfoDesActivity.class);
        intent.putExtra("des", book.getDescription());
        intent.putExtra("title", book.getTitle());
        intent.putExtra("id", book.getId());
        activity.startActivity(intent);
    }

    @Override
    public void onBookDelete(Book book) {
        // Kept in a field because the dialog buttons, the permission result and deletePdf all act
        // on it later.
        selectedBook = book;
        showDeleteDialog();
    }

    private void deleteFile() {
        if (MyApplication.getInstance() != null) {
            final DataManager dataManager = MyApplication.getInstance().getDataManager();
            if (dataManager != null) {
                // The record removal runs on DataManager's async runner, apart from the file
                // deletion that deleteSelected starts.
                dataManager.runAsync(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dataManager.removeBook(selectedBook.getId(), "", 0);
                        return null;
                    }
                });
            }
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setMessage("Are you sure you want to delete this PDF?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The record removal is only queued here; the file deletion in
                        // deleteSelected starts straight away without waiting for it.
                        deleteFile();
                        deleteSelected();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so the dialog closes only through Delete or Cancel.
        builder.setCancelable(false);
        builder.create().show();
    }

    private void deleteSelected() {
        // On API 23 and above without write permission the file is deleted only after the
        // permission result; on older versions it is deleted at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && needsStoragePermission()) {
            requestStoragePermission();
        } else {
            deletePdf(selectedBook);
        }
    }

    private void deletePdf(Book book) {
        if (book == null) {
            return;
        }

        // The book's description is passed as the folder that holds the PDF.
        String folder = book.getDescription();
        PdfFileManager.delete(activity, book.getId(), folder, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean done) {
                AppUtils.showMessage(activity, done ? "File is deleted" : "Error, File is not deleted");

                // The list is reloaded whether or not the deletion succeeded.
                new LoadBooksTask().execute();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 200 matches requestStoragePermission; a granted first permission
            // deletes the selected PDF, while a denial or an empty result finishes the activity.
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    deletePdf(selectedBook);
                } else {

                    activity.finish();
                }
                break;
        }
    }

    protected void requestStoragePermission() {
        // Asks for read and write together; onRequestPermissionsResult checks only the first
        // result.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onNativeAdsCache() {
        if (nativeAdShown) {
            return;
        }
        nativeAdShown = true;
        if (AdsManager.getInstance() != null) {
            // The ad cache key is the class name plus subjectId; for example subjectId 12 gives
            // letest.ncertbooks.fragments.SubjectsFragment12.
            AdsManager.getInstance().invalidate(getClass().getName() + subjectId);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
    ////////////////////// END: METHODS /////////////////////////////////////


    class LoadBooksTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Book> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {

            // The query runs here, on the task's own thread, into the task's own list. The
            // adapter's list changes only in onPostExecute, just before it is refreshed.
            final DataManager dataManager = MyApplication.getInstance().getDataManager();
            if (showRecentDownloaded) {
                // Recent mode queries with subject 0 and the downloaded-only flag set; otherwise
                // the subject id and the current filter are used.
                hasDownloadedFiles = dataManager.queryBooks(true, loaded, 0, true, hasStoragePermission());
            } else {
                hasDownloadedFiles = dataManager.queryBooks(true, loaded, subjectId, showOnlyDownloaded, hasStoragePermission());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // books is refilled before the view check, so the shared list is current even when the
            // fragment has lost its view.
            books.clear();
            books.addAll(loaded);

            if (rootView == null || activity == null || !isAdded()) {
                return;
            }

            // A non-empty result shows the list; an empty one shows no data only when retrying is
            // off or in recent mode, and otherwise the views wait for the fetch.
            if (books.size() > 0) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                noDataView.setVisibility(View.GONE);
            } else if (!canRetry || showRecentDownloaded) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                AppUtils.showNoData(noDataView);
            }

            // Clears the pool of recycled rows before the refresh, so rows are not reused from it.
            recyclerView.getRecycledViewPool().clear();
            ((BookListAdapter) adapter).setDownloadTag(tagDownload);
            adapter.notifyDataSetChanged();

        }
    }

    private boolean hasStoragePermission() {
        return !needsStoragePermission();
    }

    protected boolean needsStoragePermission() {
        if (activity == null) {
            return true;
        }

        // Runtime permission checks apply from API 23; on older versions the last line is reached
        // with a non-null activity and returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        }

        return activity == null;
    }

}

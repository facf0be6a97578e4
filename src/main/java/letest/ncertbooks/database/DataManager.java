/*
 * Keeps books, sub-category records and lesson items in the version-1 SQLite database
 * "textbooks.db", whose three tables come from SCHEMA. Every insert replaces any row with the same
 * id, so refetched data overwrites rather than duplicates. getSubCategories returns a fresh list
 * and queryBooks fills the caller's list, both in id order. runAsync queues callables on one
 * background thread, so queued work runs one task at a time in submission order. The insert and
 * query methods run on whichever thread calls them.
 */
package letest.ncertbooks.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pdfviewer.PdfFileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import letest.ncertbooks.model.Book;
import letest.ncertbooks.model.CardItem;
import letest.ncertbooks.model.LessonItem;

/**
 * The local store: books of each subject, sub-category records of each category, and lesson
 * items, kept in SQLite. Work handed to runAsync runs in order on one background thread.
 */
public class DataManager extends SQLiteOpenHelper {
    private static final String TABLE_BOOKS = "books";
    private static final String TABLE_SUB_CATEGORIES = "sub_categories";
    private static final String TABLE_LESSONS = "lessons";
    /**
     * Each statement runs once, in array order, when the database file is first created. Existing
     * files are not rebuilt, since the version stays 1 and onUpgrade does nothing.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE books (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT, description TEXT, pdf TEXT)",
            "CREATE TABLE sub_categories (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT, type INTEGER, level INTEGER, image TEXT)",
            "CREATE TABLE lessons (id INTEGER PRIMARY KEY, content TEXT)"
    };

    private final Context context;
    /**
     * Having one thread means tasks never overlap, so database work submitted here runs serially.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DataManager(Context context) {
        super(context, "textbooks.db", null, 1);
        // The application context is kept so this long-lived helper holds no activity.
        // PdfFileManager uses it to locate files.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public <T> Future<T> runAsync(Callable<T> task) {
        // The returned Future yields the callable's result, or rethrows its exception from get().
        return executor.submit(task);
    }

    public void insertBooks(List<Book> books, int catId) {
        SQLiteDatabase db = getWritableDatabase();
        for (Book book : books) {
            ContentValues values = new ContentValues();
            values.put("id", book.getId());
            values.put("category_id", catId);
            values.put("title", book.getTitle());
            values.put("description", book.getDescription());
            values.put("pdf", book.getPdf());
            // category_id stores the catId argument, not a field of the Book. CONFLICT_REPLACE
            // removes any row with the same id first, so a book fetched under another category
            // moves to it.
            db.insertWithOnConflict(TABLE_BOOKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Sub-category records arrive as Book objects; their type, level and image come from fields
     * filled from the server's data.
     */
    public void insertSubCategoryTitles(List<Book> records, int catId) {
        SQLiteDatabase db = getWritableDatabase();
        for (Book record : records) {
            ContentValues values = new ContentValues();
            values.put("id", record.getId());
            values.put("category_id", catId);
            values.put("title", record.getTitle());
            values.put("type", record.getType());
            values.put("level", record.getLevel());
            values.put("image", record.getImage());
            db.insertWithOnConflict(TABLE_SUB_CATEGORIES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Each row is written by its own statement, with no surrounding transaction.
     */
    public void insertLessonItems(List<LessonItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        for (LessonItem item : items) {
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            values.put("content", item.getContent());
            db.insertWithOnConflict(TABLE_LESSONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored sub-category records of catId, as cards, in id order. */
    public ArrayList<CardItem> getSubCategories(int catId) {
        ArrayList<CardItem> items = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_SUB_CATEGORIES, new String[]{"id", "title", "type", "level", "image"},
                "category_id = ?", new String[]{String.valueOf(catId)}, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 title, 2 type, 3 level, 4
                // image.
                items.add(new CardItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
            }
        }
        return items;
    }

    /**
     * Fills list with the books of subjectId (0: of every subject), or only those whose PDF is on
     * disk when downloadedOnly. Without storage permission no PDF counts as on disk. Returns whether
     * any listed book's PDF is on disk.
     */
    public boolean queryBooks(boolean clear, List<Book> list, int subjectId, boolean downloadedOnly, boolean hasPermission) {
        // With clear false, rows are appended, so a caller can gather several queries into one
        // list.
        if (clear) {
            list.clear();
        }
        // subjectId 0 leaves out the WHERE clause, so every stored book is read.
        String selection = subjectId == 0 ? null : "category_id = ?";
        String[] args = subjectId == 0 ? null : new String[]{String.valueOf(subjectId)};
        boolean anyDownloaded = false;
        try (Cursor cursor = getReadableDatabase().query(TABLE_BOOKS, new String[]{"id", "title", "description", "pdf"},
                selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                Book book = new Book(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                // When hasPermission is false, the && skips the file check and the book counts as
                // not on disk.
                book.setDownloaded(hasPermission && PdfFileManager.getPdfFile(context, book.getId(), book.getDescription()).exists());
                // Skipped books do not affect the return value.
                if (downloadedOnly && !book.isDownloaded()) {
                    continue;
                }
                // Example: three books with only the second on disk. With downloadedOnly false all
                // three are listed and true is returned; with it true one is listed and true is
                // returned. With none on disk the result is false.
                anyDownloaded |= book.isDownloaded();
                list.add(book);
            }
        }
        return anyDownloaded;
    }

    /** Deletes the book's record; folder and subjectId do not narrow the match. */
    public void removeBook(int id, String folder, int subjectId) {
        // An id with no stored row changes nothing.
        getWritableDatabase().delete(TABLE_BOOKS, "id = ?", new String[]{String.valueOf(id)});
    }
}

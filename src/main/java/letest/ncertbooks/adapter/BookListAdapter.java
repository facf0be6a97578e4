/*
 * Binds books to rows showing a title, a status text and a delete control that appears only for
 * downloaded books. In article mode a row tap hands the book to the action listener. Otherwise the
 * tap logs the book and asks PdfFileManager to open its PDF by id, description and address. The
 * open callback records whether the file is present and redraws every row, and delete taps go to
 * the delete listener. The books list belongs to the caller and is read by position at bind and
 * tap time.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pdfviewer.PdfFileManager;

import java.util.ArrayList;

import letest.ncertbooks.model.Book;
import letest.ncertbooks.utils.AnalyticsLogger;

import tamilnadu.Board.textbooks.R;

/**
 * A row per book. In article mode a tap goes to the BookActionListener; otherwise it downloads
 * the book's PDF into its folder (named by the description), once, and opens it. A downloaded
 * book shows a delete control.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookHolder> {
    private final Activity activity;
    private final ArrayList<Book> books;
    private final BookDeleteListener deleteListener;
    private final String subjectName;
    /**
     * Used only in article mode; it must be set through setListener before a tap there.
     */
    private BookActionListener actionListener;
    /**
     * Prefix of the analytics label; setDownloadTag can replace it after construction.
     */
    private String downloadTag;
    private boolean contentArticle;

    public BookListAdapter(Activity activity, ArrayList<Book> books, int type, BookDeleteListener deleteListener,
                           String downloadTag, String subjectName) {
        this.activity = activity;
        this.books = books;
        this.deleteListener = deleteListener;
        this.downloadTag = downloadTag;
        this.subjectName = subjectName;
    }

    public void setContentArticle(boolean contentArticle) {
        this.contentArticle = contentArticle;
    }

    public void setListener(BookActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDownloadTag(String downloadTag) {
        this.downloadTag = downloadTag;
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(activity).inflate(R.layout.item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        Book book = books.get(position);
        holder.titleView.setText(book.getTitle());
        // Article mode always shows "Read". Otherwise the text follows the downloaded flag, which
        // DataManager.queryBooks or the open callback set.
        holder.statusView.setText(contentArticle ? "Read" : book.isDownloaded() ? "Downloaded" : "Download");
        // Visibility follows the downloaded flag even in article mode.
        holder.deleteView.setVisibility(book.isDownloaded() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    private void openBook(Book book) {
        if (contentArticle) {
            actionListener.onBookClicked(book);
            return;
        }
        // Example: tag "Science" and book "Chapter 1" log the label "Science->Chapter 1" under the
        // subject name.
        AnalyticsLogger.log(subjectName, downloadTag + "->" + book.getTitle());
        PdfFileManager.openPdf(activity, book.getId(), book.getDescription(), book.getPdf(), downloaded -> {
            book.setDownloaded(downloaded);
            // The whole list is redrawn because the callback carries no position.
            notifyDataSetChanged();
        });
    }

    class BookHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView statusView;
        final View deleteView;

        BookHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_book_title);
            statusView = itemView.findViewById(R.id.tv_book_status);
            deleteView = itemView.findViewById(R.id.btn_delete);
            // The position is read at tap time, so a recycled holder resolves the book it
            // currently shows.
            itemView.setOnClickListener(v -> openBook(books.get(getAdapterPosition())));
            deleteView.setOnClickListener(v -> deleteListener.onBookDelete(books.get(getAdapterPosition())));
        }
    }

    public interface BookDeleteListener {
        void onBookDelete(Book book);
    }

    public interface BookActionListener {
        void onBookClicked(Book book);
    }
}

package letest.ncertbooks.model;

/**
 * A book or title record as the server sends it. pdf is the address of its PDF; type, level and
 * image are filled for sub-category records. downloaded is set locally by DataManager.queryBooks.
 */
public class Book {
    private int id;
    private String title;
    private String description;
    private String pdf;
    private int type;
    private int level;
    private String image;
    private transient boolean downloaded;

    public Book(int id, String title, String description, String pdf) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.pdf = pdf;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPdf() {
        return pdf;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getImage() {
        return image;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}

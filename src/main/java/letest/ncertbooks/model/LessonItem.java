package letest.ncertbooks.model;

/**
 * One item of a title's content, as get-content-by-id sends it.
 */
public class LessonItem {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}

package letest.ncertbooks.result.model;

/**
 * A board result as get-result-by-category-id sends it: a title with either a text
 * (description, HTML) or the address of a result page (url).
 */
public class Content {
    private int id;
    private String title;
    private String description;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}

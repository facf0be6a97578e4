package letest.ncertbooks.result.model;

/**
 * A board under a result category, as get-sub-categories-by-category-id sends it.
 */
public class Boards {
    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}

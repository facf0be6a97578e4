package letest.ncertbooks.model;

/**
 * One card of a class or category list. type and level decide what a tap opens; imageUrl is the
 * record's image address on the server.
 */
public class CardItem {
    private final int id;
    private final String title;
    private final int type;
    private final int level;
    private final String imageUrl;

    public CardItem(int id, String title, int type, int level, String imageUrl) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.level = level;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

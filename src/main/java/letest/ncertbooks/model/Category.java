/*
 * Immutable description of one home textbook category, fixed at construction with no setters. It
 * holds the catalog id that CategoryAdapter passes as the "langids" extra and a title. It also
 * holds drawable resource ids for the icon and row background, which the adapters bind.
 */
package letest.ncertbooks.model;

/**
 * A home-screen textbook category: its catalog id, title, icon and list background.
 */
public class Category {
    private final int id;
    private final String title;
    private final int imageRes;
    private final int backgroundRes;
    private final boolean flag;

    public Category(int id, String title, int imageRes, int backgroundRes, boolean flag) {
        this.id = id;
        this.title = title;
        this.imageRes = imageRes;
        this.backgroundRes = backgroundRes;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}

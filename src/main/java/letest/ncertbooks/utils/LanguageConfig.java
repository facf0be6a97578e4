package letest.ncertbooks.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fixed lists that change how class cards behave.
 */
public class LanguageConfig {

    /** Catalog or card ids whose cards open books directly: the solution catalog. */
    public static ArrayList<Integer> getDirectBookIds() {
        return new ArrayList<>(Arrays.asList(ClassCatalog.classCatalogId));
    }

    /** Host packages whose class cards show no image. */
    public static ArrayList<String> getPackageNames() {
        return new ArrayList<>(Arrays.asList("letest.ncertbooks", "eight.class.cbse", "nine.class.cbse"));
    }

    /** Class ids whose subjects open a further subjects list: the D.T. ED levels. */
    public static ArrayList<Integer> getSubjectAgainOpenIds() {
        return new ArrayList<>(Arrays.asList(9390, 9391, 9396, 9397));
    }
}

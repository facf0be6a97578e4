package letest.ncertbooks.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Class levels for the catalogs that ClassesActivity opens a page for and ClassCatalog.loadClassLevels
 * does not fill: each gets the root class list.
 */
public class ExtraClassLevels {
    private static final int[] PAGE_IDS = {5657, 1002, 2774, 2689, 5954, 2651, 2688, 6002, 6296, 11946};

    /** Called while the map holds only the root list. */
    public static void addAll(HashMap<Integer, LinkedHashMap<Integer, String>> classLevels) {
        LinkedHashMap<Integer, String> root = classLevels.values().iterator().next();
        for (int id : PAGE_IDS) {
            classLevels.put(id, new LinkedHashMap<>(root));
        }
    }
}

/*
 * Holds fixed, in-memory catalogue tables as static state: a list of nine textbook ids, a map from
 * those ids to Category display entries, and a map from a book or medium id to its ordered class
 * levels. The list is rebuilt on every getTextbookIds call, while the two maps are filled lazily
 * by their getters only when empty (or, for the Category map, null), so the load methods can also
 * be called directly to force a rebuild. Every method works on the shared static fields without
 * locking, and the same literal ids appear across the three tables, so a changed id has to be
 * changed in each table that uses it to keep lookups matching.
 */
package letest.ncertbooks.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import letest.ncertbooks.model.Category;

import tamilnadu.Board.textbooks.R;

public class ClassCatalog {
    /**
     * Shared list instance handed out by getTextbookIds; it is never replaced, only cleared and
     * refilled.
     */
    private static ArrayList<Integer> textbookIds = new ArrayList();
    public static int class10ResultId = 64, class12ResultId = 31;
    /**
     * Stays null until getTextbooks or loadTextbooks runs; loadTextbooks swaps in a new map rather
     * than clearing this one.
     */
    private static HashMap<Integer, Category> textbookMap = null;
    /**
     * Each of these ids keys a class-level map in loadClassLevels; the six medium ids also key
     * textbookMap and appear in textbookIds.
     */
    private static int classRootId = 900,
            tamilMediumId = 9147, classListIdA = 2443,
            englishMediumId = 9201,
            teluguMediumId = 2542,
            kannadaMediumId = 2473,
            urduMediumId = 2498,
            malayalamMediumId = 2518,
            ncertEnglishId = 387, ncertHindiId = 388, ncertUrduId = 389;
    /**
     * Read when loadClassLevels runs, so reassigning it after the levels are loaded leaves the
     * existing entry under the old key; only the next reload puts the 16497 to 16499 map under the
     * new value.
     */
    public static int classCatalogId = 16496;

    /**
     * Created eagerly, so it is never null; getClassLevels fills it only while it has no entries.
     * Each value is a LinkedHashMap, which iterates in the order its entries were put, here
     * highest class first.
     */
    private static HashMap<Integer, LinkedHashMap<Integer, String>> classLevelsByBook = new HashMap<Integer, LinkedHashMap<Integer, String>>();

    /**
     * Always resets before returning, so the caller gets the same shared list with exactly nine
     * ids in a fixed order, and any edits made through an earlier returned reference are
     * discarded.
     */
    public static ArrayList<Integer> getTextbookIds() {
        resetTextbookIds();
        return textbookIds;
    }

    public static void resetTextbookIds() {
        // Clearing first keeps repeated calls from appending another copy; without it the list
        // would grow by nine ids per call.
        textbookIds.clear();
        textbookIds.add(tamilMediumId);
        textbookIds.add(englishMediumId);
        textbookIds.add(teluguMediumId);
        textbookIds.add(kannadaMediumId);
        textbookIds.add(urduMediumId);
        textbookIds.add(malayalamMediumId);
        // These three literal ids are also keys in textbookMap and classLevelsByBook, so all three
        // places must change together.
        textbookIds.add(8393);
        textbookIds.add(8406);
        textbookIds.add(8419);
    }

    public static HashMap<Integer, Category> getTextbooks() {
        // Loads on first use and again if the map was emptied; a non-empty map is returned as it
        // is, including any edits a caller made, since it is the live static map.
        if (textbookMap == null || textbookMap.size() == 0) loadTextbooks();
        return textbookMap;
    }

    public static void loadTextbooks() {
        // A fresh map replaces the old one, so references obtained earlier keep pointing at the
        // previous map and do not see this reload.
        textbookMap = new HashMap<>();
        // The first constructor argument repeats the map key, and the two must stay equal for a
        // lookup by id to return the matching entry.
        textbookMap.put(tamilMediumId, new Category(tamilMediumId, "Tamil ( தமிழ் ) Medium", R.drawable.tamil, R.drawable.tamil_textbook_list_background, false));
        textbookMap.put(englishMediumId, new Category(englishMediumId, "English Medium", R.drawable.english, R.drawable.english_textbook_list_background, false));
        textbookMap.put(teluguMediumId, new Category(teluguMediumId, "Telugu ( తెలుగు ) Medium", R.drawable.telugu, R.drawable.telugu_textbook_list_background, false));
        textbookMap.put(kannadaMediumId, new Category(kannadaMediumId, "Kannada ( ಕನ್ನಡ ) Medium", R.drawable.kannada, R.drawable.kannada_textbook_list_background, false));
        textbookMap.put(urduMediumId, new Category(urduMediumId, "Urdu ( اُردُو ) Medium", R.drawable.urdu, R.drawable.urdu_textbook_list_background, false));
        textbookMap.put(malayalamMediumId, new Category(malayalamMediumId, "Malayalam ( മലയാളം ) Medium", R.drawable.malayalam, R.drawable.malayalam_textbook_list_background, false));

        textbookMap.put(8393, new Category(8393, "English NCERT Books", R.drawable.ncert_english, R.drawable.ncert_english_textbook, false));
        textbookMap.put(8406, new Category(8406, "Hindi NCERT Books", R.drawable.ncert_hindi, R.drawable.ncert_hindi_textbook, false));
        textbookMap.put(8419, new Category(8419, "Urdu NCERT Books", R.drawable.ncert_urdu, R.drawable.ncert_urdu_textbook, false));
    }

    public static void loadClassLevels() {
        // Clears rather than replaces, so anyone holding the map from getClassLevels sees the
        // rebuild; while this method runs the map is empty or only partly filled.
        classLevelsByBook.clear();
        LinkedHashMap<Integer, String> bookLevels_classRootId = new LinkedHashMap<Integer, String>();

        bookLevels_classRootId.put(907, "Class XII");
        bookLevels_classRootId.put(908, "Class XI");
        bookLevels_classRootId.put(909, "Class X");
        bookLevels_classRootId.put(910, "Class IX");
        bookLevels_classRootId.put(911, "Class VIII");
        bookLevels_classRootId.put(912, "Class VII");
        bookLevels_classRootId.put(913, "Class VI");
        bookLevels_classRootId.put(914, "Class V");
        bookLevels_classRootId.put(915, "Class IV");
        bookLevels_classRootId.put(916, "Class III");
        bookLevels_classRootId.put(917, "Class II");
        bookLevels_classRootId.put(918, "Class I");
        classLevelsByBook.put(classRootId, bookLevels_classRootId);
        // ExtraClassLevels.addAll receives the shared map while it holds only the classRootId
        // entry. Because later puts overwrite by key, anything it stores under a key that a later
        // put here also uses is replaced by this method's map, while entries under other keys
        // remain.
        ExtraClassLevels.addAll(classLevelsByBook);

        LinkedHashMap<Integer, String> bookLevels_classCatalogId = new LinkedHashMap<Integer, String>();

        // Only three levels here, Class X down to Class VIII, keyed 16497 to 16499.
        bookLevels_classCatalogId.put(16497, "Class X");
        bookLevels_classCatalogId.put(16498, "Class IX");
        bookLevels_classCatalogId.put(16499, "Class VIII");

        // Keyed by the value classCatalogId holds at this moment.
        classLevelsByBook.put(classCatalogId, bookLevels_classCatalogId);

        /*** Tamil Medium **/
        LinkedHashMap<Integer, String> bookLevels_tamilMediumId = new LinkedHashMap<Integer, String>();

        // Example: getClassLevels().get(tamilMediumId) iterates 14 entries, 9148 Class XII through
        // 9159 Class I, then 9390 and 9391 for the two D.T. ED levels, in that order.
        bookLevels_tamilMediumId.put(9148, "Class XII");
        bookLevels_tamilMediumId.put(9149, "Class XI");
        bookLevels_tamilMediumId.put(9150, "Class X");
        bookLevels_tamilMediumId.put(9151, "Class IX");
        bookLevels_tamilMediumId.put(9152, "Class VIII");
        bookLevels_tamilMediumId.put(9153, "Class VII");
        bookLevels_tamilMediumId.put(9154, "Class VI");
        bookLevels_tamilMediumId.put(9155, "Class V");
        bookLevels_tamilMediumId.put(9156, "Class IV");
        bookLevels_tamilMediumId.put(9157, "Class III");
        bookLevels_tamilMediumId.put(9158, "Class II");
        bookLevels_tamilMediumId.put(9159, "Class I");
        bookLevels_tamilMediumId.put(9390, "D.T. ED - I");
        bookLevels_tamilMediumId.put(9391, "D.T. ED - II");

        classLevelsByBook.put(tamilMediumId, bookLevels_tamilMediumId);
        /*** Tamil Medium bottom **/


        /*** English Medium **/
        LinkedHashMap<Integer, String> bookLevels_englishMediumId = new LinkedHashMap<>();

        // The level ids here are not contiguous, 9203 and 9206 are skipped, so levels have to be
        // looked up by key rather than computed from the medium id.
        bookLevels_englishMediumId.put(9202, "Class XII");
        bookLevels_englishMediumId.put(9204, "Class XI");
        bookLevels_englishMediumId.put(9205, "Class X");
        bookLevels_englishMediumId.put(9207, "Class IX");
        bookLevels_englishMediumId.put(9208, "Class VIII");
        bookLevels_englishMediumId.put(9209, "Class VII");
        bookLevels_englishMediumId.put(9210, "Class VI");
        bookLevels_englishMediumId.put(9211, "Class V");
        bookLevels_englishMediumId.put(9212, "Class IV");
        bookLevels_englishMediumId.put(9213, "Class III");
        bookLevels_englishMediumId.put(9214, "Class II");
        bookLevels_englishMediumId.put(9215, "Class I");
        bookLevels_englishMediumId.put(9396, "D.T. ED - I");
        bookLevels_englishMediumId.put(9397, "D.T. ED - II");

        classLevelsByBook.put(englishMediumId, bookLevels_englishMediumId);

        /*** English Medium **/

        /*** English NCERT  **/
        LinkedHashMap<Integer, String> bookLevels_ncertClassListIdC = new LinkedHashMap<>();

        // The same twelve entries are stored again under ncertEnglishId below. The two maps are
        // separate objects, so an edit to one does not reach the other.
        bookLevels_ncertClassListIdC.put(8394, "Class XII");
        bookLevels_ncertClassListIdC.put(8395, "Class XI");
        bookLevels_ncertClassListIdC.put(8396, "Class X");
        bookLevels_ncertClassListIdC.put(8397, "Class IX");
        bookLevels_ncertClassListIdC.put(8398, "Class VIII");
        bookLevels_ncertClassListIdC.put(8399, "Class VII");
        bookLevels_ncertClassListIdC.put(8400, "Class VI");
        bookLevels_ncertClassListIdC.put(8401, "Class V");
        bookLevels_ncertClassListIdC.put(8402, "Class IV");
        bookLevels_ncertClassListIdC.put(8403, "Class III");
        bookLevels_ncertClassListIdC.put(8404, "Class II");
        bookLevels_ncertClassListIdC.put(8405, "Class I");

        // Keyed by the literal 8393, the same id used for the English NCERT Category in
        // textbookMap, so that id resolves to this map.
        classLevelsByBook.put(8393, bookLevels_ncertClassListIdC);

        /*** English NCERT  **/

        /*** Hindi NCERT **/
        LinkedHashMap<Integer, String> bookLevels_ncertClassListIdD = new LinkedHashMap<>();

        // Duplicated under ncertHindiId below as a separate map with identical entries.
        bookLevels_ncertClassListIdD.put(8407, "Class XII");
        bookLevels_ncertClassListIdD.put(8408, "Class XI");
        bookLevels_ncertClassListIdD.put(8409, "Class X");
        bookLevels_ncertClassListIdD.put(8410, "Class IX");
        bookLevels_ncertClassListIdD.put(8411, "Class VIII");
        bookLevels_ncertClassListIdD.put(8412, "Class VII");
        bookLevels_ncertClassListIdD.put(8413, "Class VI");
        bookLevels_ncertClassListIdD.put(8414, "Class V");
        bookLevels_ncertClassListIdD.put(8415, "Class IV");
        bookLevels_ncertClassListIdD.put(8416, "Class III");
        bookLevels_ncertClassListIdD.put(8417, "Class II");
        bookLevels_ncertClassListIdD.put(8418, "Class I");

        classLevelsByBook.put(8406, bookLevels_ncertClassListIdD);
        /*** Hindi NCERT **/

        /*** Urdu NCERT **/
        LinkedHashMap<Integer, String> bookLevels_ncertClassListIdE = new LinkedHashMap<>();

        // Duplicated under ncertUrduId below as a separate map with identical entries.
        bookLevels_ncertClassListIdE.put(8420, "Class XII");
        bookLevels_ncertClassListIdE.put(8421, "Class XI");
        bookLevels_ncertClassListIdE.put(8422, "Class X");
        bookLevels_ncertClassListIdE.put(8423, "Class IX");
        bookLevels_ncertClassListIdE.put(8424, "Class VIII");
        bookLevels_ncertClassListIdE.put(8425, "Class VII");
        bookLevels_ncertClassListIdE.put(8426, "Class VI");
        bookLevels_ncertClassListIdE.put(8427, "Class V");
        bookLevels_ncertClassListIdE.put(8428, "Class IV");
        bookLevels_ncertClassListIdE.put(8429, "Class III");
        bookLevels_ncertClassListIdE.put(8430, "Class II");
        bookLevels_ncertClassListIdE.put(8431, "Class I");

        classLevelsByBook.put(8419, bookLevels_ncertClassListIdE);

        /*** Urdu NCERT **/

        // Register Class - Levels for Books
        LinkedHashMap<Integer, String> textbook_505_classLevels = new LinkedHashMap<>();

        textbook_505_classLevels.put(506, "Class XII");
        textbook_505_classLevels.put(507, "Class XI");
        textbook_505_classLevels.put(508, "Class X");
        textbook_505_classLevels.put(509, "Class IX");
        textbook_505_classLevels.put(510, "Class VIII");
        textbook_505_classLevels.put(511, "Class VII");
        textbook_505_classLevels.put(512, "Class VI");
        textbook_505_classLevels.put(513, "Class V");
        textbook_505_classLevels.put(514, "Class IV");
        textbook_505_classLevels.put(515, "Class III");
        textbook_505_classLevels.put(516, "Class II");
        textbook_505_classLevels.put(517, "Class I");

        // 505 is a literal key with no named field; its levels run from 506 Class XII to 517 Class
        // I.
        classLevelsByBook.put(505, textbook_505_classLevels);

        //  Register Class - Levels for Books - classListIdA
        final LinkedHashMap<Integer, String> textbook_classListIdA_classLevels = new LinkedHashMap<>();
        textbook_classListIdA_classLevels.put(2444, "Class XII");
        textbook_classListIdA_classLevels.put(2445, "Class XI");
        textbook_classListIdA_classLevels.put(2446, "Class X");
        textbook_classListIdA_classLevels.put(2447, "Class IX");
        textbook_classListIdA_classLevels.put(2448, "Class VIII");
        textbook_classListIdA_classLevels.put(2449, "Class VII");
        textbook_classListIdA_classLevels.put(2450, "Class VI");
        textbook_classListIdA_classLevels.put(2451, "Class V");
        textbook_classListIdA_classLevels.put(2452, "Class IV");
        textbook_classListIdA_classLevels.put(2453, "Class III");
        textbook_classListIdA_classLevels.put(2454, "Class II");
        textbook_classListIdA_classLevels.put(2455, "Class I");

        // classListIdA keys levels 2444 to 2455, Class XII down to Class I.
        classLevelsByBook.put(classListIdA, textbook_classListIdA_classLevels);

        /*** Telugu Medium **/
        final LinkedHashMap<Integer, String> textbook_classListIdB_classLevels = new LinkedHashMap<>();
        // Ten levels, Class X down to Class I; unlike the Tamil and English maps there are no XI
        // or XII entries.
        textbook_classListIdB_classLevels.put(2543, "Class X");
        textbook_classListIdB_classLevels.put(2544, "Class IX");
        textbook_classListIdB_classLevels.put(2545, "Class VIII");
        textbook_classListIdB_classLevels.put(2546, "Class VII");
        textbook_classListIdB_classLevels.put(2547, "Class VI");
        textbook_classListIdB_classLevels.put(2548, "Class V");
        textbook_classListIdB_classLevels.put(2549, "Class IV");
        textbook_classListIdB_classLevels.put(2550, "Class III");
        textbook_classListIdB_classLevels.put(2551, "Class II");
        textbook_classListIdB_classLevels.put(2552, "Class I");

        classLevelsByBook.put(teluguMediumId, textbook_classListIdB_classLevels);
        /*** Telugu Medium **/

        /*** Kannada Medium **/
        final LinkedHashMap<Integer, String> textbook_classListIdC_classLevels = new LinkedHashMap<>();
        // Starts at 2475, not 2474, so these level ids do not simply follow kannadaMediumId plus
        // one.
        textbook_classListIdC_classLevels.put(2475, "Class X");
        textbook_classListIdC_classLevels.put(2476, "Class IX");
        textbook_classListIdC_classLevels.put(2477, "Class VIII");
        textbook_classListIdC_classLevels.put(2478, "Class VII");
        textbook_classListIdC_classLevels.put(2479, "Class VI");
        textbook_classListIdC_classLevels.put(2480, "Class V");
        textbook_classListIdC_classLevels.put(2481, "Class IV");
        textbook_classListIdC_classLevels.put(2482, "Class III");
        textbook_classListIdC_classLevels.put(2483, "Class II");
        textbook_classListIdC_classLevels.put(2484, "Class I");

        classLevelsByBook.put(kannadaMediumId, textbook_classListIdC_classLevels);
        /*** Kannada Medium **/

        /*** Urdu Medium **/
        final LinkedHashMap<Integer, String> textbook_classListIdD_classLevels = new LinkedHashMap<>();

        // Nine levels only, beginning at Class IX.
        textbook_classListIdD_classLevels.put(2499, "Class IX");
        textbook_classListIdD_classLevels.put(2500, "Class VIII");
        textbook_classListIdD_classLevels.put(2501, "Class VII");
        textbook_classListIdD_classLevels.put(2502, "Class VI");
        textbook_classListIdD_classLevels.put(2503, "Class V");
        textbook_classListIdD_classLevels.put(2504, "Class IV");
        textbook_classListIdD_classLevels.put(2505, "Class III");
        textbook_classListIdD_classLevels.put(2506, "Class II");
        textbook_classListIdD_classLevels.put(2507, "Class I");

        classLevelsByBook.put(urduMediumId, textbook_classListIdD_classLevels);
        /*** Urdu Medium **/

        /*** Malayalam Medium **/
        final LinkedHashMap<Integer, String> textbook_classListIdE_classLevels = new LinkedHashMap<>();
        textbook_classListIdE_classLevels.put(2519, "Class X");
        textbook_classListIdE_classLevels.put(2520, "Class IX");
        textbook_classListIdE_classLevels.put(2521, "Class VIII");
        textbook_classListIdE_classLevels.put(2522, "Class VII");
        textbook_classListIdE_classLevels.put(2523, "Class VI");
        textbook_classListIdE_classLevels.put(2524, "Class V");
        textbook_classListIdE_classLevels.put(2525, "Class IV");
        textbook_classListIdE_classLevels.put(2526, "Class III");
        textbook_classListIdE_classLevels.put(2527, "Class II");
        textbook_classListIdE_classLevels.put(2528, "Class I");

        classLevelsByBook.put(malayalamMediumId, textbook_classListIdE_classLevels);
        /*** Malayalam Medium **/


        /*** English NCERT Start ***/
        LinkedHashMap<Integer, String> bookLevels_ncertEnglishId = new LinkedHashMap<Integer, String>();

        bookLevels_ncertEnglishId.put(8394, "Class XII");
        bookLevels_ncertEnglishId.put(8395, "Class XI");
        bookLevels_ncertEnglishId.put(8396, "Class X");
        bookLevels_ncertEnglishId.put(8397, "Class IX");
        bookLevels_ncertEnglishId.put(8398, "Class VIII");
        bookLevels_ncertEnglishId.put(8399, "Class VII");
        bookLevels_ncertEnglishId.put(8400, "Class VI");
        bookLevels_ncertEnglishId.put(8401, "Class V");
        bookLevels_ncertEnglishId.put(8402, "Class IV");
        bookLevels_ncertEnglishId.put(8403, "Class III");
        bookLevels_ncertEnglishId.put(8404, "Class II");
        bookLevels_ncertEnglishId.put(8405, "Class I");

        // ncertEnglishId keys its own copy, so these levels can be reached by 387 as well as by
        // 8393.
        classLevelsByBook.put(ncertEnglishId, bookLevels_ncertEnglishId);
        /*** English NCERT End ***/

        /*** Hindi NCERT Start ***/
        LinkedHashMap<Integer, String> bookLevels_ncertHindiId = new LinkedHashMap<Integer, String>();

        bookLevels_ncertHindiId.put(8407, "Class XII");
        bookLevels_ncertHindiId.put(8408, "Class XI");
        bookLevels_ncertHindiId.put(8409, "Class X");
        bookLevels_ncertHindiId.put(8410, "Class IX");
        bookLevels_ncertHindiId.put(8411, "Class VIII");
        bookLevels_ncertHindiId.put(8412, "Class VII");
        bookLevels_ncertHindiId.put(8413, "Class VI");
        bookLevels_ncertHindiId.put(8414, "Class V");
        bookLevels_ncertHindiId.put(8415, "Class IV");
        bookLevels_ncertHindiId.put(8416, "Class III");
        bookLevels_ncertHindiId.put(8417, "Class II");
        bookLevels_ncertHindiId.put(8418, "Class I");

        classLevelsByBook.put(ncertHindiId, bookLevels_ncertHindiId);
        /*** Hindi NCERT End ***/

        /*** Urdu NCERT Start ***/
        LinkedHashMap<Integer, String> bookLevels_ncertUrduId = new LinkedHashMap<Integer, String>();

        bookLevels_ncertUrduId.put(8420, "Class XII");
        bookLevels_ncertUrduId.put(8421, "Class XI");
        bookLevels_ncertUrduId.put(8422, "Class X");
        bookLevels_ncertUrduId.put(8423, "Class IX");
        bookLevels_ncertUrduId.put(8424, "Class VIII");
        bookLevels_ncertUrduId.put(8425, "Class VII");
        bookLevels_ncertUrduId.put(8426, "Class VI");
        bookLevels_ncertUrduId.put(8427, "Class V");
        bookLevels_ncertUrduId.put(8428, "Class IV");
        bookLevels_ncertUrduId.put(8429, "Class III");
        bookLevels_ncertUrduId.put(8430, "Class II");
        bookLevels_ncertUrduId.put(8431, "Class I");

        // Last put of the rebuild. No key is used twice among this method's puts, so none of its
        // maps replaces another.
        classLevelsByBook.put(ncertUrduId, bookLevels_ncertUrduId);
        /*** Urdu NCERT End ***/
    }

    public static HashMap<Integer, LinkedHashMap<Integer, String>> getClassLevels() {
        // An emptiness check rather than a flag: clearing the map from outside triggers a full
        // reload on the next call.
        if (classLevelsByBook.size() == 0) loadClassLevels();
        return classLevelsByBook;
    }
}

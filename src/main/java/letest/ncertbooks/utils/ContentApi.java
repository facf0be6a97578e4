/*
 * Wraps remote requests for book content, sub-category titles, lesson items, boards and results as
 * static methods. Each fetch method builds a string parameter map, sends it through the
 * application's config manager under a host key and endpoint name, and routes the reply to a
 * matching handler. The list handlers parse the reply with the inherited parseConfigData, store a
 * non-empty list through DataManager.runAsync, and report true only from inside that task after
 * the insert; a failed request, empty reply, parse failure or empty list reports false with an
 * empty message. The board and result handlers skip storage and hand parsed objects or an
 * exception to a Response.Callback.
 */
package letest.ncertbooks.utils;

import android.util.Log;

import com.config.util.SupportUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.network.BaseNetworkManager;
import com.helper.util.GsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import letest.ncertbooks.MyApplication;
import letest.ncertbooks.database.DataManager;
import letest.ncertbooks.model.Book;
import letest.ncertbooks.model.LessonItem;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.result.model.Content;

public class ContentApi extends BaseNetworkManager {
    public static void fetchNcertContent(int categoryId, final int maxContentId, final StatusCallback onStatus) {
        Map<String, String> params = new HashMap<>();
        // Ints become strings by concatenation: categoryId 12 and maxContentId 0 send id=12 and
        // max_content_id=0.
        params.put("id", categoryId + "");
        params.put("max_content_id", maxContentId + "");

        MyApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-ncrt-content", params,
                (stat, message) -> handleNcertContentResponse(categoryId, onStatus, stat, message));
    }

    private static void handleNcertContentResponse(final int categoryId, final StatusCallback onStatus, boolean stat, String message) {
        // A false stat, or a null or empty message, ends in the final else with false and an empty
        // string.
        if (stat && !SupportUtil.isEmptyOrNull(message)) {
            Type contentType = new TypeToken<List<Book>>() {
            }.getType();
            parseConfigData(message, contentType, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(Object config) {
                    // The unchecked cast assumes parseConfigData produced an object of
                    // contentType, a List<Book>.
                    processBooks((List<Book>) config);
                }

                @Override
                public void onFailure(Exception e) {
                    onStatus.onStatus(false, "");
                }

                public void processBooks(final List<Book> books) {
                    // An empty list stores nothing and reports false, the same as a failed
                    // request, so callers cannot tell the two apart from the status alone.
                    if (books.size() > 0) {
                        final DataManager dataManager = MyApplication.getInstance().getDataManager();
                        // Save the books, then report success
                        dataManager.runAsync(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                return runTask();
                            }

                            public Void runTask() {
                                // The insert runs before the status call, so a true status means
                                // the books for categoryId have been written; the callback runs on
                                // whatever thread runAsync runs this task on.
                                dataManager.insertBooks(books, categoryId);
                                onStatus.onStatus(true, "");
                                return null;
                            }
                        });
                    } else {
                        onStatus.onStatus(false, "");
                    }
                }
            });
        } else {
            onStatus.onStatus(false, "");
        }
    }

    /**
     * Same flow as fetchNcertContent with a different endpoint; the books are also stored with
     * insertBooks under categoryId.
     */
    public static void fetchUniqueTitles(int categoryId, final int maxContentId, final StatusCallback onStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("id", categoryId + "");
        params.put("max_content_id", maxContentId + "");

        MyApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-ncert-unique-title-by-cat-id", params,
                (stat, message) -> handleUniqueTitlesResponse(categoryId, onStatus, stat, message));
    }

    private static void handleUniqueTitlesResponse(final int categoryId, final StatusCallback onStatus, boolean stat, String message) {
        if (stat && !SupportUtil.isEmptyOrNull(message)) {
            Type contentType = new TypeToken<List<Book>>() {
            }.getType();
            parseConfigData(message, contentType, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(Object config) {
                    processBooks((List<Book>) config);
                }

                @Override
                public void onFailure(Exception e) {
                    onStatus.onStatus(false, "");
                }

                public void processBooks(final List<Book> books) {
                    if (books.size() > 0) {
                        final DataManager dataManager = MyApplication.getInstance().getDataManager();
                        dataManager.runAsync(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                return runTask();
                            }

                            public Void runTask() {
                                dataManager.insertBooks(books, categoryId);
                                onStatus.onStatus(true, "");
                                return null;
                            }
                        });
                    } else {
                        onStatus.onStatus(false, "");
                    }
                }
            });
        } else {
            onStatus.onStatus(false, "");
        }
    }

    public static void fetchSubCatsTitles(int categoryId, final StatusCallback onStatus) {
        Map<String, String> params = new HashMap<>();
        // Sends only the id, with no max_content_id.
        params.put("id", categoryId + "");

        MyApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-sub-cats-titles-with-ids", params,
                (stat, message) -> handleSubCatsTitlesResponse(categoryId, onStatus, stat, message));
    }

    private static void handleSubCatsTitlesResponse(final int categoryId, final StatusCallback onStatus, boolean stat, String message) {
        if (stat && !SupportUtil.isEmptyOrNull(message)) {
            Type contentType = new TypeToken<List<Book>>() {
            }.getType();
            parseConfigData(message, contentType, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(Object config) {
                    processBooks((List<Book>) config);
                }

                @Override
                public void onFailure(Exception e) {
                    onStatus.onStatus(false, "");
                }

                public void processBooks(final List<Book> books) {
                    if (books.size() > 0) {
                        final DataManager dataManager = MyApplication.getInstance().getDataManager();
                        dataManager.runAsync(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                return runTask();
                            }

                            public Void runTask() {
                                // Stored through insertSubCategoryTitles rather than insertBooks,
                                // although the reply is parsed as a List<Book> as well.
                                dataManager.insertSubCategoryTitles(books, categoryId);
                                onStatus.onStatus(true, "");
                                return null;
                            }
                        });
                    } else {
                        onStatus.onStatus(false, "");
                    }
                }
            });
        } else {
            onStatus.onStatus(false, "");
        }
    }

    public static void fetchContentById(int uniqueTitle, final StatusCallback onStatus) {
        Map<String, String> params = new HashMap<>();
        // The uniqueTitle value goes out under the key id.
        params.put("id", uniqueTitle + "");

        MyApplication.getInstance().getConfigManager().getData(0, "translater_host", "get-content-by-id", params,
                (stat, message) -> handleContentByIdResponse(onStatus, stat, message));
    }

    private static void handleContentByIdResponse(final StatusCallback onStatus, boolean stat, String message) {
        if (stat && !SupportUtil.isEmptyOrNull(message)) {
            Type contentType = new TypeToken<List<LessonItem>>() {
            }.getType();
            parseConfigData(message, contentType, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(Object config) {
                    processLessonItems((List<LessonItem>) config);
                }

                @Override
                public void onFailure(Exception e) {
                    onStatus.onStatus(false, "");
                }

                public void processLessonItems(final List<LessonItem> lessonItems) {
                    if (lessonItems.size() > 0) {
                        final DataManager dataManager = MyApplication.getInstance().getDataManager();
                        dataManager.runAsync(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                return runTask();
                            }

                            public Void runTask() {
                                dataManager.insertLessonItems(lessonItems);
                                // Every parsed item is inserted but only the first item's content
                                // is reported: a reply with three lessons stores all three and
                                // passes item 0's content as the message.
                                onStatus.onStatus(true, lessonItems.get(0).getContent());
                                return null;
                            }
                        });
                    } else {
                        onStatus.onStatus(false, "");
                    }
                }
            });
        } else {
            onStatus.onStatus(false, "");
        }
    }

    public static void fetchSubCategories(int parentId, final Response.Callback<List<Boards>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId + "");

        // Uses the host_fastresult host key and sends parent_id instead of id.
        MyApplication.getInstance().getConfigManager().getData(0, "host_fastresult", "get-sub-categories-by-category-id", params,
                (stat, message) -> handleSubCategoriesResponse(callback, stat, message));
    }

    private static void handleSubCategoriesResponse(final Response.Callback<List<Boards>> callback, boolean stat, String message) {
        if (stat && !SupportUtil.isEmptyOrNull(message)) {
            Type contentType = new TypeToken<List<Boards>>() {
            }.getType();
            parseConfigData(message, contentType, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(Object config) {
                    processBoards((List<Boards>) config);
                }

                @Override
                public void onFailure(Exception e) {
                    // Parse errors reach onFailure with the original exception.
                    callback.onFailure(e);
                }

                public void processBoards(final List<Boards> boards) {
                    // No size check here: an empty list reaches onSuccess as an empty list.
                    callback.onSuccess(boards);
                }
            });
        } else {
            callback.onFailure(new Exception("No data"));
        }
    }

    public static void fetchResultByCategory(int categoryId, final Response.Callback<Content> callback) {
        Map<String, String> params = new HashMap<>();
        // Sends category_id; the reply is read as one Content object rather than a list.
        params.put("category_id", categoryId + "");

        MyApplication.getInstance().getConfigManager().getData(0, "host_fastresult", "get-result-by-category-id", params,
                (stat, message) -> handleResultResponse(callback, stat, message));
    }

    private static void handleResultResponse(final Response.Callback<Content> callback, boolean stat, String message) {
        Log.e("Response : ", message);
        if (stat && !SupportUtil.isEmptyOrNull(message)) {
            try {
                // Parsed with Gson directly instead of parseConfigData. Because onSuccess is
                // called inside the try, an exception thrown by the callback itself is also caught
                // and passed to onFailure.
                callback.onSuccess(GsonParser.getGson().fromJson(message, Content.class));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Response : Exception - ", e.getMessage());
                callback.onFailure(e);
            }
        } else {
            // A failed request or empty reply yields a new Exception with the message No data.
            callback.onFailure(new Exception("No data"));
        }
    }

    /**
     * stat tells whether data was fetched and stored; message is empty in every case except a
     * successful fetchContentById, where it carries the first lesson's content.
     */
    public interface StatusCallback {
        void onStatus(boolean stat, String message);
    }
}

/*
 * Keeps a process-wide map from content path to QuestionInfo, filled in bulk by loadQuestionInfos
 * or loadForBooks and on demand by getQuestionInfo. Every fill goes through fetchQuestionInfo,
 * which asks the book content provider chosen by the path's base id and returns null instead of
 * throwing. Bulk loading, getQuestionInfo and clearCache all hold cacheLock while touching the
 * map; only bulk loading also holds it while fetching.
 */
package app.content3;

import android.util.Log;

import app.book.content.BookContentCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.api2.model.BookItem;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.QuestionInfo;

public class QuestionInfoCache {


    private static final Map<String, QuestionInfo> questionInfos = new HashMap<>();
    private static final Object cacheLock = new Object();

    public static void loadQuestionInfos(List<String> pathList) {
        synchronized (cacheLock) {

            Log.d("QUESTION_INFO", "Загружаем из базы questionInfo для " + pathList + ", threadId = " + Thread.currentThread().getId());

            // Each path is fetched again even if it is already cached. A failed fetch stores null,
            // and a duplicate path keeps the last result.
            for (String path : pathList) {
                QuestionInfo questionInfo = fetchQuestionInfo(path);
                questionInfos.put(path, questionInfo);
            }
        }
    }

    public static void loadForBooks(List<BookItem> bookItems) {
        List<String> pathList = new ArrayList<>();
        for (BookItem bookItem : bookItems) {
            pathList.add(bookItem.getPath());
        }

        loadQuestionInfos(pathList);

    }

    public static QuestionInfo getQuestionInfo(String path) {
        Log.d("QUESTION_INFO", "Берем questionInfo для " + path);
        Map<String, QuestionInfo> cache = questionInfos;
        QuestionInfo questionInfo;
        synchronized (cacheLock) {
            questionInfo = cache.get(path);
        }
        // A stored null looks the same as a missing entry, so a path whose fetch failed is fetched
        // again on every call. The lock is not held over the fetch, so a caller does not wait for a
        // whole bulk load.
        if (questionInfo == null) {
            Log.d("QUESTION_INFO", "В кэше его нет, поэтому запрашиваем из engine.");
            questionInfo = fetchQuestionInfo(path);
            synchronized (cacheLock) {
                cache.put(path, questionInfo);
            }
        } else {
            Log.d("QUESTION_INFO", "Он есть в кэше.");
        }

        return questionInfo;
    }

    /**
     * Being static synchronized, it locks on the class object, not on cacheLock.
     */
    synchronized private static QuestionInfo fetchQuestionInfo(String path) {
        QuestionInfo questionInfo = null;
        try {
            questionInfo = BookContentCache.getProvider(App.getInstance(), ContentEntry.parseBaseId(path)).getQuestionInfo(path);
            if (questionInfo == null) {
                Log.e("QUESTION_INFO", "Не удалось получить QuestionInfo для " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionInfo;
    }

    public static void clearCache() {
        synchronized (cacheLock) {
            questionInfos.clear();
        }
    }

}

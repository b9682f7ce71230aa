/*
 * Builds a list adapter over one word list from the book content provider. It prefers
 * textbook-type lists and falls back to dictionary-type lists, then loads only the first id found
 * into a ContentTree. The constructor builds that tree before taking its visible entries as the
 * adapter's rows, so the tree exists before any row is drawn. Each row reuses the base adapter's
 * view, then fills an indent label from the tree and an author label from the provider's variant
 * text.
 */
package app.wordlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.toc.ContentNode;
import app.toc.ContentTree;
import ru.telralor.mes.R;
import ru.telralor.mes.adapters.BaseContentAdapter;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ListVariantTypes;
import ru.telralor.mes.jni.WordListType;

public class WordListAdapter extends BaseContentAdapter {

    /**
     * Built once in the constructor and never replaced; both the bound rows and getAllEntries read
     * from this same tree.
     */
    protected final ContentTree wordPool;

    public WordListAdapter(Context context, BookContentProvider provider) {
        // The second base argument is null; the rows are assigned right after from the tree
        // instead.
        super(context, null, provider);
        wordPool = buildWordPool();
        // Only the visible subset becomes the adapter's rows, while getAllEntries exposes every
        // entry in the tree.
        entries = wordPool.getVisibleEntries();
    }

    private ContentTree buildWordPool() {
        List<ContentNode> wordPool = new ArrayList<>();

        List<Integer> ids = getWordListIds();
        loadWords(ids, wordPool);

        return new ContentTree(wordPool);
    }

    private void showAuthor(View view, ContentEntry entry) {
        if (entry == null) {
            return;
        }

        final TextView viewById = (TextView) view.findViewById(R.id.tv_author);
        if (viewById == null) {
            return;
        }

        final String authorText = provider.getVariantText(ListVariantTypes.eVariantAuthorName, entry);

        // The label is shown only for non-empty author text; otherwise it is cleared and hidden.
        if (authorText != null && !authorText.isEmpty()) {
            viewById.setVisibility(View.VISIBLE);
            viewById.setText(authorText);
        } else {
            viewById.setText(null);
            viewById.setVisibility(View.GONE);
        }
    }

    // Only the first word list is loaded into the tree.
    private void loadWords(List<Integer> ids, List<ContentNode> wordPool) {
        // An empty id list leaves wordPool empty, so the adapter gets a tree with no entries.
        if (ids.size() > 0) {
            final int listId = ids.get(0);
            // The provider is moved to the list's root before buildTree runs on the same id.
            provider.goToRoot(listId);
            provider.buildTree(listId, wordPool, 0, null);
        }
    }

    private void bindIndent(int position, TextView indent) {
        final ContentEntry entry = getItem(position);
        // The indent string is computed by the tree for the entry at this position, not stored on
        // the entry.
        String indentText = wordPool.buildIndent(entry);
        indent.setVisibility(View.VISIBLE);
        indent.setText(indentText);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View itemView = super.getView(position, convertView, parent);
        final TextView indentView = (TextView) itemView.findViewById(R.id.tv_indent);
        // Layouts without tv_indent skip the indent, but the author lookup still runs and returns
        // early on its own if tv_author is missing.
        if (indentView != null) {
            bindIndent(position, indentView);
        }
        showAuthor(itemView, getItem(position));
        return itemView;
    }

    protected List<Integer> getWordListIds() {
        List<Integer> textbookIds = provider.getListIdsByType(WordListType.TextBook);
        List<Integer> ids;
        // Dictionary lists are queried only when no textbook list exists. For example, textbook
        // ids [] and dictionary ids [7, 9] give [7, 9], and loadWords then uses 7.
        if (textbookIds.size() == 0) {
            ids = provider.getListIdsByType(WordListType.Dictionary);
        } else {
            ids = textbookIds;
        }
        return ids;
    }

    /**
     * Returns all entries in the tree, including those not bound to visible rows.
     */
    public List<ContentEntry> getAllEntries() {
        return wordPool.getAllEntries();
    }
}

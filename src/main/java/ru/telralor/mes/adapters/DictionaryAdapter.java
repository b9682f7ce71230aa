/*
 * Shows the entries of one dictionary word list as rows of titles with alternating backgrounds.
 * The list id and its entry count are resolved once per loadDictionary call. Each row's entry is
 * built from the provider by position when the row is needed, so the adapter stores no entries.
 * Rows are recycled through a view holder kept in the row's tag.
 */
package ru.telralor.mes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.WordListType;

public class DictionaryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private final BookContentProvider provider;
    /**
     * Holds the root list id that the provider returns, not the raw id passed in by the caller.
     */
    private int dictionaryId;
    private int entryCount;

    public DictionaryAdapter(Context context, BookContentProvider provider, int dictionaryId) {

        this.context = context;
        this.provider = provider;
        this.inflater = LayoutInflater.from(context);
        loadDictionary(dictionaryId);

    }

    /**
     * Can be called again to switch dictionaries; getCount keeps the cached count until the next
     * call.
     */
    public void loadDictionary(int dictionaryId) {

        this.dictionaryId = provider.getRootListId(WordListType.Dictionary, dictionaryId);
        this.entryCount = provider.getWordCountForList(this.dictionaryId);
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DictionaryViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.dictionary_toc_entry,
                    parent, false);

            holder = new DictionaryViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (DictionaryViewHolder) convertView.getTag();

        }

        // Odd 1-based rows are gray. Position 1 gives 2 % 2 == 0 and is gray, while position 0 is
        // white. Both branches set a color, so a recycled row never keeps its previous shade.
        if((position + 1) % 2 == 0) {

            convertView.setBackgroundColor(context.getResources().getColor(R.color.ultraLightGray));

        } else {

            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));

        }

        holder.bind(getItem(position));

        return convertView;

    }

    @Override
    public ContentEntry getItem(int position) {

        // Builds a new entry on every call, so each getView asks the provider again.
        return provider.createParagraphEntry(dictionaryId, position);

    }

    @Override
    public long getItemId(int position) {

        return 0;

    }

    @Override
    public int getCount() {

        return entryCount;

    }

    private class DictionaryViewHolder {

        private final TextView titleView;
        private final ImageView iconView;

        DictionaryViewHolder(View view) {

            titleView = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
            // Draws the icon with a software layer instead of hardware acceleration.
            iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

        public void bind(ContentEntry entry) {

            titleView.setText(entry.getTitle());

        }

    }

}

/*
 * Lists the entries of every AdditionalInfo word list. Each row has an icon loaded in the
 * background, a title and, when the provider's letter comparison calls for it, a caption.
 * getWordListIds supplies the provider's list ids of that type to WordListAdapter. Rows are
 * recycled through ItemViewHolder kept in the view tag.
 */
package ru.telralor.mes.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.wordlist.WordListAdapter;
import ru.telralor.mes.R;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.WordListType;

public class AdditionalInfoAdapter extends WordListAdapter {

    public AdditionalInfoAdapter(Context context, BookContentProvider provider) {

        super(context, provider);
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;

        if (convertView == null) {

            holder = new ItemViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.toc_entry, parent, false);

            holder.titleView = convertView.findViewById(R.id.title);
            holder.captionView = convertView.findViewById(R.id.caption);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            convertView.setTag(holder);

        } else {

            holder = (ItemViewHolder) convertView.getTag();

        }

        Pair result;
        ContentEntry item = getItem(position);

        // The previous item is passed in, or null for the first row. result.first tells whether to
        // show a caption, and result.second is the text shown.
        result = provider.compareFirstLetters(item, position != 0 ? getItem(position - 1) : null);

        ImageView iconView = holder.iconView;

        // Cancels a load still running for this recycled icon view, so the previous row's image
        // cannot land on this one.
        if (hasLoadingTask(iconView)) {

            cancelLoad(iconView);

        }

        trackLoad(iconView, new ImageLoadTask(iconView).execute(item));

        holder.titleView.setText(item == null ? "" : item.getTitle());
        // The caption appears only when the comparison asks for one and the entry has a
        // translation. Otherwise it is collapsed, so recycled rows drop old text.
        if ((Boolean) result.first && provider.hasTranslation(item)) {

            holder.captionView.setVisibility(View.VISIBLE);
            holder.captionView.setText(String.valueOf(result.second));

        } else {

            holder.captionView.setVisibility(View.GONE);

        }

        return convertView;

    }

    @Override
    protected List<Integer> getWordListIds() {

        return provider.getListIdsByType(WordListType.AdditionalInfo);

    }

    class ItemViewHolder {

        public TextView titleView;
        public ImageView iconView;
        public TextView captionView;

    }

}

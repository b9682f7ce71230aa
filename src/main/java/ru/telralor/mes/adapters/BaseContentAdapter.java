/*
 * Backs a table-of-contents list of ContentEntry items. Rows at level 0 or 1 use the chapter
 * layout, and deeper rows use the entry layout. Each row has a title sized from the font
 * preferences and an icon decoded in the background. Icon bytes come from the provider and are
 * decoded as a bitmap, or else as SVG. Decoded icons are kept in a small cache keyed by the data
 * read as text. Each icon view has at most one tracked ImageLoadTask, which is replaced when the
 * row is rebound and dropped when it finishes. The filter swaps entries for the matching subset,
 * and getCount, getItem and getView all read entries.
 */
package ru.telralor.mes.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.larvalabs.svgandroid.SVGBuilder;
import com.larvalabs.svgandroid.SVGParseException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.prefs.FontSizePrefs;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;

public class BaseContentAdapter extends ArrayAdapter<ContentEntry> {

    /**
     * Assigned by the injection in the constructor. getView reads it, so it must be set before any
     * row is bound.
     */
    FontSizePrefs textSettings;

    protected final BookContentProvider provider;
    /**
     * Starts as the list handed to ArrayAdapter. After filtering it is a new list, separate from
     * the one that ArrayAdapter's add and remove change.
     */
    protected List<ContentEntry> entries;

    /**
     * Maps each icon view to its pending load. The entry is removed when the task posts its
     * result.
     */
    private final HashMap<ImageView, AsyncTask<ContentEntry, Drawable, Drawable>> loadingTasks = new HashMap<>();
    /**
     * Holds up to 16 decoded drawables, keyed by the image data read as ISO-8859-1 text, one
     * character per byte.
     */
    private final HashMap<String, Drawable> drawableCache = new HashMap<>();

    public BaseContentAdapter(Context context, List<ContentEntry> entries, BookContentProvider provider) {

        super(context, R.layout.toc_entry, entries);

        this.entries = entries;

        this.provider = provider;

        App.getAppComponent().injectContentAdapter(this);

    }

    /**
     * At 16 entries one key is evicted before the insertion. HashMap key order is unspecified, so
     * the evicted key is not necessarily the oldest.
     */
    private void cacheDrawable(String anchor, Drawable drawable) {

        if (drawableCache.size() >= 16) {

            List<String> keys = new ArrayList<>(drawableCache.keySet());
            String firstKey = keys.get(0);

            drawableCache.remove(firstKey);

        }

        drawableCache.put(anchor, drawable);

    }

    private void bindSectionTitle(ContentEntry entry, EntryViewHolder holder) {

        String title = formatTitle(entry.getTitle());

        holder.titleView.setText(title);

    }

    /**
     * Runs on the background thread of ImageLoadTask. Identical bytes give the same key, so a
     * repeated icon skips decoding.
     */
    private Drawable decodeDrawable(byte[] stream) {

        String anchor = null;
        String key = null;

        try {
            anchor = new String(stream, "UTF-8");
            key = new String(stream, "ISO-8859-1");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        if (drawableCache.containsKey(key)) {

            return drawableCache.get(key);

        }

        Drawable result = Drawable.createFromStream(new ByteArrayInputStream(stream),
                "articleImage");

        // Not a bitmap: fall back to decoding the data as SVG.
        if (result == null) {

            try {

                // Renders the SVG at 50 by 50. A parse failure leaves result null, so nothing is
                // cached.
                Picture svgPicture = new SVGBuilder().readFromString(anchor).build().getPicture();
                Picture pic = new Picture();
                pic.beginRecording(50, 50).drawPicture(svgPicture, new RectF(0, 0, 50, 50));
                pic.endRecording();
                result = new PictureDrawable(pic);

            } catch (SVGParseException e) {

                e.printStackTrace();

            }

        }

        if (result != null) {

            cacheDrawable(key, result);

        }

        return result;

    }

    /**
     * super.getCount and super.getItem read ArrayAdapter's own list rather than entries, so each
     * filter starts from the full list, not from the last result. An empty query keeps every
     * entry.
     */
    private List<ContentEntry> filterEntries(CharSequence constraint) {

        List<ContentEntry> resultNames = new ArrayList<>();
        String[] tags = constraint.toString().split("[\\- ]");

        for (int index = 0; index < super.getCount(); index++) {

            ContentEntry entry = super.getItem(index);

            if (TextUtils.isEmpty(constraint) || matchesAny(tags, entry)) {

                resultNames.add(entry);

            }

        }

        return resultNames;

    }

    public void cancelAllLoads() {

        for (AsyncTask<ContentEntry, Drawable, Drawable> loadingTask : loadingTasks.values()) {

            loadingTask.cancel(true);

        }

    }

    /**
     * Splits the title on hyphens and spaces and matches if any part contains any tag, ignoring
     * case. Example: the tags ["sol", "sys"] match "Solar-System" through its part "Solar".
     */
    public boolean matchesAny(String[] tags, ContentEntry entry) {

        for (String tag : tags) {

            for (String part : entry.getTitle().split("[\\- ]")) {

                if (part.toLowerCase().contains(tag.toLowerCase())) {

                    return true;

                }

            }

        }

        return false;

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ChapterViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Type 1 (level 2 and deeper) gets the entry layout. Because getViewTypeCount is 2, a
            // recycled view always has the same type, so the cast in the else branch holds.
            if (getItemViewType(pos) != 1) {

                convertView = inflater.inflate(R.layout.toc_chapter, parent, false);

                holder = new ChapterViewHolder();

            } else {

                convertView = inflater.inflate(R.layout.toc_entry, parent, false);

                holder = new EntryViewHolder();

            }

            holder.titleView = convertView.findViewById(R.id.title);
            holder.chapterView = convertView.findViewById(R.id.tv_chapter);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            if (holder instanceof EntryViewHolder) {

                ((EntryViewHolder) holder).captionView = convertView.findViewById(R.id.caption);
                ((EntryViewHolder) holder).numberView = convertView.findViewById(R.id.number_title);

            }

            convertView.setTag(holder);

        } else {

            holder = (ChapterViewHolder) convertView.getTag();

        }

        // Reads entries, which after filtering is the filtered list.
        ContentEntry item = entries.get(pos);

        float textSize = textSettings.getFontPixels();

        if (holder instanceof EntryViewHolder) {

            bindSectionTitle(item, (EntryViewHolder) holder);

        } else {

            holder.titleView.setText(item.getTitle());

            // создаем вторую строку Sub_Chapter
            String text3 = item.getAnchor();

            if (!text3.isEmpty()) {

                holder.chapterView.setVisibility(View.VISIBLE);
                holder.chapterView.setText(text3);
                holder.chapterView.setTextSize(textSize);

            } else {

                holder.chapterView.setText("");
                holder.chapterView.setVisibility(View.GONE);

            }

        }

        holder.titleView.setTextSize(textSize);

        ImageView iconView = holder.iconView;

        // Cancels the load for the row this view showed before; the new task then takes its place
        // in the map.
        if (hasLoadingTask(iconView)) {

            cancelLoad(iconView);

        }

        ImageLoadTask loadTask = new ImageLoadTask(iconView);
        trackLoad(iconView, loadTask.execute(item));

        return convertView;

    }

    private String formatTitle(String title) {

        return title;

    }

    /**
     * Requires a tracked task for iv, as hasLoadingTask checks; the entry stays in the map after
     * cancelling.
     */
    public void cancelLoad(ImageView iv) {

        loadingTasks.get(iv).cancel(true);

    }

    @Override
    public int getCount() {

        return entries.size();

    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                List<ContentEntry> filteredNames = filterEntries(constraint);
                FilterResults results = new FilterResults();
                results.values = filteredNames;

                return results;

            }

            @Override @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Only entries is replaced. ArrayAdapter's list is unchanged and is where the next
                // filter starts.
                entries = (List<ContentEntry>) results.values;
                notifyDataSetChanged();

            }
        };

    }

    @Override
    public int getItemViewType(int position) {

        // Levels 0 and 1 are chapter rows (type 0); level 2 and deeper are entry rows (type 1).
        return entries.get(position).getLevel() < 2 ? 0 : 1;

    }

    @Override
    public int getViewTypeCount() {

        return 2;

    }

    public boolean hasLoadingTask(ImageView iv) {

        return loadingTasks.containsKey(iv);

    }

    private boolean isTracked(ImageView iv) {

        synchronized (loadingTasks) {
            return loadingTasks.containsKey(iv);
        }

    }

    @Override
    public ContentEntry getItem(int position) {

        return entries.get(position);

    }

    public List<ContentEntry> getEntries() {

        return entries;

    }

    public void trackLoad(ImageView iv, AsyncTask<ContentEntry, Drawable, Drawable> task) {

        synchronized (loadingTasks) {
            loadingTasks.put(iv, task);
        }

    }

    static class ChapterViewHolder {

        public ImageView iconView;
        public TextView titleView;

        TextView chapterView;

    }

    /**
     * Adds the caption and number views that only entry rows have.
     */
    static class EntryViewHolder extends ChapterViewHolder {

        public TextView captionView;

        TextView numberView;

    }

    @SuppressLint("StaticFieldLeak")
    protected class ImageLoadTask extends AsyncTask<ContentEntry, Drawable, Drawable> {

        private final ImageView imageView;

        ImageLoadTask(ImageView imageView) {

            this.imageView = imageView;

        }

        @Override
        protected Drawable doInBackground(ContentEntry... entries) {

            if (entries.length < 1) {

                return null;

            }

            // A task cancelled before it starts skips reading from the provider.
            if (isCancelled()) {

                return null;

            }

            byte[] stream = provider.getWordImage(entries[0]);

            // Empty data ends the load with null, which hides the icon, while the view's task is
            // still tracked.
            if (stream.length < 1 && isTracked(imageView)) {

                return null;

            }

            return decodeDrawable(stream);

        }

        @Override
        protected void onPostExecute(Drawable drawable) {

            super.onPostExecute(drawable);

            if (drawable == null) {

                imageView.setVisibility(View.GONE);

            } else {

                imageView.setImageDrawable(drawable);
                imageView.setVisibility(View.VISIBLE);

            }

            // Clears the tracking entry, so hasLoadingTask is false until the next load. A
            // cancelled AsyncTask does not run onPostExecute, so its entry remains until it is
            // overwritten.
            synchronized (loadingTasks) {
                loadingTasks.remove(imageView);
            }

        }

    }

}

/*
 * Shows a dialog listing every lesson conduction known to GalriViaManager. Each row shows
 * a conduction's template and calendar lesson ids and its chain of states. The view is built in
 * code as a ListView with a large centered header. The adapter also serves as the base class's
 * ConductionListUpdater, so listener callbacks and events can refresh it.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lesson.conduction.GalriViaManager;

import ru.telralor.mes.R;
import ru.telralor.mes.lesson_conduction.model.GalriVia;

public class ConductionListFragment extends ConductionListBaseFragment {
    private ConductionsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ListView listView = new ListView(getActivity());
        listView.setPadding(20, 0, 20, 20);
        listView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(getActivity());
        textView.setTextSize(40.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setText(R.string.current_conductions);
        // The header occupies ListView position 0, ahead of the adapter rows.
        listView.addHeaderView(textView);
        ConductionsAdapter conductionsAdapter = new ConductionsAdapter();
        // Kept in a field so getListAdapter can return it; before onCreateView runs it is null,
        // which the base class checks for.
        this.adapter = conductionsAdapter;
        listView.setAdapter(conductionsAdapter);
        setCancelable(true);
        return listView;
    }

    @Override
    protected ConductionListUpdater getListAdapter() {
        return this.adapter;
    }

    /**
     * Holds a private copy of the manager's conduction list, replaced wholesale on reload, so
     * changes in the manager appear only after a reload.
     */
    private class ConductionsAdapter extends BaseAdapter implements ConductionListBaseFragment.ConductionListUpdater {
        private List<GalriVia> conductions;

        private class ViewHolder {
            private final TextView historyView;
            private final TextView idsView;

            ViewHolder(View view) {
                this.historyView = (TextView) view.findViewById(R.id.tv_history);
                this.idsView = (TextView) view.findViewById(R.id.tv_ids);
            }
        }

        /**
         * Starts empty and is filled only when the manager instance exists, so a null manager
         * gives an empty list rather than an error.
         */
        ConductionsAdapter() {
            this.conductions = new ArrayList();
            GalriViaManager instance2 = GalriViaManager.getInstance2();
            if (instance2 != null) {
                this.conductions = new ArrayList(instance2.getAllConductions());
            }
        }

        /**
         * Joins the first element of each state history pair with " ->" and a newline. Pairs
         * starting A, B, C give "A ->\nB ->\nC"; an empty history gives an empty string.
         */
        private String historyText(GalriVia conduction) {
            StringBuilder sb = new StringBuilder();
            for (Pair next : conduction.getStateHistory()) {
                if (sb.length() > 0) {
                    sb.append(" ->\n");
                }
                sb.append(next.first);
            }
            return sb.toString();
        }

        @Override
        public void reload() {
            // When the manager is null the old list and display are kept unchanged.
            GalriViaManager instance2 = GalriViaManager.getInstance2();
            if (instance2 != null) {
                this.conductions = new ArrayList(instance2.getAllConductions());
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return this.conductions.size();
        }

        @Override
        public GalriVia getItem(int i) {
            return this.conductions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids come from each conduction's instantiation index rather than its list
            // position.
            return getItem(i).getInstantiationIndex();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row and attaches a ViewHolder only for new rows; recycled views reuse the
            // holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conductions_dialog_list_item, viewGroup, false);
                view.setTag(new ViewHolder(view));
            }
            GalriVia item = getItem(i);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            StringBuilder sb = new StringBuilder();
            // Example: template 12 and calendar lesson 345 render as "12 - 345".
            sb.append(item.getLessonTemplateId());
            sb.append(" - ");
            sb.append(item.getCalendarLessonId());
            viewHolder.idsView.setText(sb);
            viewHolder.historyView.setText(historyText(item));
            return view;
        }
    }
}

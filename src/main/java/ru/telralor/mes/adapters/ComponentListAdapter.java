/*
 * Lists a collection's textbook components with a status icon on each row. Taps on that icon or on
 * the remove button become load, pause, resume, update, remove or cancel calls on a
 * ComponentActionListener. Lesson modes show an animated or ok/error icon and only trigger
 * loading, while TEXTBOOK and MATERIAL_LIBRARY map each LoadStatus to an action icon. Rows are
 * read live from the ComponentCollection, and every handled click refreshes the list so icons
 * follow the new status. Update checks apply only in MATERIAL_LIBRARY mode for a favourite
 * TextBook source.
 */
package ru.telralor.mes.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.utils.UiUtils;

import app.content.ComponentCollection;
import app.model.book.TextBook;
import app.model.book.TextbookComponent;
import app.model.book.TextbookComponent.LoadStatus;
import actions.ComponentActionListener;

public class ComponentListAdapter extends BaseAdapter {

    public enum ComponentListMode {
        TEXTBOOK, LESSON_SCENARIOS_TEACHER, LESSON_SCENARIOS_PUPIL, MATERIAL_LIBRARY;
        /**
         * True for both LESSON_SCENARIOS modes.
         */
        private boolean isLesson() {
            return this != TEXTBOOK && this != MATERIAL_LIBRARY;
        }
    }


    /**
     * In lesson modes, one loading AnimationDrawable is fetched per component present now. getView
     * indexes this list by row position, so the component count must not grow past the count at
     * construction. Update checks need a favourite TextBook; the public constructor wraps a plain
     * collection, which is never a TextBook, so canCheckUpdates is false on that path.
     */
    private ComponentListAdapter(ComponentCollection source, ComponentListMode mode, ComponentActionListener actionListener) {
        List<TextbookComponent> components = source.getComponents();
        this.mode = mode;
        this.source = source;
        if (mode.isLesson()) {
            for (int i = 0; i < components.size(); i++) {
                AnimationDrawable animDraw = (AnimationDrawable) App.getAppResources().getDrawable(R.drawable.lesson_components_loading);
                loadingAnimations.add(animDraw);
            }
        }
        this.actionListener = actionListener;
        canCheckUpdates = source instanceof TextBook && ((TextBook) source).isFavorite();
    }

    public ComponentListAdapter(Collection<TextbookComponent> components, ComponentListMode mode, ComponentActionListener
            actionListener) {
        this(new FixedComponentsSource(components), mode, actionListener);
    }

    /**
     * Snapshot of the given collection in a new ArrayList. A null collection gives an empty
     * iterator, but getComponents then returns null.
     */
    private static class FixedComponentsSource implements ComponentCollection {
        final List<TextbookComponent> components;

        FixedComponentsSource(Collection<TextbookComponent> components) {
            this.components = components == null ? null : new ArrayList<>(components);
        }

        @Override public Iterator<TextbookComponent> iterator() {
            if (components == null)
                return new ArrayList<TextbookComponent>().iterator();
            else
                return components.iterator();
        }

        @Override public List<TextbookComponent> getComponents() {
            return components;
        }
    }

    private final ComponentActionListener actionListener;
    private final ComponentCollection source;
    private final ComponentListMode mode;
    private final boolean canCheckUpdates;

    /**
     * Maps each status to its action icon for non-lesson modes; a status missing here, such as
     * CHECKING_CRC, leaves the icon unchanged.
     */
    private static final Map<LoadStatus, Integer> stateIcons;
    private final List<AnimationDrawable> loadingAnimations = new ArrayList<>();

    static {
        stateIcons = new HashMap<>();
        stateIcons.put(LoadStatus.NOT_LOADED, R.drawable.ml_load);
        stateIcons.put(LoadStatus.OUTDATED, R.drawable.ml_load);
        stateIcons.put(LoadStatus.LOADING, R.drawable.ml_pause);
        stateIcons.put(LoadStatus.RELOADING, R.drawable.ml_pause);
        stateIcons.put(LoadStatus.LOADED, R.drawable.anim_close);
        stateIcons.put(LoadStatus.PAUSED, R.drawable.ml_resume);
        stateIcons.put(LoadStatus.PAUSED_RELOADING, R.drawable.ml_resume);
    }

    /**
     * One instance is bound per row and item, and it serves both the status icon and the remove
     * button by checking the clicked view's id.
     */
    private final class ComponentActionClickListener implements View.OnClickListener {
        private final TextbookComponent item;

        private ComponentActionClickListener(TextbookComponent item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // In lesson modes, a tap only loads a component that is not loaded, or reports offline
            // mode otherwise. In the other modes, an outdated component is updated first. A
            // required or unloaded component is then loaded, paused or resumed according to its
            // status. An optional loaded component is removed, so required loaded ones are never
            // removed from here.
            if (id == R.id.iv_component_status) {
                if (mode.isLesson()) {
                    if (item.getStatus().isNotLoaded()) {
                        actionListener.loadComponent(item);
                    } else {
                        if (!App.getInstance().isNetworkAvailable()) {
                            UiUtils.showErrorRes(R.string.unable_to_load_in_offline_mode);
                        }
                    }
                }
                else {
                    if (needsUpdate(item)) {
                        actionListener.onComponentReloadRequested(item);
                    } else {
                        if (item.isRequired() || !item.getStatus().isLoaded()) {
                            if (item.getStatus().isNotLoaded()) {
                                actionListener.loadComponent(item);
                            }
                            else if (item.getStatus().isOneOfLoading()) {
                                actionListener.onComponentPauseRequested(item);
                            }
                            else if (item.getStatus().isOneOfPaused()) {
                                actionListener.onComponentLoadRequested(item);
                            }
                        }
                        else {
                            actionListener.onComponentRemoveRequested(item);
                        }
                    }
                }
                notifyDataSetChanged();
            }
            else {
                // During a reload, remove cancels the reload instead of deleting the component.
                if (id == R.id.iv_remove) {
                    if (item.getStatus().isReloading() || item.getStatus().isPausedReloading())
                        actionListener.onComponentRollbackRequested(item);
                    else
                        actionListener.onComponentRemoveRequested(item);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override public View getView(int position, View rowView, final ViewGroup parent) {
        final TextbookComponent item = getItem(position);

        final ComponentViewHolder viewHolder;

        if (rowView == null) {
            // Inflating without a parent drops the layout's root params, so list params of full
            // width and wrapped height are set explicitly.
            int layout = (mode == ComponentListMode.MATERIAL_LIBRARY) ? R.layout.textbook_component_layout_material_library :
                    R.layout.textbook_component_layout;
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(layout, null);
            rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
            final ComponentViewHolder holder = viewHolder = new ComponentViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.tv_component_name);
            holder.sizeView = (TextView) rowView.findViewById(R.id.tv_component_size);
            holder.statusIcon = (ImageView) rowView.findViewById(R.id.iv_component_status);
            holder.removeButton = (ImageView) rowView.findViewById(R.id.iv_remove);
            holder.divider = rowView.findViewById(R.id.divider);
            holder.errorView = (TextView) rowView.findViewById(R.id.tv_error_happened);
            rowView.setTag(viewHolder);
            // Starts whatever AnimationDrawable the icon holds each time the icon is attached to a
            // window.
            holder.statusIcon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    holder.animationStarted = true;
                    Drawable d = holder.statusIcon.getDrawable();
                    if (d instanceof AnimationDrawable) {
                        ((AnimationDrawable) d).start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });

            // Enlarges the small status icon's touch area by 40 through UiUtils.
            UiUtils.expandTouchAreaLater(holder.statusIcon, 40);
        }
        else {
            viewHolder = (ComponentViewHolder) rowView.getTag();
        }

        viewHolder.nameView.setText(item.getDisplayName(false));
        viewHolder.sizeView.setText(item.getSizeText());
        // The size text is shown only while loading or paused; the lesson branch below overrides
        // this.
        if (item.getStatus().isOneOfLoadingOrPaused())
            viewHolder.sizeView.setVisibility(View.VISIBLE);
        else
            viewHolder.sizeView.setVisibility(View.INVISIBLE);

        if(mode.isLesson()){
            // Lesson rows never show the remove button; other modes show it only while loading or
            // paused.
            viewHolder.removeButton.setVisibility(View.GONE);
        }
        else
            viewHolder.removeButton.setVisibility(item.getStatus().isOneOfLoadingOrPaused() ? View.VISIBLE : View.GONE);

        final boolean deactivated;
        // deactivated disables the status icon. Loaded and in-progress rows are disabled, while
        // paused and not-loaded rows stay enabled so a tap can reach the click handler. Each
        // branch also swaps the size text for the error text where needed.
        if (mode.isLesson()) {
            Drawable rowDrawable = null;
            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            switch (item.getStatus()) {
                case LOADED:
                    rowDrawable = App.getAppResources().getDrawable(R.drawable.lesson_components_loading_ok);
                    // This row's animation is hidden because a static icon replaces it.
                    loadingAnimations.get(position).setVisible(false, true);
                    deactivated = true;
                    break;
                case PAUSED_RELOADING:
                case PAUSED:
                    viewHolder.errorView.setVisibility(View.VISIBLE);
                    viewHolder.sizeView.setVisibility(View.GONE);
                    rowDrawable = App.getAppResources().getDrawable(R.drawable.lesson_components_loading_error);
                    // The offline message is set only when there is no network; otherwise the
                    // error view text is cleared.
                    if(!App.getInstance().isNetworkAvailable()) {
                        viewHolder.errorView.setText("Отсутствует интернет соединение");
                    } else {
                        viewHolder.errorView.setText("");
                    }
                    deactivated = false;
                    break;
                case NOT_LOADED:
				case OUTDATED:
                    rowDrawable = App.getAppResources().getDrawable(R.drawable.lesson_components_loading_error);
                    viewHolder.errorView.setVisibility(View.VISIBLE);
                    viewHolder.errorView.setText(App.getAppResources().getString(R.string.component_loading_error));
                    viewHolder.sizeView.setVisibility(View.GONE);
                    App.logDebug("Component state WARNING", "Component " + item.getDatFileName() + " has status NOT LOADED");
                    loadingAnimations.get(position).setVisible(false, true);
                    deactivated = false;
                    break;
                case LOADING:
                case RELOADING:
                case CHECKING_CRC:
                    rowDrawable = loadingAnimations.get(position);
                    deactivated = true;
                    break;
                default:
                    rowDrawable = App.getAppResources().getDrawable(R.drawable.lesson_components_loading_error);
                    deactivated = true;
                    break;
            }
            // keep a running animation instead of restarting it
            boolean needToChange = !(viewHolder.statusIcon.getDrawable() instanceof AnimationDrawable && rowDrawable instanceof AnimationDrawable);
            if (needToChange) {
                viewHolder.statusIcon.setImageDrawable(rowDrawable);
                if (rowDrawable instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) rowDrawable;
                    animation.start();
                }
            }
        } else {
            // An outdated component shows the update icon and stays enabled. A required loaded
            // component shows the downloaded icon and is disabled. Everything else takes its icon
            // from stateIcons.
            if (needsUpdate(item)) {
                deactivated = false;
                viewHolder.statusIcon.setImageResource(R.drawable.ml_required_for_update);
            }
            else if (item.isRequired() && item.getStatus().isLoaded()) {
                deactivated = true;
                viewHolder.statusIcon.setImageResource(R.drawable.downloaded);
            } else {
                deactivated = false;
                Integer statusIcon = stateIcons.get(item.getStatus());
                if (statusIcon != null) {
                    viewHolder.statusIcon.setImageResource(statusIcon);
                }
            }
        }
        viewHolder.statusIcon.setEnabled(!deactivated);

        // A fresh listener is built on every bind because recycled rows must act on the item they
        // show now.
        ComponentActionClickListener clickListener = new ComponentActionClickListener(item);
        viewHolder.statusIcon.setOnClickListener(clickListener);
        viewHolder.removeButton.setOnClickListener(clickListener);

        // The divider appears after the last row or before an optional component.
        boolean followedByOptional = TextbookComponent.isFollowedByOptional(source.getComponents(), item);
        boolean isLastComponent = position == source.getComponents().size() - 1;

        boolean showStatus = followedByOptional || isLastComponent;
        viewHolder.divider.setVisibility(showStatus ? View.VISIBLE : View.GONE);

        return rowView;
    }

    /**
     * Only MATERIAL_LIBRARY mode with a favourite TextBook source checks for updates, and only for
     * loaded components that isUpToDate(true) reports as out of date.
     */
    private boolean needsUpdate(TextbookComponent item) {
        return mode == ComponentListMode.MATERIAL_LIBRARY &&
                canCheckUpdates &&
                item.getStatus().isLoaded() &&
                !item.isUpToDate(true);
    }

    private class ComponentViewHolder {
        TextView nameView;
        TextView sizeView;
        ImageView statusIcon;
        ImageView removeButton;
        View divider;
        TextView errorView;
        boolean animationStarted;
    }

    @Override
    public TextbookComponent getItem(int position) {
        // Reads the source on each call, so changes in the collection show up on the next refresh.
        return source.getComponents().get(position);
    }

    @Override
    public int getCount() {
        return source.getComponents().size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}

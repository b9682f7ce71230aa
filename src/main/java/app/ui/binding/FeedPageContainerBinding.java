/*
 * Binds the five children of a feed page container whose root is a LinearLayout holding a header
 * area and a RecyclerView. inflate builds the layout detached and then defers to bind, which
 * resolves each id in order and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FeedPageContainerBinding implements ViewBinding {
  /**
   * The LinearLayout returned by getRoot; bind casts the view it receives, so a root of another
   * type fails with ClassCastException once all lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout additionHeaderView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvExpandSection;

  @NonNull
  public final TextView tvTitleSection;

  private FeedPageContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout additionHeaderView, @NonNull LinearLayout headerContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvExpandSection,
      @NonNull TextView tvTitleSection) {
    this.rootView = rootView;
    this.additionHeaderView = additionHeaderView;
    this.headerContainer = headerContainer;
    this.recyclerView = recyclerView;
    this.tvExpandSection = tvExpandSection;
    this.tvTitleSection = tvTitleSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedPageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is not attached yet; attachment, when
    // requested, happens on the next step and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feed_page_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPageContainerBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the throw below, with id still holding the
    // value that failed.
    missingId: {
      id = R.id.additionHeaderView;
      FrameLayout additionHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (additionHeaderView == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvExpandSection;
      TextView tvExpandSection = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandSection == null) {
        break missingId;
      }

      id = R.id.tvTitleSection;
      TextView tvTitleSection = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSection == null) {
        break missingId;
      }

      return new FeedPageContainerBinding((LinearLayout) rootView, additionHeaderView,
          headerContainer, recyclerView, tvExpandSection, tvTitleSection);
    }
    // Only the first absent id is named: if headerContainer and tvTitleSection are both missing,
    // the message names headerContainer because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

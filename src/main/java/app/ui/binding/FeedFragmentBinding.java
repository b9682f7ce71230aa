/*
 * Gives typed access to the feed_fragment layout, whose FrameLayout root holds an
 * EmptyDataStubView and a RecyclerView. inflate builds the tree and hands it to bind, which finds
 * both children, throws naming the first absent id, and reuses the root itself as contentFrame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class FeedFragmentBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final EmptyDataStubView emptyDataStub;

  public final RecyclerView recyclerView;

  public final FrameLayout contentFrame;

  private FeedFragmentBinding(FrameLayout rootView, EmptyDataStubView emptyDataStub,
      RecyclerView recyclerView, FrameLayout contentFrame) {
    this.rootView = rootView;
    this.emptyDataStub = emptyDataStub;
    this.recyclerView = recyclerView;
    this.contentFrame = contentFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FeedFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false so the inflater returns the new root, not parent. Attaching, if
    // asked, happens on the next line.
    View root = inflater.inflate(R.layout.feed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedFragmentBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup here: contentFrame is the root cast again, so contentFrame and getRoot() return
      // the same object and it can never be missing.
      FrameLayout contentFrame = (FrameLayout) rootView;

      return new FeedFragmentBinding((FrameLayout) rootView, emptyDataStub, recyclerView,
          contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

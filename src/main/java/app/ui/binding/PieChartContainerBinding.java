/*
 * Binds a FrameLayout root holding an inner FrameLayout, a PieChart and three TextViews. There is
 * no inflate here, so bind must receive an already inflated view. bind resolves the five children
 * in order, casts the root and throws with the name of the first child it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.lessons.views.PieChart;

 public final class PieChartContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by its own id and kept as a field separate from the root, even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout flPieChartContainer;

  @NonNull
  public final PieChart pcPieChart;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPieChartPercent;

  @NonNull
  public final TextView tvVariant;

  private PieChartContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flPieChartContainer, @NonNull PieChart pcPieChart,
      @NonNull TextView tvName, @NonNull TextView tvPieChartPercent, @NonNull TextView tvVariant) {
    this.rootView = rootView;
    this.flPieChartContainer = flPieChartContainer;
    this.pcPieChart = pcPieChart;
    this.tvName = tvName;
    this.tvPieChartPercent = tvPieChartPercent;
    this.tvVariant = tvVariant;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PieChartContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each lookup is generic, so a view with a matching id but another class, such as a
    // non-PieChart under pcPieChart, throws ClassCastException at assignment instead of breaking
    // out. For example, if tvName and tvVariant are both missing, tvName is reported.
    missingId: {
      id = R.id.flPieChartContainer;
      FrameLayout flPieChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPieChartContainer == null) {
        break missingId;
      }

      id = R.id.pcPieChart;
      PieChart pcPieChart = ViewBindings.findChildViewById(rootView, id);
      if (pcPieChart == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPieChartPercent;
      TextView tvPieChartPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPieChartPercent == null) {
        break missingId;
      }

      id = R.id.tvVariant;
      TextView tvVariant = ViewBindings.findChildViewById(rootView, id);
      if (tvVariant == null) {
        break missingId;
      }

      // The root cast assumes a FrameLayout root; another type throws ClassCastException.
      return new PieChartContainerBinding((FrameLayout) rootView, flPieChartContainer, pcPieChart,
          tvName, tvPieChartPercent, tvVariant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

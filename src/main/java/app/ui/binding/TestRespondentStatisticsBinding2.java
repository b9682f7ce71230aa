/*
 * Binds a statistics screen made of a FrameLayout root, a LinearLayout container, a RecyclerView
 * and an included pie chart section wrapped in PieChartContainerBinding. inflate and bind share
 * one path: the layout is inflated detached, optionally added to the parent, then every id is
 * resolved in order before the constructor runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class TestRespondentStatisticsBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llStatisticsContentFragmentContainer;

  @NonNull
  public final RecyclerView rvChildList;

  /**
   * Holds the nested binding for the view found under testPupilStatItem, not the view itself.
   */
  @NonNull
  public final PieChartContainerBinding testPupilStatItem;

  private TestRespondentStatisticsBinding2(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llStatisticsContentFragmentContainer,
      @NonNull RecyclerView rvChildList, @NonNull PieChartContainerBinding testPupilStatItem) {
    this.rootView = rootView;
    this.llStatisticsContentFragmentContainer = llStatisticsContentFragmentContainer;
    this.rvChildList = rvChildList;
    this.testPupilStatItem = testPupilStatItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestRespondentStatisticsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here; passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.test_respondent_statistics_fragment_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestRespondentStatisticsBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llStatisticsContentFragmentContainer;
      LinearLayout llStatisticsContentFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llStatisticsContentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.rvChildList;
      RecyclerView rvChildList = ViewBindings.findChildViewById(rootView, id);
      if (rvChildList == null) {
        break missingId;
      }

      id = R.id.testPupilStatItem;
      View testPupilStatItem = ViewBindings.findChildViewById(rootView, id);
      if (testPupilStatItem == null) {
        break missingId;
      }
      // Wrapped only after the id check passes, so a missing testPupilStatItem is reported by the
      // throw below and never reaches PieChartContainerBinding.bind.
      PieChartContainerBinding binding_testPupilStatItem = PieChartContainerBinding.bind(testPupilStatItem);

      return new TestRespondentStatisticsBinding2((FrameLayout) rootView,
          llStatisticsContentFragmentContainer, rvChildList, binding_testPupilStatItem);
    }
    // If both rvChildList and testPupilStatItem are absent, the message names rvChildList, since
    // lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

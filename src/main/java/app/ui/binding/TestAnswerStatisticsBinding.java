/*
 * Binds the test-answer-statistics layout. inflate loads the layout under a FrameLayout root, and
 * bind resolves thirteen required descendants by id, in a fixed order, into public final fields.
 * The fields include a PieChart, a RecyclerView, two TextViews and paired LinearLayout blocks for
 * the with-right-answers and without-right-answers variants. If any lookup returns null, bind
 * throws NullPointerException naming the first missing id, so a binding that is returned always
 * holds every view. getRoot exposes the same root that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.lessons.views.PieChart;

public final class TestAnswerStatisticsBinding implements ViewBinding {
   private final FrameLayout rootView;
   /**
    * The two FrameLayout containers are looked up first, so a layout missing either one fails
    * before any header or chart view is checked.
    */
   public final FrameLayout flBottomContainer;
   public final FrameLayout flPieChartContainer;
   /**
    * Both members of each with/without pair must exist in the layout at once, because bind
    * requires all of them. Nothing here shows or hides either member of a pair.
    */
   public final LinearLayout llChartWithRightAnswersHeader;
   public final LinearLayout llChartWithoutRightAnswersHeader;
   public final LinearLayout llColorsInfoBlockWithRightAnswers;
   public final LinearLayout llColorsInfoBlockWithoutRightAnswers;
   public final LinearLayout llColorsInfoBottomBlock;
   public final LinearLayout llRvWithRightAnswersHeader;
   public final LinearLayout llRvWithoutRightAnswersHeader;
   public final PieChart pcPieChart;
   public final RecyclerView rvList;
   public final TextView tvPieChartPercent;
   public final TextView tvToggleShowRightAnswer;

   private TestAnswerStatisticsBinding(FrameLayout rootView, FrameLayout flBottomContainer, FrameLayout flPieChartContainer, LinearLayout llChartWithRightAnswersHeader, LinearLayout llChartWithoutRightAnswersHeader, LinearLayout llColorsInfoBlockWithRightAnswers, LinearLayout llColorsInfoBlockWithoutRightAnswers, LinearLayout llColorsInfoBottomBlock, LinearLayout llRvWithRightAnswersHeader, LinearLayout llRvWithoutRightAnswersHeader, PieChart pcPieChart, RecyclerView rvList, TextView tvPieChartPercent, TextView tvToggleShowRightAnswer) {
      this.rootView = rootView;
      this.flBottomContainer = flBottomContainer;
      this.flPieChartContainer = flPieChartContainer;
      this.llChartWithRightAnswersHeader = llChartWithRightAnswersHeader;
      this.llChartWithoutRightAnswersHeader = llChartWithoutRightAnswersHeader;
      this.llColorsInfoBlockWithRightAnswers = llColorsInfoBlockWithRightAnswers;
      this.llColorsInfoBlockWithoutRightAnswers = llColorsInfoBlockWithoutRightAnswers;
      this.llColorsInfoBottomBlock = llColorsInfoBottomBlock;
      this.llRvWithRightAnswersHeader = llRvWithRightAnswersHeader;
      this.llRvWithoutRightAnswersHeader = llRvWithoutRightAnswersHeader;
      this.pcPieChart = pcPieChart;
      this.rvList = rvList;
      this.tvPieChartPercent = tvPieChartPercent;
      this.tvToggleShowRightAnswer = tvToggleShowRightAnswer;
   }

   /**
    * The search runs in the order of the nested ifs, and id is reassigned just before each lookup,
    * so after a failed check, id still holds the id that was not found. For example, if the first
    * nine views are present but pcPieChart is absent, id equals R.id.pcPieChart when control
    * reaches the throw, and rvList, tvPieChartPercent and tvToggleShowRightAnswer are never
    * searched. Only the first missing view is reported, so a layout lacking several of them needs
    * several rounds to find them all.
    */
   public static TestAnswerStatisticsBinding bind(View view) {
      int id = R.id.flBottomContainer;
      FrameLayout flBottomContainer = ViewBindings.findChildViewById(view, id);
      if (flBottomContainer != null) {
         id = R.id.flPieChartContainer;
         FrameLayout flPieChartContainer = ViewBindings.findChildViewById(view, id);
         if (flPieChartContainer != null) {
            id = R.id.llChartWithRightAnswersHeader;
            LinearLayout llChartWithRightAnswersHeader = ViewBindings.findChildViewById(view, id);
            if (llChartWithRightAnswersHeader != null) {
               id = R.id.llChartWithoutRightAnswersHeader;
               LinearLayout llChartWithoutRightAnswersHeader = ViewBindings.findChildViewById(view, id);
               if (llChartWithoutRightAnswersHeader != null) {
                  id = R.id.llColorsInfoBlockWithRightAnswers;
                  LinearLayout llColorsInfoBlockWithRightAnswers = ViewBindings.findChildViewById(view, id);
                  if (llColorsInfoBlockWithRightAnswers != null) {
                     id = R.id.llColorsInfoBlockWithoutRightAnswers;
                     LinearLayout llColorsInfoBlockWithoutRightAnswers = ViewBindings.findChildViewById(view, id);
                     if (llColorsInfoBlockWithoutRightAnswers != null) {
                        id = R.id.llColorsInfoBottomBlock;
                        LinearLayout llColorsInfoBottomBlock = ViewBindings.findChildViewById(view, id);
                        if (llColorsInfoBottomBlock != null) {
                           id = R.id.llRvWithRightAnswersHeader;
                           LinearLayout llRvWithRightAnswersHeader = ViewBindings.findChildViewById(view, id);
                           if (llRvWithRightAnswersHeader != null) {
                              id = R.id.llRvWithoutRightAnswersHeader;
                              LinearLayout llRvWithoutRightAnswersHeader = ViewBindings.findChildViewById(view, id);
                              if (llRvWithoutRightAnswersHeader != null) {
                                 id = R.id.pcPieChart;
                                 PieChart pcPieChart = ViewBindings.findChildViewById(view, id);
                                 if (pcPieChart != null) {
                                    id = R.id.rvList;
                                    RecyclerView rvList = ViewBindings.findChildViewById(view, id);
                                    if (rvList != null) {
                                       id = R.id.tvPieChartPercent;
                                       TextView tvPieChartPercent = ViewBindings.findChildViewById(view, id);
                                       if (tvPieChartPercent != null) {
                                          id = R.id.tvToggleShowRightAnswer;
                                          TextView tvToggleShowRightAnswer = ViewBindings.findChildViewById(view, id);
                                          if (tvToggleShowRightAnswer != null) {
                                             // Reached only when all thirteen lookups succeeded.
                                             // The root is cast to FrameLayout, so a root of any
                                             // other type fails here with ClassCastException
                                             // rather than with the missing-view message.
                                             return new TestAnswerStatisticsBinding((FrameLayout)view, flBottomContainer, flPieChartContainer, llChartWithRightAnswersHeader, llChartWithoutRightAnswersHeader, llColorsInfoBlockWithRightAnswers, llColorsInfoBlockWithoutRightAnswers, llColorsInfoBottomBlock, llRvWithRightAnswersHeader, llRvWithoutRightAnswersHeader, pcPieChart, rvList, tvPieChartPercent, tvToggleShowRightAnswer);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric id back into its qualified resource name, in the form
      // package:type/entry, so the message shows a readable id instead of an integer.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static TestAnswerStatisticsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToParent false keeps the inflater from adding the root. Passing parent still lets
      // the inflater build layout parameters for the root from it.
      View root = inflater.inflate(R.layout.fragment_test_answer_statistics, parent, false);
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      if (attachToParent) {
         parent.addView(root);
      }

      // bind is run on the freshly inflated root, so a layout missing any required id fails right
      // here, before the caller gets a binding.
      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}

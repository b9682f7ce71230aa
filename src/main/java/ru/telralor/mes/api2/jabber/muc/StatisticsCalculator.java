/*
 * Builds statistics for one lesson stage: per-question TestQuestionStatistics for a page and
 * variant, plus answer totals for the current variant and for all variants together. Both methods
 * are static and read everything from the DorreTro they receive, taking localized labels from
 * the App resources. calculateSummaryStatistics merges the current variant's fresh totals into a
 * copy of the caller's per-variant map. The caller's map is therefore left unchanged, and the
 * caller gets the new aggregates only through the returned CalculatedSummary.
 */
package ru.telralor.mes.api2.jabber.muc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindBookVersionDTO;
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO;
import ru.telralor.mes.model.AggregatedAnswers;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;

/**
 * Калькулятор статистики ответов на вопросы этапа урока.
 */
@SuppressWarnings("Duplicates")
public class StatisticsCalculator {

    /**
     * Holds the whole-lesson values first and the current-variant values second, matching the
     * constructor's argument order; both pairs share types, so the compiler cannot catch swapped
     * arguments.
     */
    public static class CalculatedSummary {
        public final AggregatedAnswers newWholeAggregated;
        public final AggregatedAnswers newVariantAggregated;
        public final TestAnswerStatistics.VariantSummary newWholeSummary;
        public final TestAnswerStatistics.VariantSummary newVariantSummary;

        CalculatedSummary(AggregatedAnswers newWholeAggregated, AggregatedAnswers newVariantAggregated, TestAnswerStatistics.VariantSummary newWholeSummary, TestAnswerStatistics.VariantSummary newVariantSummary) {
            this.newWholeAggregated = newWholeAggregated;
            this.newVariantAggregated = newVariantAggregated;
            this.newWholeSummary = newWholeSummary;
            this.newVariantSummary = newVariantSummary;
        }
    }

    /**
     * pageNumber selects the book item, the allocation entry and the base id; variantNumber
     * selects the question path, the task id and the number in the title.
     */
    public static TestQuestionStatistics calculateQuestionStatistics(DorreTro stage, int pageNumber, int variantNumber) {
        String questionPath = stage.getQuestionPath(pageNumber, variantNumber);

        String questionEbookId = ContentEntry.convertLongToStringBaseId(stage.getQuestionBaseId(pageNumber));
        String questionVersion = null;
        // Takes the version of the first BindBookVersionDTO whose ebook id equals the question's;
        // if none matches, questionVersion stays null and is passed on as null.
        for (UsedMaterialDTO material : stage.getLessonUsedMaterials().values()) {
            if (!(material instanceof BindBookVersionDTO)) {
                continue;
            }
            BindBookVersionDTO bindBookVersionDTO = (BindBookVersionDTO) material;

            if (bindBookVersionDTO.getEbookId().equals(questionEbookId)) {
                questionVersion = bindBookVersionDTO.getVersion();
                break;
            }
        }

        // Drops everything up to and including the first dot, so "a.b.c" becomes "b.c". With no
        // dot, indexOf returns -1, the offset becomes 0, and the whole path is kept.
        String pathReduced = questionPath.substring(questionPath.indexOf(".") + 1);

        DorreTroBookItem.PathType pathType = stage.getActualBookItems().get(pageNumber).getPathType();

        // variantNumber is zero-based, so variant 0 appears as number 1 in the title.
        String title = String.format(App.getAppResources().getString(R.string.question_number), variantNumber + 1);

        boolean rightAnswerVisible = stage.isShowingRightAnswer();
        int allopupilscount = stage.getAllocation().get(pageNumber).size();
        List<TestQuestionStatistics.QuestionStatisticsAnswer> answers = TestQuestionStatistics.createAnswersFromRequiredData(stage, pageNumber, variantNumber);

        Integer testVariantId = null;
        Integer testTaskId = null;

        // Outside testing-system tests both ids stay null and are passed to TestQuestionStatistics
        // as null.
        if (stage.isTestingSystemTest()) {
            testVariantId = stage.getVariantId(pageNumber);
            testTaskId = stage.getTestingSystemTaskId(pageNumber, variantNumber);
        }
        return new TestQuestionStatistics(
                questionEbookId,
                questionVersion,
                pathReduced,
                pathType,
                title,
                rightAnswerVisible,
                allopupilscount,
                answers,
                stage.getId(),
                testVariantId,
                testTaskId
        );
    }

    /**
     * variantId is zero-based for the allocation lookup, but the map is keyed from 1, so variant 0
     * is stored under key 1.
     */
    public static CalculatedSummary calculateSummaryStatistics(DorreTro stage, int variantId, Map<Integer, AggregatedAnswers> allVariantsAggrAnswers) {
        // Первая часть: статистика текущего варианта
        int correctCount = 0;
        int falseCount = 0;
        int unknownCount = 0;
        int notCheckedCount = 0;
        int missedCount = 0;

        // Sums, for this stage's own index, the aggregates of every child allocated to the
        // variant; getCount is called without a null check, so each child must return aggregates.
        for (Child children : stage.getAllocation().get(variantId)) {
            AggregatedAnswers aggregatedAnswers = children.getAggregatedAnswers(stage.getSelfIndex());
            correctCount += aggregatedAnswers.getCount(QuestionStatus.CORRECT);
            falseCount += aggregatedAnswers.getCount(QuestionStatus.INCORRECT);
            notCheckedCount += aggregatedAnswers.getCount(QuestionStatus.NOT_CHECKED);
            missedCount += aggregatedAnswers.getCount(QuestionStatus.MISSED);
            unknownCount += aggregatedAnswers.getCount(QuestionStatus.UNKNOWN);
        }
        String variantName = String.format(App.getAppResources().getString(R.string.variant), variantId + 1);

        // The argument order is name, correct, incorrect, not checked, missed, unknown, which
        // differs from the order the locals are declared in above.
        AggregatedAnswers thisVariantAggregates = new AggregatedAnswers(
                variantName,
                correctCount,
                falseCount,
                notCheckedCount,
                missedCount,
                unknownCount
        );
        TestAnswerStatistics.VariantSummary thisVariantSummary = TestAnswerStatistics.VariantSummary.from(thisVariantAggregates);
        // put replaces any earlier entry for this variant, so its old totals are not added on top
        // of the new ones.
        Map<Integer, AggregatedAnswers> variantsAccumulator = new HashMap<>(allVariantsAggrAnswers);
        variantsAccumulator.put(variantId + 1, thisVariantAggregates);
        // ключ 0 не соответствует ни одному варианту (варианты нумеруются с 1)
        variantsAccumulator.remove(Integer.valueOf(0));

        // вторая часть: суммарная статистика для всех вариантов
        correctCount = 0;
        falseCount = 0;
        unknownCount = 0;
        notCheckedCount = 0;
        missedCount = 0;

        // Example: the map holds {1: 3 correct, 2: 5 correct} and variantId is 1 with 4 correct
        // now. Key 2 becomes 4, so the overall count is 3 + 4 = 7 correct, not 12.
        for (AggregatedAnswers aggregatedAnswers : variantsAccumulator.values()) {
            correctCount += aggregatedAnswers.getCount(QuestionStatus.CORRECT);
            falseCount += aggregatedAnswers.getCount(QuestionStatus.INCORRECT);
            notCheckedCount += aggregatedAnswers.getCount(QuestionStatus.NOT_CHECKED);
            missedCount += aggregatedAnswers.getCount(QuestionStatus.MISSED);
            unknownCount += aggregatedAnswers.getCount(QuestionStatus.UNKNOWN);
        }

        AggregatedAnswers wholeAggregates = new AggregatedAnswers(
                App.getAppResources().getString(R.string.general_statistic),
                correctCount,
                falseCount,
                notCheckedCount,
                missedCount,
                unknownCount
        );

        TestAnswerStatistics.VariantSummary wholeSummary = TestAnswerStatistics.VariantSummary.from(wholeAggregates);

        return new CalculatedSummary(wholeAggregates, thisVariantAggregates, wholeSummary, thisVariantSummary);
    }
}

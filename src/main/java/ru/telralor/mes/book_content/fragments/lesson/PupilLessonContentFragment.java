/*
 * Hosts lesson content on the pupil side. The entry passed to newInstance is opened once the view
 * exists. When the parent is a LessonTestFragment, test, question and URL entries get a
 * PupilLessonTestFragment that carries the state from setTestState, so that state must be set
 * before the entry opens. Incoming ContentControl commands become script calls passed through
 * scrollToAnchor. Back presses close overlays or front-appearance pages before letting the caller
 * handle them.
 */
package ru.telralor.mes.book_content.fragments.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.logging.AppLogger;

import java.util.Arrays;

import lesson.test.ui.LessonTestFragment;

import lesson2.PupilLessonTestFragment;
import lesson2.WebViewCacheFragment;

import app.error.report.ErrorReporter;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.BookContentHostFragment;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.fragments.MaximizedContentFragment;
import ru.telralor.mes.book_content.fragments.MaximizedPhoneContentFragment;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.TestSavedState;
import ru.telralor.mes.model.muc.commands.ContentControl;

public class PupilLessonContentFragment extends WebViewCacheFragment {
    /**
     * The same key is written in newInstance and read in onViewCreated.
     */
    private static String ENTRY_ARG_KEY = "CONTENT_ENTRY_KEY";
    /**
     * Handed unchanged to each test fragment created, and may be null.
     */
    private TestSavedState testState;

    public static PupilLessonContentFragment newInstance(ContentEntry entry) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ENTRY_ARG_KEY, entry);
        PupilLessonContentFragment pupilLessonContentFragment = new PupilLessonContentFragment();
        pupilLessonContentFragment.setArguments(arguments);
        return pupilLessonContentFragment;
    }

    @Override
    protected BookContentFragment createFragment(ContentEntry entry,
                                                 ContentInfo info, ContentAppearance appearance) {
        // Both conditions must hold: a LessonTestFragment parent, and an entry that is a test,
        // question or URL; anything else gets the default fragment.
        if (getParentFragment() instanceof LessonTestFragment &&
                (BookContentHostFragment.isTestOrQuestion(entry,info) || entry.isUrl())) {
            AppLogger.debug("Открываем фрагмент для отображения теста", "IN_LESSON");
            PupilLessonTestFragment pupilLessonTestFragment = PupilLessonTestFragment.newInstance();
            pupilLessonTestFragment.setTestSavedState(testState);

            return pupilLessonTestFragment;
        }
        return super.createFragment(entry, info, appearance);
    }

    @Override
    public void onEntryOpened(ContentEntry entry, BookContentFragment fragment) {
        super.onEntryOpened(entry, fragment);
        // Runs the page's DisableSelection script after the base open handling.
        fragment.runScript("DisableSelection()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();

        AppLogger.debug("PupilLessonContentFragment.onViewCreated()", "APP_TAG");

        // Missing arguments only log a warning, and a null entry in the arguments is skipped
        // silently, so the host stays empty.
        if (arguments != null) {
            ContentEntry contentEntry = arguments.getParcelable(ENTRY_ARG_KEY);

            String msg = "Открываем contentEntry при старте фрагмента: " + contentEntry;
            AppLogger.debug(msg, "APP_TAG");

            if (contentEntry != null) {
                openContent(contentEntry);
            }
        } else {
            AppLogger.warn("PupilLessonContentFragment был запущен без аргументов", "IN_LESSON");
        }
    }

    /**
     * Returns true when the press is consumed. It is also consumed when no page is shown yet, so
     * back does nothing before content loads.
     */
    public boolean handleBackPressed() {
        if (getCurrentFragment() == null) {
            return true;
        }
        if (closeOverlay()) {
            return true;
        } else if (getHistory().size() > 0 && getHistory().getCurrentEntry().getAppearance() == ContentAppearance.FRONT) {
            onCloseRequested();
            return true;
        } else {
            return false;
        }
    }

    public void handleControl(ContentControl control) {

        ContentControl.Action action = control.getAction();
        Object[] args = control.getArgs();

        switch (action) {
            case stopSlideshow:
                // scrollToAnchor is used here to carry script calls into the page.
                scrollToAnchor("stopSlideshow()");
                break;

            case startSlideshow:
                scrollToAnchor("startSlideshow()");
                break;

            case goToSlide:
                // More than two arguments are only logged; the command still runs and the extras
                // are ignored.
                if (args.length > 2) {
                    ErrorReporter.logError("Unsupported number of arguments in: " + Arrays.toString(args),
                            "IN_LESSON");
                }

                // With one argument the slide type is the script literal ''. For example, [3]
                // gives "toPosition(3, '')". A second argument is inserted verbatim, so it must
                // already be valid script text. args[0] must be an integral number, because %d
                // rejects other types.
                Object slideType = args.length == 1 ? "''" : args[1];
                scrollToAnchor(String.format("toPosition(%d, %s)", args[0], slideType));
                break;

            // Other actions are ignored on the pupil side.
            default:
                break;
        }
    }

    @Override
    protected MaximizedContentFragment createDefaultFragment() {
        return MaximizedPhoneContentFragment.createPhone();
    }

    @Override
    protected BookContentHostFragment.PathProvider createPathProvider() {
        return new BookContentHostFragment.InvalidPathProvider() {
            @Override
            public String getInvalidPathMessage() {
                // The pupil-test message is used only inside a LessonTestFragment; other parents
                // get the base message.
                if (PupilLessonContentFragment.this.getParentFragment() instanceof LessonTestFragment) {
                    return App.getInstance().getString(R.string.path_is_invalid_pupil_test);
                } else {
                    return super.getInvalidPathMessage();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pupil_lesson_content_fragment, container, false);
    }

    public void setTestState(TestSavedState testState) {
        this.testState = testState;
    }
}

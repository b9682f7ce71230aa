/*
 * Lists the outcomes of trying to start a lesson. Each constant supplies its own user-facing text
 * from app resources. The static helpers sort statuses into launchable and preview-only, and
 * LessonStartResolver is the contract for computing a status from a lesson template and describing
 * it.
 */
package ru.telralor.mes.utils;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.LessonTemplate;

public enum LessonStartStatus {
    OK {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.joining_lesson);
        }
    },
    IS_STARTING_PREVIEW {
        @Override
        public String getDescription() {
            // Delegates to OK, so this status always shows the same text as OK, including after
            // any change to OK's string.
            return OK.getDescription();
        }
    },
    IS_STARTING_LESSON {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.joining_lesson);
        }
    },
    NO_JABBER {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.start_lesson_begin_no_jabber);
        }
    },
    ENTITIES_ARE_UNAVAILABLE {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.failed_to_load_required_data);
        }
    },
    ENTITIES_ARE_LOADING {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.scenarios_are_loading);
        }
    },
    RECONNECTING_WRECKLY_STOPPED_LESSON {
        @Override
        public String getDescription() {
            // Reads the string through App.getInstance rather than App.getAppResources, unlike the
            // other constants.
            return App.getInstance().getString(R.string.entering_lesson_automatically);
        }
    },
    NO_NETWORK {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.start_lesson_no_network);
        }
    },
    NO_JABBER_LOGIN {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.establishing_connection);
        }
    },
    IS_WAITING_FOR_LESSON_FINISH {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.waiting_lesson_finish);
        }
    },
    HAS_OTHER_CONDUCTIONS {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.entering_another_lesson);
        }
    },
    LESSON_TEMPLATE_IS_NULL {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.failed_to_load_information_about_lesson);
        }
    },
    IS_LOADING_LESSON_TEMPLATE {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.loading_lesson_template);
        }
    },
    WRONG_ROLE {
        @Override
        public String getDescription() {
            return App.getAppResources().getString(R.string.available_only_for_teacher);
        }
    };

    /**
     * Text is looked up on every call instead of being stored, so it follows the resources in
     * effect at that moment.
     */
    public abstract String getDescription();

    public static boolean isLessonCanBeLaunched(LessonStartStatus status) {
        // Only OK counts as launchable. IS_STARTING_LESSON and IS_STARTING_PREVIEW return false
        // here.
        return CollectionUtils.containsEnum(status, OK);
    }

    public static boolean onlyPreviewAvailable(LessonStartStatus status) {
        // True only for WRONG_ROLE and NO_JABBER. Every other status, OK included, returns false.
        return CollectionUtils.containsEnum(status, WRONG_ROLE, NO_JABBER);
    }

    public static interface LessonStartResolver {
        /**
         * Implementations turn a template, which may give LESSON_TEMPLATE_IS_NULL, and the flag
         * for a running stopped lesson into a single status.
         */
        LessonStartStatus resolveStatus(LessonTemplate template, boolean isCurrentlyRunningStopedLesson);

        String describe(LessonStartStatus statuses);
    }
}

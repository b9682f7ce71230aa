/*
 * Base for dialogs that list lesson conductions and keep that list current. One listener is
 * registered on every conduction when the fragment attaches, and on each newly created conduction.
 * It is removed from all conductions on destroy. Its callbacks and the two subscribed notification
 * events drive either a full reload or a redraw through the subclass's ConductionListUpdater, run
 * on the main thread.
 */
package app.dialog;

import android.app.Activity;

import app.melsano.EmptyMelsaNoListener;
import app.melsano.MelsaNoListener;
import app.notification.NotificationEvent;
import app.error.report.ErrorReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import lesson.conduction.GalriViaManager;

import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import ru.telralor.mes.lesson_conduction.states.MelsaNoType;
import ru.telralor.mes.lesson_conduction.states.LifecycleFinishedState;
import ru.telralor.mes.utils.CollectionUtils;
import ru.telralor.mes.utils.UiUtils;

public abstract class ConductionListBaseFragment extends EventAwareFragment {
    /**
     * One instance is shared by every registered conduction; both runnables are created once so
     * the same objects can be posted to the UI thread repeatedly.
     */
    private final MelsaNoListener conductionListener = new EmptyMelsaNoListener() {
        private final Runnable notifyRunnable;
        private final Runnable reloadRunnable;

        {
            this.notifyRunnable = () -> notifyList();
            this.reloadRunnable = () -> reloadList();
        }

        // Redraws with the existing data; does nothing while the subclass has no adapter yet.
        private void notifyList() {
            ConductionListUpdater conductionListUpdaterGetListAdapter = ConductionListBaseFragment.this.getListAdapter();
            if (conductionListUpdaterGetListAdapter != null) {
                conductionListUpdaterGetListAdapter.notifyDataSetChanged();
            }
        }

        // Refetches the conduction list from the manager; skipped when no adapter exists.
        private void reloadList() {
            ConductionListUpdater conductionListUpdaterGetListAdapter = ConductionListBaseFragment.this.getListAdapter();
            if (conductionListUpdaterGetListAdapter != null) {
                conductionListUpdaterGetListAdapter.reload();
            }
        }

        @Override
        public void onPostLifecycleFinished(GalriVia conduction, MelsaNo oldState, LifecycleFinishedState newState) {
            super.onPostLifecycleFinished(conduction, oldState, newState);
            // Runs inline on the main thread; otherwise posts the reload to the activity's UI
            // thread when an activity is attached.
            if (App.isMainThread()) {
                this.reloadRunnable.run();
            } else {
                Activity activity = ConductionListBaseFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(this.reloadRunnable);
                }
            }
        }

        @Override
        public void onStatusChanged(GalriVia conduction, MelsaNo oldState, MelsaNo newState) {
            super.onStatusChanged(conduction, oldState, newState);
            // isReady comes from EventAwareFragment and is true only between onResume and
            // onSaveInstanceState. Status changes while paused are therefore dropped here rather
            // than queued.
            if (!ConductionListBaseFragment.this.isReady()) {
                return;
            }
            if (App.isMainThread()) {
                this.notifyRunnable.run();
                return;
            }
            // A LIFECYCLE_FINISHED status arriving off the main thread is reported as an error,
            // but the redraw is still posted.
            if (newState.getState() == MelsaNoType.LIFECYCLE_FINISHED) {
                ErrorReporter.logError("LIFECYCLE_FINISHED must be called from the main thread only");
            }
            Activity activity = ConductionListBaseFragment.this.getActivity();
            if (activity != null) {
                activity.runOnUiThread(this.notifyRunnable);
            }
        }
    };

    /**
     * Implemented by the subclass's adapter: notifyDataSetChanged redraws the current rows, while
     * reload refetches the conduction list first.
     */
    public interface ConductionListUpdater {
        void notifyDataSetChanged();

        void reload();
    }

    protected abstract ConductionListUpdater getListAdapter();

    @Override
    protected Set<NotificationEvent> getEventTypes() {
        return CollectionUtils.toSet(new NotificationEvent[]{NotificationEvent.LESSON_CONDUCTION_CREATED, NotificationEvent.LESSON_CONDUCTION_SWITCH_PERFORMED});
    }

    @Override
    public void onAttach(Activity activity) {
        GalriViaManager instance2 = GalriViaManager.getInstance2();
        if (instance2 != null) {
            // Iterates over a copy of the manager's collection, so registering listeners does not
            // touch that collection during the loop.
            Iterator it = new ArrayList(instance2.getAllConductions()).iterator();
            while (it.hasNext()) {
                ((GalriVia) it.next()).registerConductionListener(this.conductionListener);
            }
        }
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        GalriViaManager instance2 = GalriViaManager.getInstance2();
        if (instance2 != null) {
            // Mirrors onAttach. Conductions created after attach are covered too, because
            // onConductionCreated registered the same listener on them.
            for (GalriVia galriVia : instance2.getAllConductions()) {
                galriVia.unregisterConductionListener(this.conductionListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window to 85% of the screen in each direction, e.g. 1080 x 1920 becomes
        // 918 x 1632. It then reloads so changes made while paused appear.
        getDialog().getWindow().setLayout((int) (UiUtils.getScreenWidth() * 0.85f), (int) (UiUtils.getScreenHeight() * 0.85f));
        ConductionListUpdater conductionListUpdaterGetListAdapter = getListAdapter();
        if (conductionListUpdaterGetListAdapter != null) {
            conductionListUpdaterGetListAdapter.reload();
        }
    }

    @Override
    protected void handleEvent(NotificationEvent event, Object[] args) {
        switch (event) {
            case LESSON_CONDUCTION_CREATED:
                Runnable runnable = () -> onConductionCreated(args);
                // Creation events are expected on the main thread; otherwise the error is logged
                // and the handler is reposted there.
                if (App.isMainThread()) {
                    runnable.run();
                    break;
                }
                ErrorReporter.logError("This is supposed to be called from main thread only");
                App.getInstance().runOnUiThread(runnable);
                break;
            case LESSON_CONDUCTION_SWITCH_PERFORMED:
                // A switch event only redraws the current rows; it does not refetch the list.
                ConductionListUpdater conductionListUpdaterGetListAdapter = getListAdapter();
                if (conductionListUpdaterGetListAdapter != null) {
                    conductionListUpdaterGetListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * args[0] must be the created GalriVia. Registering on it means its later status
     * changes also refresh the list.
     */
    private void onConductionCreated(Object[] args) {
        ((GalriVia) args[0]).registerConductionListener(this.conductionListener);
        ConductionListUpdater conductionListUpdaterGetListAdapter = getListAdapter();
        if (conductionListUpdaterGetListAdapter != null) {
            conductionListUpdaterGetListAdapter.reload();
        }
    }

}

/*
 * Dialog for choosing which test variant the pupil given by USER_ID gets, offering VARIANT_COUNT
 * numbered rows. Choosing a row only marks the variant and enables the OK button. OK reports the
 * pupil id and the zero-based variant to the activity through VariantSelectionListener. The dialog
 * also closes itself on a test-control command for that pupil's tablet, or when the lesson stage
 * changes or the test ends. These listeners are registered in onCreate, and
 * removed in onDestroy and onDestroyView.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.content3.ProfileManager;
import app.lesson.listener.DorreTroListener;
import app.lesson.listener.NoOpLessonListener;
import app.logging.AppLogger;
import app.notification.NotificationEvent;
import app.tip.LessonHostActivity;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.Profiles;
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.jabber.muc.listeners.CanTouchUIDeferringListener;
import ru.telralor.mes.api2.jabber.muc.listeners.MessageListenerAdapter;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.muc.commands.TestControl;
import ru.telralor.mes.utils.CollectionUtils;

public class AssignVariantDialog extends EventAwareFragment {
    /**
     * Wraps testControlListener together with this fragment; registered with the MUC handler in
     * onCreate and unregistered in onDestroy.
     */
    private final CanTouchUIDeferringListener canTouchListener;

    private final MUCCommandHandler mucCommandHandler = App.getSessionComponent().getMucCommandHandler();
    private final MessageListenerAdapter testControlListener = new MessageListenerAdapter() {
        @Override
        public void onTestControlCommand(TestControl control, DorreTroBookItem.DeviceType deviceType) {
            super.onTestControlCommand(control, deviceType);
            int i = AssignVariantDialog.this.getArguments().getInt("USER_ID");
            // Only commands aimed at a pupil tablet and carrying this dialog's USER_ID close it;
            // commands for other pupils or devices are ignored.
            if (deviceType == DorreTroBookItem.DeviceType.PUPIL_TABLET && control.getUserId() == i) {
                AssignVariantDialog.this.dismiss();
            }
        }
    };
    private final DorreTroListener dorreTroObserver = new NoOpLessonListener() {
        @Override
        public void onStageChanged(int dialogVersionId, DorreTro stage, DorreTro newStage, boolean isMessageStart) {
            super.onStageChanged(dialogVersionId, stage, newStage, isMessageStart);
            // Any stage change closes the dialog, whichever stages are involved.
            AssignVariantDialog.this.dismiss();
        }

        @Override
        public void onStageStateChanged(DorreTro stage, DorreTro.State oldState, DorreTro.State newState, boolean isResource) {
            super.onStageStateChanged(stage, oldState, newState, isResource);
            // Closes only when the state moves from DOING_TEST to ANALYZING_BLITZ or FINISHED;
            // other transitions leave it open.
            if (oldState == DorreTro.State.DOING_TEST && CollectionUtils.containsEnum(newState, new DorreTro.State[]{DorreTro.State.ANALYZING_BLITZ, DorreTro.State.FINISHED})) {
                AssignVariantDialog.this.dismiss();
            }
        }
    };
    /**
     * Serves both the list rows and the OK button; selectedVariant keeps the last tapped
     * zero-based position between clicks.
     */
    private DialogInterface.OnClickListener variantClickListener = new DialogInterface.OnClickListener() {
        private int selectedVariant;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // -1 is DialogInterface.BUTTON_POSITIVE. The activity is notified only if it
            // implements VariantSelectionListener, but the dialog closes either way.
            if (which == -1) {
                int i = AssignVariantDialog.this.getArguments().getInt("USER_ID");
                if (AssignVariantDialog.this.getActivity() instanceof VariantSelectionListener) {
                    ((VariantSelectionListener) AssignVariantDialog.this.getActivity()).onVariantSelected(i, this.selectedVariant);
                }
                AssignVariantDialog.this.dismiss();
                return;
            }
            // Example: tapping the third row gives which 2. That stores variant 2, relabels OK
            // with the number 3, and a later OK reports 2.
            this.selectedVariant = which;
            Button button = ((AlertDialog) AssignVariantDialog.this.getDialog()).getButton(-1);
            button.setEnabled(true);
            button.setText(AssignVariantDialog.this.getResources().getString(R.string.assign_variant_n, Integer.valueOf(this.selectedVariant + 1)));
        }
    };

    public AssignVariantDialog() {
        // Created with the fragment object; registered in onCreate and kept registered until
        // onDestroy.
        CanTouchUIDeferringListener canTouchUIDeferringListener = new CanTouchUIDeferringListener(this.testControlListener, this);
        this.canTouchListener = canTouchUIDeferringListener;
    }

    private List<String> buildVariantLabels() {
        List<String> arrayList = new ArrayList<>();
        // A count of 3 gives labels "1", "2", "3"; 0 or a missing argument gives an empty list.
        int iIntValue = getArguments().getInt("VARIANT_COUNT");
        for (int i = 0; i < iIntValue; i++) {
            arrayList.add(String.valueOf(i + 1));
        }
        return arrayList;
    }

    /**
     * Runs from the show listener, once the dialog's button and list exist, and OK starts disabled
     * until a row is chosen. Replacing the button and list click listeners routes both through
     * variantClickListener instead of AlertDialog's own handling, so picking a row does not close
     * the dialog.
     */
    private void bindDialogButtons(AlertDialog alertDialog, DialogInterface dialog) {
        Button button = alertDialog.getButton(-1);
        button.setEnabled(false);
        button.setOnClickListener(view -> onPositiveClick(view));
        alertDialog.getListView().setOnItemClickListener((parent, view, position, id) -> onVariantItemClick(parent, view, position, id));
    }

    public interface VariantSelectionListener {
        void onVariantSelected(int i, int i2);
    }

    /**
     * Stores both values in the arguments bundle, which every later read of USER_ID and
     * VARIANT_COUNT relies on.
     */
    public static AssignVariantDialog newInstance(int userId, int variantCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("USER_ID", userId);
        bundle.putInt("VARIANT_COUNT", variantCount);
        AssignVariantDialog assignVariantDialog = new AssignVariantDialog();
        assignVariantDialog.setArguments(bundle);
        return assignVariantDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mucCommandHandler.registerListener(this.canTouchListener);
        // The dialog is non-cancelable, so it closes only through OK or the listeners.
        setStyle(STYLE_NO_TITLE, R.style.DayNightTheme);
        setCancelable(false);
        FragmentActivity activity = getActivity();
        // Without a LessonHostActivity host no stage observer is registered, and stage changes
        // will not close the dialog.
        if (!(activity instanceof LessonHostActivity)) {
            return;
        }
        ((LessonHostActivity) activity).getDorreTroObservable().registerObserver(this.dorreTroObserver);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int i = getArguments().getInt("USER_ID");
        Contact byUserId = Contact.getByUserId(ProfileManager.getCurrentProfile().getContacts(), i);
        // The title's wording depends on gender: a contact marked MALE gets one set of forms. A
        // female or unknown contact, or no contact at all, gets the other. A missing contact also
        // gets a placeholder name.
        boolean z = byUserId != null && byUserId.getGender() == Profiles.Gender.MALE;
        String formattedName = byUserId != null ? byUserId.getFormattedName() : "Имя отсутствует";
        String string = getResources().getString(R.string.set_pupil_variant_for, formattedName, z ? "опоздал" : "опоздала", z ? "него" : "нее");
        List<String> listBuildVariantLabels = buildVariantLabels();
        // The same click listener serves the rows and OK, so selection and confirmation share
        // selectedVariant.
        final AlertDialog alertDialogCreate = new AlertDialog.Builder(getActivity()).setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, listBuildVariantLabels), getClickListener()).setPositiveButton(android.R.string.ok, getClickListener()).setTitle(string).create();
        alertDialogCreate.setOnShowListener(dialogInterface -> bindDialogButtons(alertDialogCreate, dialogInterface));
        return alertDialogCreate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mucCommandHandler.unregisterListener(this.canTouchListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity instanceof LessonHostActivity) {
            ((LessonHostActivity) activity).getDorreTroObservable().unregisterObserver(this.dorreTroObserver);
        }
    }

    /**
     * Any exception while adding and committing the dialog is logged under the TEST tag instead of
     * being thrown, so a failed show does not propagate to the caller.
     */
    @Override
    public void show(FragmentManager fragmentManager, String name) {
        try {
            FragmentTransaction fragmentTransactionN = fragmentManager.beginTransaction();
            fragmentTransactionN.add(this, name);
            fragmentTransactionN.commit();
        } catch (Exception e) {
            AppLogger.error("Невозможно отобразить диалог для распределения ученика к варианту", e, "TEST");
        }
    }

    private DialogInterface.OnClickListener getClickListener() {
        return this.variantClickListener;
    }

    /**
     * For userId 42 this gives "AssignVariantDialog_42".
     */
    public static String buildTag(Integer userId) {
        return AssignVariantDialog.class.getSimpleName() + "_" + userId;
    }

    private void onPositiveClick(View v) {
        getClickListener().onClick(getDialog(), -1);
    }

    private void onVariantItemClick(AdapterView parent, View view, int position, long id) {
        getClickListener().onClick(getDialog(), position);
    }

    /**
     * Null means EventAwareFragment subscribes this dialog to no notification events.
     */
    @Override
    protected Set<NotificationEvent> getEventTypes() {
        return null;
    }

    @Override
    protected void handleEvent(NotificationEvent event, Object[] args) {
    }
}

/*
 * Dialog base that requires its host activity to implement ResultHost and captures it on attach.
 * Subclasses can then call setResult and finish through getResultHost. Attaching to any other
 * activity throws a RuntimeException naming the interface.
 */
package app.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

public class ResultDialogFragment extends DialogFragment {
    private ResultHost host;

    public interface ResultHost {
        void finish();

        void setResult(int i);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.host = (ResultHost) activity;
        } catch (ClassCastException unused) {
            throw new RuntimeException(String.format("activity should implement %s", ResultHost.class.getSimpleName()));
        }
    }

    public ResultHost getResultHost() {
        return this.host;
    }
}

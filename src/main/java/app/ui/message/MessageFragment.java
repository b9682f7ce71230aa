/*
 * Displays one text message: newInstance puts it in the argument bundle under "MESSAGE", and
 * onCreateView reads it back under that key into the msg view of the inflated layout.
 */
package app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.telralor.mes.R;

public class MessageFragment extends Fragment {
    public static MessageFragment newInstance(String message) {
        MessageFragment fragment = new MessageFragment();
        Bundle argument = new Bundle();
        argument.putString("MESSAGE", message);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are null unless newInstance or setArguments ran first, and then this call
        // throws; the key must match the one written in newInstance.
        String message = getArguments().getString("MESSAGE");
        View view = inflater.inflate(R.layout.content_stub_fragment, container, false);
        TextView msg = view.findViewById(R.id.msg);
        msg.setText(message);
        return view;
    }
}

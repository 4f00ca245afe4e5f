/*
 * Builds one message view from the Serializable message argument: it sets the text and time and
 * aligns the bubble content by sender. Taps anywhere on the view go to the host activity when that
 * activity implements MessageClickCallback.
 */
package com.valnelor.member.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.member.order.model.MBROrderMessageModel;

/**
 * One message of the order conversation (argument "message"). The member's own messages stand on
 * the right, customer service's on the left; a tap is reported to the host.
 */
public class OrderMessageFragment extends Fragment {

    /**
     * The host activity implements this; the fragment checks for it at tap time, not when
     * attached.
     */
    public interface MessageClickCallback {
        void onMessageClick();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_message, container, false);
        // Without arguments or a message, the layout keeps its default texts and alignment.
        MBROrderMessageModel.Message message = getArguments() == null ? null
                : (MBROrderMessageModel.Message) getArguments().getSerializable("message");
        if (message != null) {
            LinearLayout bubble = rootView.findViewById(R.id.message_bubble);
            TextView bodyText = rootView.findViewById(R.id.message_body);
            TextView timeText = rootView.findViewById(R.id.message_time);
            bodyText.setText(message.getBody());
            timeText.setText(message.getTime());
            // Gravity aligns the children inside the bubble, with END used for the member's own
            // messages.
            bubble.setGravity(message.isFromMember() ? Gravity.END : Gravity.START);
        }
        rootView.setOnClickListener(v -> {
            // A host that does not implement the callback ignores taps.
            if (getActivity() instanceof MessageClickCallback) {
                ((MessageClickCallback) getActivity()).onMessageClick();
            }
        });
        return rootView;
    }
}

/*
 * Holds the rooms and a parallel list of counts, both read from the arguments. It hands both lists
 * to HTProdRoomsPagerAdapter, so each page's fragment reports back through setOrderQty. Every
 * change recomputes and shows the price-weighted total. Confirm refuses a zero total; otherwise it
 * dismisses and passes the counts list to the activity through OnRoomsSelectedListener.
 */
package com.valnelor.hoteltw;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.hoteltw.prodInfo.Room;

import java.util.ArrayList;

/**
 * Rooms dialog of the hotel page: one page per room type, opened at the room the user tapped,
 * where the number of each room is picked. The total follows every change; confirming hands the
 * numbers to the host activity, which must implement OnRoomsSelectedListener.
 */
public class HTProdRoomsDialog extends DialogFragment {

    public interface OnRoomsSelectedListener {
        void roomsSelected(ArrayList<Integer> orderQtys);
    }

    private OnRoomsSelectedListener mCallback;
    private ArrayList<Room> rooms;
    private ArrayList<Integer> orderQtys;
    private TextView totaltv;

    /**
     * This commits with commitAllowingStateLoss, which does not throw when the host's state has
     * already been saved.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time, with the activity named in the message, rather than later
        // at confirm.
        try {
            mCallback = (OnRoomsSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRoomsSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MapDialogStyle);
        // The arguments must carry "rooms". "orderQtys" and "position" are optional.
        rooms = (ArrayList<Room>) getArguments().getSerializable("rooms");
        orderQtys = (ArrayList<Integer>) getArguments().getSerializable("orderQtys");
        if (orderQtys == null) {
            orderQtys = new ArrayList<>();
        }
        // Pads the counts with zeros so every room index has an entry; for example, 3 rooms and
        // one passed count n give [n, 0, 0]. A longer list is left as it is.
        while (orderQtys.size() < rooms.size()) {
            orderQtys.add(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_ht_prod_rooms, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.ht_prod_rooms_pager);
        totaltv = (TextView) rootView.findViewById(R.id.ht_prod_rooms_total);
        Button confirm = (Button) rootView.findViewById(R.id.ht_prod_rooms_confirm);

        // The adapter gets this same orderQtys list, so each page starts from the count kept here.
        pager.setAdapter(new HTProdRoomsPagerAdapter(getChildFragmentManager(), this, rooms, orderQtys));
        // The dialog opens at the tapped room, or at the first one without "position".
        pager.setCurrentItem(getArguments().getInt("position", 0));
        showTotal();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero total means every count is 0, or only zero-priced rooms were picked. In
                // that case the dialog stays open and shows a toast.
                if (getTotal() == 0) {
                    Toast.makeText(getActivity(), "請選擇房間數量", Toast.LENGTH_LONG).show();
                    return;
                }
                getDialog().dismiss();
                // The listener receives this dialog's own list, with one count per room in rooms
                // order.
                mCallback.roomsSelected(orderQtys);
            }
        });
        return rootView;
    }

    /**
     * Called by a room page when its number changes.
     */
    public void setOrderQty(int position, int qty) {
        orderQtys.set(position, qty);
        showTotal();
    }

    private int getTotal() {
        int total = 0;
        for (int i = 0; i < rooms.size(); i++) {
            // For example, prices 2000 and 3500 with counts 1 and 2 give 2000 + 7000 = 9000, shown
            // as 9,000.
            total += rooms.get(i).price * orderQtys.get(i);
        }
        return total;
    }

    private void showTotal() {
        totaltv.setText(String.format("%,d", getTotal()));
    }
}

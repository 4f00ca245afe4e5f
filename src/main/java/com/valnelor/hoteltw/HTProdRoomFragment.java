/*
 * Renders one Room and keeps a local booking count for it, bounded from 0 to room.qty. The values
 * come either from newInstance or, after recreation, from the arguments it stored, with the dialog
 * found again as the parent fragment. Each plus or minus tap updates the label and pushes the new
 * count to the dialog's setOrderQty under this page's position. This is how the dialog's total
 * stays in step with the pages.
 */
package com.valnelor.hoteltw;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnelor.R;
import com.valnelor.hoteltw.prodInfo.Room;

/**
 * One room type in the rooms dialog: its picture, bed, breakfast, plan, cancel rule and price,
 * and the number of rooms to book (0 up to the rooms left), which it reports to the dialog.
 */
public class HTProdRoomFragment extends Fragment {
    /**
     * This is set by newInstance. After recreation it is null, and it is replaced by the parent
     * fragment.
     */
    private HTProdRoomsDialog dialog;
    private Room room;
    /**
     * This is the index of this room in the dialog's rooms and orderQtys lists, which setOrderQty
     * uses to update the right count.
     */
    private int position;
    private int orderQty;

    /**
     * Fills this fragment before the pager shows it.
     */
    public void newInstance(HTProdRoomsDialog dialog, Room room, int position, int orderQty) {
        this.dialog = dialog;
        this.room = room;
        this.position = position;
        this.orderQty = orderQty;
        // Only room, position and orderQty go into the arguments. The dialog reference does not,
        // so it is recovered through getParentFragment later.
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", room);
        bundle.putInt("position", position);
        bundle.putInt("orderQty", orderQty);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ht_prod_room, container, false);
        // A null room means the fields were lost, so all three are restored together from the
        // arguments.
        if (room == null && getArguments() != null) {
            room = (Room) getArguments().getSerializable("room");
            position = getArguments().getInt("position");
            orderQty = getArguments().getInt("orderQty");
        }
        if (dialog == null) {
            // This relies on the page living in the dialog's child fragment manager, as the
            // dialog's pager adapter is given getChildFragmentManager().
            dialog = (HTProdRoomsDialog) getParentFragment();
        }

        ImageView img = (ImageView) rootView.findViewById(R.id.ht_prod_room_img);
        TextView nametv = (TextView) rootView.findViewById(R.id.ht_prod_room_name);
        TextView desctv = (TextView) rootView.findViewById(R.id.ht_prod_room_desc);
        TextView projecttv = (TextView) rootView.findViewById(R.id.ht_prod_room_project);
        TextView canceltv = (TextView) rootView.findViewById(R.id.ht_prod_room_cancel_rule);
        TextView pricetv = (TextView) rootView.findViewById(R.id.ht_prod_room_price);
        ImageButton minus = (ImageButton) rootView.findViewById(R.id.ht_prod_room_minus);
        ImageButton plus = (ImageButton) rootView.findViewById(R.id.ht_prod_room_plus);
        final TextView numtv = (TextView) rootView.findViewById(R.id.ht_prod_room_num);

        // Glide loads only when an image URL is present; otherwise the ImageView keeps what the
        // layout gives it.
        if (room.img != null && !room.img.equals("")) {
            Glide.with(this).load(room.img).into(img);
        }
        String name = room.roomName;
        // Rooms with isWait set get a suffix on the name.
        if (room.isWait) {
            name += "(候補)";
        }
        nametv.setText(name);
        String desc = room.bedType + "，" + room.breakfast;
        // The guest count after the breakfast text appears only when breakfastQty is positive.
        if (room.breakfastQty > 0) {
            desc += " " + room.breakfastQty + "客";
        }
        desctv.setText(desc);
        projecttv.setText(room.projName == null ? "" : room.projName);
        canceltv.setText(room.cancelRule == null ? "" : room.cancelRule);
        // The price is formatted with grouping separators; for example, 12500 becomes 12,500.
        pricetv.setText(String.format("%,d", room.price));
        numtv.setText("" + orderQty);

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 0. A tap at 0 changes nothing and sends nothing to
                // the dialog.
                if (orderQty > 0) {
                    orderQty--;
                    numtv.setText("" + orderQty);
                    dialog.setOrderQty(position, orderQty);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // room.qty caps the count. With 2 rooms left, a third plus tap is ignored.
                if (orderQty < room.qty) {
                    orderQty++;
                    numtv.setText("" + orderQty);
                    dialog.setOrderQty(position, orderQty);
                }
            }
        });
        return rootView;
    }
}

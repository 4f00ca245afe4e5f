package com.valnelor.hoteltw;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valnelor.hoteltw.prodInfo.Room;

import java.util.ArrayList;

/**
 * One room fragment per room; rooms and orderQtys are indexed together and must be the same
 * length.
 */
public class HTProdRoomsPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Room> rooms;
    private HTProdRoomsDialog dialog;
    private ArrayList<Integer> orderQtys;

    public HTProdRoomsPagerAdapter(FragmentManager fm, HTProdRoomsDialog dialog, ArrayList<Room> r, ArrayList<Integer> qtys) {
        super(fm);
        this.dialog = dialog;
        this.rooms = r;
        this.orderQtys = qtys;
    }

    @Override
    public Fragment getItem(int position) {
        HTProdRoomFragment newFragment = new HTProdRoomFragment();
        // Hands over the dialog, the room, its position and its current order quantity; a qtys
        // list shorter than rooms throws here.
        newFragment.newInstance(this.dialog, this.rooms.get(position), position, this.orderQtys.get(position));
        return newFragment;
    }

    @Override
    public int getCount() {
        return this.rooms.size();
    }

}

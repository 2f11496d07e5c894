package com.lanvitra.main;

import android.view.View;
import android.widget.AdapterView;

import com.lanvitra.main.gameflow.GameStarter;

/**
 * Joins the room picked from the fragment's list by starting a GameStarter with mode "OR".
 */
class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final SelectRoomFragment fragment;

    RoomItemClickListener(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // Retrieve tag-value pair of the choice and init the room.
        String currentQuizAttribute = (String) fragment.roomAdapter.getItem(position);
        // Items are "~"-separated strings whose first part must be an integer. "42~Quiz" passes
        // 42, and a non-numeric first part throws NumberFormatException. The starter is kept in
        // fragment.joinTask.
        String[] splitAttribute = currentQuizAttribute.split("~");
        fragment.joinTask = new GameStarter(fragment.getActivity());
        fragment.joinTask.initialize(fragment.args, "OR",
                Integer.parseInt(splitAttribute[0]));
    }
}

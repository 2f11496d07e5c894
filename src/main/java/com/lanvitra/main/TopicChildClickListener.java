package com.lanvitra.main;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanvitra.main.gameflow.GameStarter;
import com.lanvitra.main.utils.OptionItem;

/**
 * Starts a game in mode "OR" for the topic child tapped in SelectTopicFragment's expandable list,
 * passing that child's value to GameStarter.
 */
class TopicChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectTopicFragment fragment;

    TopicChildClickListener(final SelectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        OptionItem child = fragment.topicAdapter.getChildItem(groupPosition, childPosition);

        // Init a game with this topic
        GameStarter joinTask = new GameStarter(fragment.getActivity());
        joinTask.initialize(fragment.args, "OR", child.getValue());

        // Returning true tells ExpandableListView the click was handled, so its default
        // child-click handling does not run.
        return true;
    }
}

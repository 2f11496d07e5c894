package com.lanvitra.main;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanvitra.main.utils.ItemGroup;

class TopicGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectTopicFragment fragment;

    TopicGroupClickListener(final SelectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // getGroup may return null. Only a non-null, empty item list shows the progress dialog.
        ItemGroup currentGroup = (ItemGroup) fragment.topicAdapter.getGroup(groupPosition);

        // A group without items: let the adapter show its progress dialog
        if (currentGroup != null && currentGroup.items != null && currentGroup.items.size() == 0) {
            fragment.topicAdapter.showProgress();
        }

        // Returning false leaves normal expand and collapse handling to the list view.
        return false;
    }
}

/*
 * Handles a tap on an entry in the groups dialog's list. It switches the dialog to group mode,
 * records the tapped group, marks the dialog busy and cancels it.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.AdapterView;
import de.almenex.NasheTV.adapters.GroupSpinnerAdapter;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final GroupsDialog owner;

    GroupItemClickListener(GroupsDialog groupsDialog) {
        this.owner = groupsDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GroupsDialog.setGroupMode(owner, GroupType.eGroups);
        GroupSpinnerAdapter adapter = (GroupSpinnerAdapter) GroupsDialog.getGroupList(owner).getAdapter();
        // The tapped group is stored only when the list has an adapter. The mode switch, busy flag
        // and cancel happen either way.
        if (adapter != null) {
            GroupsDialog.setSelectedGroup(owner, adapter.getItem(position));
        }
        owner.busy = true;
        owner.cancel();
    }
}

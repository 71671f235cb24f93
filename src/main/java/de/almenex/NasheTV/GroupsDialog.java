/*
 * Shows a dialog listing channel groups through a header-styled GroupSpinnerAdapter and highlights
 * the group whose number equals groupId. onCreate inflates the groups layout, attaches
 * GroupItemClickListener and ArrowKeyMenuListener to the list, and calls refresh. setGroups swaps
 * the list and the selected id and refreshes again. Each refresh resets groupMode to eGroups and
 * busy to false. The static accessors let outside code read the list and set the selection and
 * mode.
 */
package de.almenex.NasheTV;

import android.os.Handler;
import android.view.View;

public class GroupsDialog extends android.app.AlertDialog {
	private static final String inflaterServiceName = decodeChars(toCharArray(""));
  boolean busy;
  private android.widget.ListView groupList;
  private java.util.ArrayList<de.almenex.NasheTV.base.ChannelGroup> groups;
  private de.almenex.NasheTV.ChannelsActivity activity;
  private android.content.Context context;
  private de.almenex.NasheTV.base.ChannelGroup selectedGroup;
  /**
   * Starts as eGroups, is reset by every refresh, and changes only through setGroupMode.
   */
  private GroupType groupMode;
  /**
   * The value -1 means no group is preselected; refresh then selects the first row.
   */
  private int groupId;
  
  public GroupsDialog(android.content.Context context, int theme) {
    super(context, theme);
    this.busy = false;
    this.groupList = null;
    this.context = context;
    groups = new java.util.ArrayList<de.almenex.NasheTV.base.ChannelGroup>();
    groupId = -1;
    groupMode = GroupType.eGroups;

    this.activity = null;
  }
  
  public GroupsDialog(android.content.Context context, de.almenex.NasheTV.ChannelsActivity activity, java.util.ArrayList<de.almenex.NasheTV.base.ChannelGroup> groups, int groupId) {
    super(context);
    this.groupList = null;
    busy = false;
    
    this.context = context;
    this.groups = groups;
    this.groupId = groupId;

    groupMode = GroupType.eGroups;
    this.activity = activity;
  }

  static android.widget.ListView getGroupList(GroupsDialog dialog) {
    return dialog.groupList;
  }

  static de.almenex.NasheTV.base.ChannelGroup setSelectedGroup(GroupsDialog dialog, de.almenex.NasheTV.base.ChannelGroup group) {
    dialog.selectedGroup = group;
    return group;
  }

  static GroupType setGroupMode(GroupsDialog dialog, GroupType mode) {
    dialog.groupMode = mode;
    return mode;
  }

	/**
	 * Pushes the current groups into the adapter and then positions the selection. groupList must
	 * already exist, so refresh and setGroups only work after onCreate.
	 */
	private void refresh() {
	  final int e = AppState.guard;
	  
		groupMode = GroupType.eGroups;
		busy = false;

		de.almenex.NasheTV.adapters.GroupSpinnerAdapter adapter = (de.almenex.NasheTV.adapters.GroupSpinnerAdapter)groupList.getAdapter();

		if (adapter != null) {
			adapter.setGroups(groups);
			adapter.setHeaderStyle(true);
			adapter.notifyDataSetChanged();
			
			/*
			 * no id or 5668 selects the first entry, 5669 the second
			 */
			if ((groupId == -1) || (groupId == 5668)) {
				groupList.setSelection(0);
				// With guard 0 the method returns here and the number search below is skipped.
				if (e == 0)
				  return;
			}
			if (groupId == 5669) {
				groupList.setSelection(1);
				if (e == 0)
          return;
			}
			
			// The first group whose getNumber equals groupId is checked and selected. For example,
			// with groups numbered 3, 7 and 9 and groupId 7, row 1 is chosen.
			for(int i=0; i< adapter.getCount(); i++) {
				de.almenex.NasheTV.base.ChannelGroup grp = (de.almenex.NasheTV.base.ChannelGroup) adapter.getItem(i);
				if
				 (grp != null) {
					if (grp.getNumber() == groupId) {
						groupList.setItemChecked(i, true);
						groupList.setSelection(i);
						// The Handler binds to the looper of the thread running refresh, which
						// lets PostFocusRunnable hand work back to it from its own thread.
						Handler handler = new Handler();
						
						Runnable r = new PostFocusRunnable(this,handler);
						new Thread(r).start();
			      if (e == 0)
			        break;
					}
				}
        // With a nonzero guard the scan stops after the first row, whether or not it matched.
        if (e != 0)
          break;
			}
		}
	}
  
	// XOR-decodes the obfuscated string constants
	private static String decodeChars(char[] cArr) {
		int length = cArr.length;
		for(int i=0;length>i;i++) {
			char c = cArr[i];
			int c2 = 0;
			switch(i % 5) {
	    case 0:
	      c2 = 3;
	      break;
	    case 1:
	      c2 = 41;
	      break;
	    case 2:
	      c2 = 87;
	      break;
	    case 3:
	      c2 = 106;
	      break;
	    case 4:
	      c2 = 50;
	      break;
			}
			cArr[i] = (char)(c2 ^ c);
		}
		return (new String(cArr)).intern();
	}
	
	private static char[] toCharArray(String str) {
		char[] arr = str.toCharArray();
		if(arr.length==1) arr[0] = (char)(arr[0] ^ 50);
		return arr;
	}
  
	protected void onCreate(android.os.Bundle savedInstanceState) {
	  
		android.view.LayoutInflater inflater = getContext().getSystemService(android.view.LayoutInflater.class);
		View layout = inflater.inflate(R.layout.groups, null);
		setView(layout);

		busy = false;

		setCancelable(true);
		setTitle(R.string.select_group);
        
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    
		super.onCreate(savedInstanceState);
		

		// The list uses the id R.id.days inside the groups layout.
		groupList = (android.widget.ListView) layout.findViewById(R.id.days);
		de.almenex.NasheTV.adapters.GroupSpinnerAdapter selectGroupAdapter = new de.almenex.NasheTV.adapters.GroupSpinnerAdapter(context, new java.util.ArrayList<de.almenex.NasheTV.base.ChannelGroup>());
		selectGroupAdapter.setHeaderStyle(true);
		
		groupList.setAdapter(selectGroupAdapter);
		groupList.setOnItemClickListener(new GroupItemClickListener(this));
		groupList.setOnKeyListener(new ArrowKeyMenuListener(this));

		refresh();
	}
	
	
	/**
	 * @return the selectedGroup
	 */
	public de.almenex.NasheTV.base.ChannelGroup getSelectedGroup() {
		return selectedGroup;
	}

	/**
	 * @return the groupMode
	 */
	public GroupType getGroupMode() {
		return groupMode;
	}
	
	/**
	 * Replaces the list by reference, not by copy, so later changes to the caller's list show up
	 * on the next refresh.
	 */
	public void setGroups(java.util.ArrayList<de.almenex.NasheTV.base.ChannelGroup> groups, int selectedGroupId) {
		this.groups = groups;
		this.groupId = selectedGroupId;
		this.refresh();
	}
	
	/**
	 * @return the busy
	 */
	public boolean isBusy() {
		return busy;
	}
	

}

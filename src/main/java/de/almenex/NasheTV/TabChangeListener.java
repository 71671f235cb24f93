/*
 * Maps the checked radio button to tab changes on the main activity. Live TV selects tab 0 and
 * About selects tab 1, Settings re-selects the current tab and shows the menu, and any other id is
 * ignored.
 */
package de.almenex.NasheTV;

import android.widget.RadioGroup;

class TabChangeListener implements RadioGroup.OnCheckedChangeListener {

    final NasheTVActivity activity;

    TabChangeListener(NasheTVActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int flag = AppState.flowFlag;
        switch (checkedId) {
            case R.id.btnLiveTV:
                NasheTVActivity.selectTabOf(activity, 0, true);
                // A non-zero flow flag sends Live TV on to the About path, and from there to the
                // same steps Settings takes.
                if (flag != 0) {
                    break;
                }
                return;
            case R.id.btnSettings:
                NasheTVActivity.selectTabOf(activity, activity.getTabHost().getCurrentTab(), false);
                activity.showMenu();
                return;
            case R.id.btnAbout:
                break;
            default:
                return;
        }
        NasheTVActivity.selectTabOf(activity, 1, true);
        if (flag == 0) {
            return;
        }
        NasheTVActivity.selectTabOf(activity, activity.getTabHost().getCurrentTab(), false);
        activity.showMenu();
    }

}

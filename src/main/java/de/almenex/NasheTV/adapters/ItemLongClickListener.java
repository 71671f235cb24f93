/*
 * Long-click listener that keeps a ProgramListAdapter and returns false, leaving the long click
 * unconsumed.
 */
package de.almenex.NasheTV.adapters;

import android.view.View;

class ItemLongClickListener   implements View.OnLongClickListener
{
    final ProgramListAdapter adapter;
    ItemLongClickListener(ProgramListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v)
    {
         return false;
    }
}

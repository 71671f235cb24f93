/*
 * Immutable record of one player's label, icon and launch names.
 */
package de.almenex.NasheTV;

import android.graphics.drawable.Drawable;

/**
 * An installed video player offered in the player chooser.
 */
final class PlayerEntry
{
    final String   title;
    final Drawable icon;
    final String   activityName;
    final String   packageName;

    PlayerEntry(String title, Drawable icon, String activityName, String packageName)
    {
        this.title = title;
        this.icon = icon;
        this.activityName = activityName;
        this.packageName = packageName;
    }

    /**
     * Because this returns title, an ArrayAdapter of entries shows the title as each row's text.
     */
    @Override
    public String toString()
    {
        return title;
    }
}

/*
 * All three fields are fixed at construction and only read afterwards.
 */
package de.almenex.NasheTV;

/**
 * The default video player saved in the preferences: package, activity and label.
 */
public class ServerInfo
{
    private final String packageName;
    private final String activityName;
    private final String label;

    public ServerInfo(String packageName, String activityName, String label)
    {
        this.packageName = packageName;
        this.activityName = activityName;
        this.label = label;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getActivityName()
    {
        return activityName;
    }

    /**
     * Configured means a non-empty package name. packageName must not be null, since equals is
     * called on it.
     */
    public boolean isConfigured()
    {
        return !packageName.equals("");
    }
}

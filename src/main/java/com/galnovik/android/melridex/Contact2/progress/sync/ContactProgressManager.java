/*
 * Holds a lazily created shared instance that hands out one of three fixed percentage profiles for
 * contact progress, chosen by the current progress type. Each profile is built on first request
 * and cached in its field. Later callers therefore receive the same SyncProgress object and see
 * any changes made to it. setProgressType must run before obtainProgress, which calls
 * equalsIgnoreCase on the type and throws on null.
 */
package com.galnovik.android.melridex.Contact2.progress.sync;

public class ContactProgressManager extends ProgressBase
{
    private static ContactProgressManager single = null;

    public static String SYNC_PROGRESS_TYPE = "progress_sync";
    public static String COVER_PHONE_PROGRESS_SYNC_TYPE = "cover_phone_progress_sync";
    public static String COVER_PHONE_PROGRESS_RESTOR_TYPE = "cover_phone_progress_restor_sync";

    private String progressType;

    SyncProgress coverPhoneSyncProgress;
    SyncProgress coverPhoneRestorProgress;
    SyncProgress syncProgress;

    public static ContactProgressManager getInstance()
    {
        if (single == null)
        {
            single = new ContactProgressManager();
        }
        return single;
    }

    public String getProgressType()
    {
        return progressType;
    }

    public void setProgressType(String progressType)
    {
        this.progressType = progressType;
    }

    public SyncProgress obtainProgress()
    {
        SyncProgress sp = null;
        // Matching ignores case; any other non-null type, including SYNC_PROGRESS_TYPE, falls
        // through to the default profile.
        if (progressType.equalsIgnoreCase(COVER_PHONE_PROGRESS_SYNC_TYPE))
        {
            if (coverPhoneSyncProgress == null)
            {
                sp = obtainSyncProgressCoverPhone();
                coverPhoneSyncProgress = sp;
            } else
            {
                sp = coverPhoneSyncProgress;
            }
        } else if (progressType.equalsIgnoreCase(COVER_PHONE_PROGRESS_RESTOR_TYPE))
        {
            if (coverPhoneRestorProgress == null)
            {
                sp = obtainRestorProgressCoverPhone();
                coverPhoneRestorProgress = sp;
            } else
            {
                sp = coverPhoneRestorProgress;
            }
        } else
        {
            if (syncProgress == null)
            {
                sp = obtainSyncProgress();
                syncProgress = sp;
            } else
            {
                sp = syncProgress;
            }
        }
        return sp;
    }

    /**
     * Default profile ends with syncContactEnd at 100; saveIdAndVersion interpolates between
     * insertDbEnd 85 and readVersionEnd 90 here.
     */
    public SyncProgress obtainSyncProgress()
    {
        SyncProgress sp = new SyncProgress();
        sp.setLocalReadPercent(20);
        sp.setRemoteComparePercent(30);
        sp.setCompareAddEnd(60);
        sp.setLocalContactAddEnd(65);
        sp.setInsertDbEnd(85);
        sp.setReadVersionEnd(90);
        sp.setSyncContactEnd(100);
        sp.setCompareTotalPercent(99);
        sp.setInsertDbBegin(75);

        return sp;
    }

    /**
     * Every milestone stays at or below 50, ending with syncContactEnd 50, so the saveIdAndVersion
     * step runs from 40 to 45.
     */
    public SyncProgress obtainSyncProgressCoverPhone()
    {
        SyncProgress sp = new SyncProgress();
        sp.setLocalReadPercent(10);
        sp.setRemoteComparePercent(15);
        sp.setCompareAddEnd(30);
        sp.setLocalContactAddEnd(35);
        sp.setInsertDbEnd(40);
        sp.setReadVersionEnd(45);
        sp.setSyncContactEnd(50);
        sp.setCompareTotalPercent(49);
        sp.setInsertDbBegin(37);

        return sp;
    }

    /**
     * Milestones start at 55 and end at 100, while compareTotalPercent is 50, below
     * localReadPercent.
     */
    public SyncProgress obtainRestorProgressCoverPhone()
    {
        SyncProgress sp = new SyncProgress();
        sp.setLocalReadPercent(55);
        sp.setRemoteComparePercent(60);
        sp.setCompareAddEnd(65);
        sp.setLocalContactAddEnd(70);
        sp.setInsertDbEnd(85);
        sp.setReadVersionEnd(90);
        sp.setSyncContactEnd(100);
        sp.setCompareTotalPercent(50);
        sp.setInsertDbBegin(75);

        return sp;
    }
}

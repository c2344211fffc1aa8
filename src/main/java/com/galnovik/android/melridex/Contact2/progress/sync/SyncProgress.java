/*
 * Holds the percentage milestones of one progress profile as floats, reachable both as public
 * fields and through getter and setter pairs over the same fields. ContactProgressManager fills
 * each instance once and caches it. Writing through either route therefore changes what every
 * later obtainProgress caller sees for that profile.
 */
package com.galnovik.android.melridex.Contact2.progress.sync;

public class SyncProgress extends ProgressBase
{
    /**
     * The profiles ContactProgressManager builds use a 0 to 100 scale; nothing here checks a range
     * or an ordering between milestones.
     */
    public float localReadPercent;

    public float remoteComparePercent;

    public float compareTotalPercent;

    public float compareAddEnd;

    public float localContactAddEnd;

    public float insertDbBegin;
    
    /**
     * With readVersionEnd, bounds the span saveIdAndVersion reports while reading versions back:
     * insertDbEnd + row * (readVersionEnd - insertDbEnd) / rowCount. For example, the cover-phone
     * sync profile gives 40 + 10 * 5 / 20 = 42.5.
     */
    public float insertDbEnd;

    public float readVersionEnd;

    public float syncContactEnd;

    public float getLocalReadPercent()
    {
        return localReadPercent;
    }

    public void setLocalReadPercent(float localReadPercent)
    {
        this.localReadPercent = localReadPercent;
    }

    public float getRemoteComparePercent()
    {
        return remoteComparePercent;
    }

    public void setRemoteComparePercent(float remoteComparePercent)
    {
        this.remoteComparePercent = remoteComparePercent;
    }

    public float getCompareAddEnd()
    {
        return compareAddEnd;
    }

    public void setCompareAddEnd(float compareAddEnd)
    {
        this.compareAddEnd = compareAddEnd;
    }

    public float getLocalContactAddEnd()
    {
        return localContactAddEnd;
    }

    public void setLocalContactAddEnd(float localContactAddEnd)
    {
        this.localContactAddEnd = localContactAddEnd;
    }

    public float getInsertDbEnd()
    {
        return insertDbEnd;
    }

    public void setInsertDbEnd(float insertDbEnd)
    {
        this.insertDbEnd = insertDbEnd;
    }

    public float getReadVersionEnd()
    {
        return readVersionEnd;
    }

    public void setReadVersionEnd(float readVersionEnd)
    {
        this.readVersionEnd = readVersionEnd;
    }

    public float getSyncContactEnd()
    {
        return syncContactEnd;
    }

    public void setSyncContactEnd(float syncContactEnd)
    {
        this.syncContactEnd = syncContactEnd;
    }

    public SyncProgress()
    {
        super();
    }

    public float getCompareTotalPercent()
    {
        return compareTotalPercent;
    }

    public void setCompareTotalPercent(float compareTotalPercent)
    {
        this.compareTotalPercent = compareTotalPercent;
    }

    public float getInsertDbBegin()
    {
        return insertDbBegin;
    }

    public void setInsertDbBegin(float insertDbBegin)
    {
        this.insertDbBegin = insertDbBegin;
    }
}

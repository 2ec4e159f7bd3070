/*
 * Holds traffic totals for CDN, PDN and upload as three mutable Traffic objects, plus an
 * aggregation duration. clone() produces a snapshot whose fresh Traffic objects are filled from
 * this one, so later changes to either side do not reach the other. The setters replace whole
 * Traffic objects and accept any value, including null, which toString and clone then dereference.
 */
package com.dorsaren.sdk.model;

import com.dorsaren.sdk.model.stat.Traffic;
import com.dorsaren.sdk.utils.CalculateUtils;

public class Stats implements Cloneable {
    private Traffic cdn;
    private Traffic pdn;
    private Traffic upload;
    private long duration = 0;

    public Stats() {
        // Starts from three separate zeroed Traffic objects, so the default totals do not share
        // one instance.
        this(new Traffic(0, 0, 0L, 0.0F), new Traffic(0, 0, 0L, 0.0F), new Traffic(0, 0, 0L, 0.0F));
    }

    public Stats(Traffic cdn, Traffic pdn, Traffic upload) {
        this.cdn = cdn;
        this.pdn = pdn;
        this.upload = upload;
    }

    public Traffic getCdn() {
        return cdn;
    }

    public long getDuration() {
        return duration;
    }

    public Traffic getPdn() {
        return pdn;
    }

    public Traffic getUpload() {
        return upload;
    }

    public void setCdn(Traffic cdn) {
        this.cdn = cdn;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPdn(Traffic pdn) {
        this.pdn = pdn;
    }

    public void setUpload(Traffic upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        return "Stats{" +
                "aggregation time: " + duration +
                " cdn=" + cdn.toString() +
                ", pdn=" + pdn.toString() +
                ", upload=" + upload.toString() +
                '}';
    }

    @Override
    public Stats clone() {
        Stats stats;
        try {
            // super.clone copies duration and the three references; the references are replaced
            // right after so the copy does not share Traffic with this object.
            stats = (Stats) super.clone();
            stats.setCdn(new Traffic(0, 0, 0L, 0.0F));
            stats.setPdn(new Traffic(0, 0, 0L, 0.0F));
            stats.setUpload(new Traffic(0, 0, 0L, 0.0F));
        } catch (CloneNotSupportedException e) {
            // In this branch duration is not copied and stays 0.
            stats = new Stats();
        }
        stats.getUpload().setTime(getUpload().getTime());
        stats.getUpload().setSize(getUpload().getSize());
        stats.getUpload().setCount(getUpload().getCount());
        // Speed is recomputed from the copied size and time rather than copied, so the copy's
        // speed matches its size and time even if this object's stored speed was set separately.
        stats.getUpload().setSpeed(CalculateUtils.calculateMbs(stats.getUpload().getSize(), stats.getUpload().getTime()));

        stats.getCdn().setTime(getCdn().getTime());
        stats.getCdn().setSize(getCdn().getSize());
        stats.getCdn().setCount(getCdn().getCount());
        stats.getCdn().setSpeed(CalculateUtils.calculateMbs(stats.getCdn().getSize(), stats.getCdn().getTime()));

        stats.getPdn().setTime(getPdn().getTime());
        stats.getPdn().setSize(getPdn().getSize());
        stats.getPdn().setCount(getPdn().getCount());
        stats.getPdn().setSpeed(CalculateUtils.calculateMbs(stats.getPdn().getSize(), stats.getPdn().getTime()));
        return stats;
    }
}

/*
 * A mutable filter value holds a time-range type (-1 none, 0–5 presets, -2 custom), optional
 * custom start and end dates, and the selected channel codes. It can be reset in place,
 * deep-copied for editing in a popup, and asked whether any filter is active.
 */
package ykf.cc.agent.ui.im.his.filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SessionFilterCriteria implements Cloneable {
    /**
     * -1 means no time filter; reset returns to this value.
     */
    private int sessionTimeType = -1;
    private DateInfo startTime;
    private DateInfo endTime;
    /**
     * Never null: it is created in the constructor, cleared rather than nulled by reset, and
     * replaced with a copy in clone.
     */
    private ArrayList<String> fromClients;

    public SessionFilterCriteria() {
        super();
        fromClients = new ArrayList<>();
    }

    public int getSessionTimeType() {
        return sessionTimeType;
    }

    public void setSessionTimeType(int sessionTimeType) {
        this.sessionTimeType = sessionTimeType;
    }

    public DateInfo getStartTime() {
        return startTime;
    }

    public void setStartTime(DateInfo startTime) {
        this.startTime = startTime;
    }

    public DateInfo getEndTime() {
        return endTime;
    }

    public void setEndTime(DateInfo endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the live list, so a caller's changes alter these criteria.
     */
    public ArrayList<String> getFromClients() {
        return fromClients;
    }

    public void selectFromType(String fromClient) {
        if (!fromClients.contains(fromClient)) {
            fromClients.add(fromClient);
        }
    }

    /**
     * Removes one occurrence; a code that is not present is a no-op.
     */
    public void unSelectFromClient(String fromClient) {
        fromClients.remove(fromClient);
    }

    public void reset() {
        sessionTimeType = -1;
        startTime = null;
        endTime = null;
        fromClients.clear();
    }

    @NonNull
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the dates are replaced with their own clones
        // before the copy is handed out.
        SessionFilterCriteria filterCriteria = (SessionFilterCriteria) super.clone();
        if (this.startTime != null) {
            filterCriteria.startTime = (DateInfo) this.startTime.clone();
        }
        if (this.endTime != null) {
            filterCriteria.endTime = (DateInfo) this.endTime.clone();
        }
        // 复制来源列表，避免与原对象共用
        filterCriteria.fromClients = new ArrayList<>(this.fromClients);
        return filterCriteria;
    }

    public boolean hasFilter() {
        // 通话时间过滤器
        if (this.sessionTimeType >= 0 && this.sessionTimeType < 6) {
            return true;
        }
        if (this.fromClients.size() > 0) {
            return true;
        }
        // A custom range counts only with both ends set, e.g. type -2 with only a start date and
        // no channels gives false.
        return this.sessionTimeType == -2 && this.startTime != null && this.endTime != null;
    }

}

/*
 * A day picked for the filter, kept as both text and a Date; clone copies the Date so the two
 * copies never share a mutable one.
 */
package ykf.cc.agent.ui.im.his.filter;

import androidx.annotation.NonNull;

import java.util.Date;

public class DateInfo implements Cloneable {
    public String sDate;
    public Date dDate;

    @Override
    protected @NonNull Object clone() throws CloneNotSupportedException {
        DateInfo dateInfo = (DateInfo) super.clone();
        if (this.dDate != null) {
            dateInfo.dDate = (Date) this.dDate.clone();
        }
        return dateInfo;
    }
}

/*
 * Bottom popup with a calendar for picking one day as either the start or the end of a range. The
 * picked day becomes a DateInfo set to 00:00:00 for a start or 23:59:59 for an end, with the same
 * moment formatted as text. It is handed to the listener when the commit button is pressed. The
 * calendar is limited to the given bounds when they are not null.
 */
package ykf.cc.agent.ui.im.his.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

@SuppressLint("ViewConstructor")
public class DatePickerPop extends BottomPopupView {
    /**
     * Calendar bounds; either may be null, which means no limit on that side.
     */
    private final Date startDate;
    private final Date endDate;
    private final DatePickListener listener;
    /**
     * Chooses start-of-day or end-of-day times for the result.
     */
    private final boolean isStartDate;
    private CalendarView calendarView;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stays null until the user taps a day; commit then falls back to the calendar's current date.
     */
    private DateInfo selectedData;

    public DatePickerPop(@NonNull Context context, boolean isStart, Date startDate, Date endDate, DatePickListener listener) {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
        this.listener = listener;
        this.isStartDate = isStart;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_ol_pop_date_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        Button btnCommit = findViewById(R.id.btn_commit);
        TextView btnReset = findViewById(R.id.btn_reset);

        btnCommit.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null) {
                    if (selectedData != null) {
                        listener.onDatePick(isStartDate, selectedData);
                    } else {
                        // No day was tapped, so the calendar's current date gets the same time
                        // rule as onSelectedDayChange; for an end pick the time becomes 23:59:59.
                        long date = calendarView.getDate();
                        DateInfo dateInfo = new DateInfo();
                        dateInfo.dDate = new Date(date);
                        dateInfo.dDate.setHours(isStartDate ? 0 : 23);
                        dateInfo.dDate.setMinutes(isStartDate ? 0 : 59);
                        dateInfo.dDate.setSeconds(isStartDate ? 0 : 59);
                        dateInfo.sDate = simpleDateFormat.format(dateInfo.dDate);
                        listener.onDatePick(isStartDate, dateInfo);
                    }
                }
                // The popup is dismissed whether or not a listener is set.
                dismiss();
            }
        });

        btnReset.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // Closes without calling the listener.
                dismiss();
            }
        });

        calendarView = findViewById(R.id.calendar_view);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // CalendarView and Calendar both count months from 0, so the month passes through
                // unchanged (March arrives as 2).
                c.set(year, month, dayOfMonth, isStartDate ? 0 : 23, isStartDate ? 0 : 59, isStartDate ? 0 : 59);
                // One DateInfo is reused and overwritten on each tap, so commit always reports the
                // last tapped day.
                if (selectedData == null)
                    selectedData = new DateInfo();
                selectedData.dDate = c.getTime();
                selectedData.sDate = simpleDateFormat.format(c.getTime());
            }
        });

        // A null bound leaves that side of the calendar's range unchanged.
        if (startDate != null)
            calendarView.setMinDate(startDate.getTime());
        if (endDate != null)
            calendarView.setMaxDate(endDate.getTime());
    }

    public interface DatePickListener {
        void onDatePick(boolean isStartDate, DateInfo dateInfo);
    }
}

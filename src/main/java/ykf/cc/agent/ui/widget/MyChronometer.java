package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * 等待计时
 * <p>
 * Counts up from the base set with setBase (an elapsedRealtime value), shown as "mm:ss"
 * ("01:30" for 90 s), and as "hh:mm:ss" once an hour has passed. A base in the future shows
 * "00:00".
 */
public class MyChronometer extends Chronometer {

    public MyChronometer(Context context) {
        this(context, null);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnChronometerTickListener(chronometer -> setText(format(SystemClock.elapsedRealtime() - getBase())));
    }

    @Override
    public void setBase(long base) {
        super.setBase(base);
        // the plain chronometer writes its own format after telling the listener
        setText(format(SystemClock.elapsedRealtime() - base));
    }

    private static String format(long elapsedMillis) {
        long seconds = Math.max(elapsedMillis, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}

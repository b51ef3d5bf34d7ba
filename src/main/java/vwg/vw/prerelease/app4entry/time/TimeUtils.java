/*
 * Static time helpers. They convert "HH:mm:ss" strings between UTC and the device zone, format
 * dates, times and durations, map weekday numbers to string resources, and do integer second and
 * minute arithmetic. The nested TimeOfDay holds a validated hour and minute and converts to and
 * from text.
 */
package vwg.vw.prerelease.app4entry.time;

import de.volkswagen.mapsandmore.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtils {
    /**
     * A single shared instance; each call to dayNameResIdOf() overwrites its time. Its zone is the
     * default zone at class load.
     */
    private static final Calendar CALENDAR = Calendar.getInstance();

    public static TimeZone defaultTimeZone() {
        return Calendar.getInstance().getTimeZone();
    }

    public static TimeZone utcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * Parses the string in UTC on the epoch day, so "01:30:00" gives 5,400,000. If parsing fails,
     * the value stays at the current time.
     */
    private static long parseTime(String timeString) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(utcTimeZone());
        Date date = new Date();
        try {
            date = f.parse(timeString);
        } catch (ParseException e) {
        }
        new StringBuilder("Time in ms: ").append(Long.toString(date.getTime()));
        return date.getTime();
    }

    /**
     * Only the time-of-day fields are printed, so values wrap past midnight: 88,200,000 prints as
     * "00:30:00" and -3,600,000 as "23:00:00".
     */
    private static String formatTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(utcTimeZone());
        Date date = new Date(millis);
        String dateFormat = f.format(date);
        new StringBuilder("Time string format: ").append(dateFormat);
        return dateFormat;
    }

    /**
     * Adds the zone offset as of now, not as of the parsed date. With UTC+2, "22:30:00" becomes
     * 81,000,000 + 7,200,000, which prints as "00:30:00".
     */
    private static long toLocalMillis(long timeMillis) {
        long localMillis = timeMillis + getOffsetMillis(defaultTimeZone());
        new StringBuilder("Converted time (Local): ").append(Long.toString(localMillis));
        return localMillis;
    }

    private static long toUtcMillis(long timeMillis) {
        new StringBuilder("Converted time (UTC): ").append(Long.toString(timeMillis - getOffsetMillis(defaultTimeZone())));
        return timeMillis - getOffsetMillis(defaultTimeZone());
    }

    /**
     * A null or empty input gives "" without parsing.
     */
    public static String toLocalTimeString(String timeString) {
        return (timeString == null || timeString.isEmpty()) ? "" : formatTime(toLocalMillis(parseTime(timeString)));
    }

    public static String toUtcTimeString(String timeString) {
        return (timeString == null || timeString.isEmpty()) ? "" : formatTime(toUtcMillis(parseTime(timeString)));
    }

    private static long getOffsetMillis(TimeZone timeZone) {
        long offset = timeZone.getOffset(System.currentTimeMillis());
        new StringBuilder("Time zone offset: ").append(Long.toString(offset));
        return offset;
    }

    /**
     * Hour 0–23 and minute 0–59, checked only in the constructor. Seconds are not stored.
     */
    public static class TimeOfDay implements Cloneable {
        public final static TimeOfDay ZERO = new TimeOfDay(0, 0);
        private static Pattern TIME_PATTERN = Pattern.compile("(\\d\\d):(\\d\\d):(\\d\\d)");

        public int hour;
        public int minute;

        public TimeOfDay(int hour, int minute) {
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                throw new IllegalArgumentException();
            }
            this.hour = hour;
            this.minute = minute;
        }

        public TimeOfDay copy() throws CloneNotSupportedException {
            return (TimeOfDay) this.clone();
        }

        /**
         * The string must be exactly two digits, colon, two digits, colon, two digits. Seconds are
         * matched but discarded. A value such as "24:00:00" matches the pattern but is then
         * rejected by the constructor.
         */
        public static TimeOfDay parse(String timeString) {
            Matcher m = TIME_PATTERN.matcher(timeString);
            if (m.matches()) {
                int hour = Integer.parseInt(m.group(1));
                int minute = Integer.parseInt(m.group(2));
                return new TimeOfDay(hour, minute);
            }
            throw new IllegalArgumentException(timeString);
        }


        /**
         * Zero-pads both fields and always appends seconds "00", so (7, 5) becomes "07:05:00".
         */
        public String formatWithSeconds() {
            StringBuilder sb = new StringBuilder();
            if (this.hour < 10) {
                sb.append(0);
            }
            sb.append(this.hour);
            sb.append(":");
            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute);
            sb.append(":");
            sb.append("00");
            return sb.toString();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TimeOfDay)) {
                return false;
            } else if (o == this) {
                return true;
            } else {
                TimeOfDay other = (TimeOfDay) o;
                if (this.hour == other.hour && this.minute == other.minute) {
                    return true;
                }
                return false;
            }
        }

        /**
         * Strips the trailing ":00" from formatWithSeconds(), giving "07:05".
         */
        public String formatHourMinute() {
            String withSeconds = formatWithSeconds();
            return withSeconds.substring(0, withSeconds.length() - 3);
        }
    }

    /**
     * Values 0–9 get a leading zero, so 7 becomes "07"; values of 10 and above are returned
     * unchanged.
     */
    public static String padTwoDigits(int value) {
        String number = String.valueOf(value);
        return value >= 10 ? number : "0" + number;
    }

    public static String currentDateString(TimeZone timeZone) {
        // The English locale gives English month abbreviations whatever the device locale.
        DateFormat dateFormat = createDateFormat("dd MMM yyyy");
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date());
    }

    public static String currentTimeString(TimeZone timeZone) {
        DateFormat timeFormat = createDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(timeZone);
        return timeFormat.format(new Date());
    }

    private static DateFormat createDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    /**
     * Takes the Calendar weekday constants, Sunday = 1 to Saturday = 7. Any value not matched,
     * including values outside that range, falls to Saturday.
     */
    public static int dayNameResId(int dayOfWeek) {
        int id;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                id = R.string.CONTEXT_E_TIMER_SETUP_TEXT_SU;
                break;
            case Calendar.MONDAY:
                id = R.string.CONTEXT_E_TIMER_SETUP_TEXT_MO;
                break;
            case Calendar.TUESDAY:
                id = R.string.CONTEXT_E_TIMER_SETUP_TEXT_TU;
                break;
            case Calendar.WEDNESDAY:
                id = R.string.CONTEXT_E_TIMER_SETUP_TEXT_WE;
                break;
            case Calendar.THURSDAY:
                id = R.string.CONTEXT_E_TIMER_SETUP_TEXT_TH;
                break;
            case Calendar.FRIDAY:
                id = R.string.CONTEXT_E_TIMER_SETUP_TEXT_FR;
                break;
            default:
                id = R.string.CONTEXT_E_TIMER_SETUP_TEXT_SA;
                break;
        }
        return id;
    }

    public static int dayNameResIdOf(Date date) {
        Calendar calendar = CALENDAR;
        calendar.setTime(date);
        return dayNameResId(CALENDAR.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Integer division truncates toward zero, so 125 gives 2. toRemainderSeconds(125) gives 5.
     */
    public static int toMinutes(int seconds) {
        return seconds / 60;
    }

    public static int toSeconds(int millis) {
        return millis / 1000;
    }

    public static int toRemainderSeconds(int seconds) {
        return seconds - (toMinutes(seconds) * 60);
    }

    /**
     * Hours appear only when non-zero: 3725 gives "01:02:05" and 125 gives "02:05".
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int remainingSeconds = seconds % 60;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
        }
    }
}

/*
 * Converts between JSON timer objects and ETimer models in both directions. parse fills the model
 * through static parse helpers. toJsonObject writes either only the state or the schedule fields
 * through matching write helpers. Weekdays are stored as Calendar day-of-week numbers, and
 * departure times pass through TimeUtils.toLocalTimeString when read and toUtcTimeString when
 * written.
 */
package vwg.vw.prerelease.app4entry.json;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimer.State;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.time.TimeUtils.TimeOfDay;

public class ETimerParser extends BaseJsonParser<ETimer>
{
    private static final String CLASS_NAME = ETimerParser.class.getSimpleName();

    /**
     * Position plus one equals the Calendar day constant: "sunday" at 0 is Calendar.SUNDAY (1),
     * and "saturday" at 6 is Calendar.SATURDAY (7).
     */
    private static final String[] WEEKDAY_NAMES = { "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    /**
     * Returns null for a missing or empty date. Otherwise it parses English "dd MMM yyyy" text
     * into a Calendar at local midnight of that day, and a ParseException is rethrown as
     * JSONException.
     */
    private static Calendar parseDepartureDate( final JSONObject jsonObject ) throws JSONException
    {
        final String departureDate = jsonObject.optString( "departureDate");
        if ( StringUtils.isEmpty( departureDate ) )
        {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        try
        {
            DateFormat formatter = new SimpleDateFormat( "dd MMM yyyy", Locale.ENGLISH );
            Date date = formatter.parse( departureDate );
            calendar.setTime( date );
        }
        catch ( ParseException e )
        {
            throw new JSONException( e.toString() );
        }

        return calendar;
    }

    /**
     * Stores Calendar day numbers in a set, so repeated names count once. Names must match
     * WEEKDAY_NAMES exactly, and an entry such as "Monday" is skipped silently.
     */
    private static HashSet<Integer> parseWeekdays( final JSONObject jsonObject, final Calendar date ) throws JSONException
    {
        final HashSet<Integer> weekdays = new HashSet<>();
        final JSONArray weekdaysJsonArray = jsonObject.optJSONArray( "weekdays" );
        if ( weekdaysJsonArray != null )
        {
            for ( int i = 0; i < weekdaysJsonArray.length(); i++ )
            {
                final Object weekdayObject = weekdaysJsonArray.get( i );
                final String weekdayName = String.valueOf( weekdayObject );

                for ( int j = 0; j < WEEKDAY_NAMES.length; j++ )
                {
                    if ( WEEKDAY_NAMES[j].equals( weekdayName ) )
                    {
                        // For example, "monday" matches at j = 1 and stores 2, which is
                        // Calendar.MONDAY.
                        weekdays.add( j + 1 );
                        break;
                    }
                }
            }
        }
        else    // use date as fallback
        {
            // When "weekdays" is absent or not an array, the weekday of the departure date is
            // used. If there is no date either, the set stays empty.
            if ( date != null )
            {
                weekdays.add( date.get( Calendar.DAY_OF_WEEK ) );
            }
        }
        return weekdays;
    }

    private static State parseState( final JSONObject jsonObject )
    {
        return State.fromViwiName( jsonObject.optString( "state") );
    }

    /**
     * Returns null for a missing or empty time. Otherwise the local string is parsed as "HH:mm:ss"
     * and the seconds are dropped, so "21:05:40" becomes 21:05.
     */
    private static TimeOfDay parseDepartureTime( final JSONObject jsonObject )
    {
        final String departureTimeUtc = jsonObject.optString( "departureTime");
        if ( StringUtils.isEmpty( departureTimeUtc ) )
        {
            return null;
        }

        TimeOfDay timeOfDay;

        try
        {
            String departureTimeLocal = TimeUtils.toLocalTimeString(departureTimeUtc);
            DateFormat formatter = new SimpleDateFormat( "HH:mm:ss", Locale.ENGLISH );
            Date date = formatter.parse( departureTimeLocal );
            Calendar calendar = Calendar.getInstance();
            calendar.setTime( date );

            timeOfDay = new TimeOfDay( calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE) );

        }
        catch ( ParseException e )
        {
            // An unparseable time becomes 00:00 instead of failing the whole timer.
            timeOfDay = new TimeOfDay( 0, 0 );
        }

        return timeOfDay;
    }

    /**
     * An empty or missing "profile" gives DefaultValues.UNKNOWN_ID. Any other value must be an
     * object, because getJSONObject throws JSONException otherwise.
     */
    private static String parseProfileId( final JSONObject jsonObject ) throws JSONException
    {
        if ( StringUtils.isEmpty( jsonObject.optString( "profile") ) )
        {
            return DefaultValues.UNKNOWN_ID;
        }

        return new ETimerProfileParser().parse(jsonObject.getJSONObject("profile")).id;
    }

    private static void writeRepeat( final ETimer eTimer, final JSONObject jsonObject ) throws JSONException
    {
        jsonObject.put("cyclic", eTimer.isRepeat );
    }

    private static void writeDepartureDate( final ETimer eTimer, final JSONObject jsonObject ) throws JSONException
    {
        SimpleDateFormat formatter = new SimpleDateFormat( "dd MMM yyyy", Locale.ENGLISH );
        // A null planning date leaves "departureDate" out entirely.
        String departureDate = ( eTimer.timerPlanningDate != null ) ? formatter.format( eTimer.timerPlanningDate.getTime() ) : "";
        if ( !departureDate.isEmpty() )
        {
            jsonObject.put("departureDate", departureDate );
        }
    }

    /**
     * Takes today's Calendar with the timer's hour and minute and zero seconds. For example, 7 and
     * 30 format as "07:30:00" before the UTC conversion. timerTime must be non-null.
     */
    private static void writeDepartureTime( final ETimer eTimer, final JSONObject jsonObject ) throws JSONException
    {
        DateFormat formatter = new SimpleDateFormat( "HH:mm:ss", Locale.ENGLISH );
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, eTimer.timerTime.hour );
        calendar.set(Calendar.MINUTE, eTimer.timerTime.minute );
        calendar.set(Calendar.SECOND, 0 );

        String departureTimeUtc = TimeUtils.toUtcTimeString( formatter.format( calendar.getTime() ) );
        jsonObject.put("departureTime", departureTimeUtc );

    }

    /**
     * Writes the id as a plain value, not the nested object that parseProfileId reads.
     */
    private static void writeProfile( final ETimer eTimer, final JSONObject jsonObject ) throws JSONException
    {
            jsonObject.put("profile", eTimer.profileId );
    }

    private static void writeState( final ETimer eTimer, final JSONObject jsonObject ) throws JSONException
    {
        jsonObject.put("state", eTimer.state.getViwiName() );
    }

    /**
     * Turns each day number back into a name through index i - 1, so 7 becomes "saturday". A value
     * outside 1 to 7 throws ArrayIndexOutOfBoundsException.
     */
    private static void writeWeekdays( final ETimer eTimer, final JSONObject jsonObject ) throws JSONException
    {
        final JSONArray weekdays = new JSONArray();
        for (Integer i : eTimer.timerPlanningDay )
        {
            weekdays.put( WEEKDAY_NAMES[i - 1] );
        }

        jsonObject.put("weekdays", weekdays );
    }

    /**
     * id, name and uri are required. The date is parsed before the weekdays because parseWeekdays
     * uses it when "weekdays" is absent.
     */
    @Override
    public ETimer parse( final JSONObject jsonObject ) throws JSONException
    {
        final ETimer eTimer = new ETimer();
        eTimer.id = jsonObject.getString("id");
        eTimer.name = jsonObject.getString("name");
        eTimer.uri = jsonObject.getString("uri");

        // isRepeat
        eTimer.isRepeat = jsonObject.optBoolean("cyclic");

        // Departure date
        eTimer.timerPlanningDate = parseDepartureDate( jsonObject );    // must be processed before parseWeekdays

        // Departure time
        eTimer.timerTime = parseDepartureTime( jsonObject );

        // State
        eTimer.state = parseState( jsonObject );

        // Departure day
        eTimer.timerPlanningDay = parseWeekdays( jsonObject, eTimer.timerPlanningDate );

        // Profile
        eTimer.profileId = parseProfileId( jsonObject );

        return eTimer;
    }

    /**
     * With onlyState the result holds only "state". Otherwise it holds the date, time, profile,
     * cyclic flag and weekdays, without state or identity fields.
     */
    public static JSONObject toJsonObject( final ETimer eTimer, boolean onlyState ) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        if ( onlyState )
        {
            writeState( eTimer, jsonObject );
        }
        else
        {
            writeDepartureDate( eTimer, jsonObject );
            writeDepartureTime( eTimer, jsonObject );
            writeProfile( eTimer, jsonObject );
            writeRepeat( eTimer, jsonObject );
            writeWeekdays( eTimer, jsonObject );
        }

        return jsonObject;
    }
}

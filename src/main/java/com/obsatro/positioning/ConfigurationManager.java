package com.obsatro.positioning;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Used to enable or disable certain functionality of the proxy logger
 */
public class ConfigurationManager
{
    /** The tag is used to identify this class */
    private static final String TAG = "Position::" +
            ConfigurationManager.class.getSimpleName();

    /** static value for XML name */
    private static final String XML = "positioning.xml";

    /** Is an accelerometer present */
    private boolean mAccelerometer;

    /** Is a gyroscope present */
    private boolean mGyroscope;

    /** Is a pps present */
    private boolean mPps;

    /** Is a satellite status present */
    private boolean mSatelliteStatus;

    /** Is a tacho present */
    private boolean mTacho;

    /**
     * Construct the configuration manager.
     * 
     * Read the XML asset file
     * 
     * @param context
     *            used to access the assets
     */
    public ConfigurationManager(final Context context)
    {
        // Every feature is off unless its tag appears in the asset file; if the file is missing or
        // unreadable, all stay off.
        mAccelerometer = false;
        mGyroscope = false;
        mPps = false;
        mSatelliteStatus = false;
        mTacho = false;

        InputStream is = null;

        try
        {
            final XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            final XmlPullParser parser = factory.newPullParser();
            is = context.getApplicationContext().getAssets().open(XML);
            // With namespaces off, getName returns the tag exactly as written, so the name
            // comparisons below see any prefix as part of the name.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            parseXML(parser);
        } catch (final XmlPullParserException e)
        {
        } catch (final IOException e)
        {
        } finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            } catch (final IOException e)
            {
            }
        }
    }

    /**
     * Parse the XML file and set to strings
     * 
     * @param parser
     *            of the configuration file
     */
    private void parseXML(final XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        // Parse the XML file and test against names
        boolean end = false;
        // Only the tag name counts, never attributes or text, so an element such as a Gyroscope
        // tag turns the feature on whatever it contains. Repeated tags have no further effect.
        do
        {
            final int type = parser.next();
            switch (type)
            {
            case XmlPullParser.END_DOCUMENT:
                end = true;
                break;

            case XmlPullParser.START_TAG:
            {
                final String name = parser.getName();
                if (name.equals("Accelerometer"))
                {
                    mAccelerometer = true;
                } else if (name.equals("Gyroscope"))
                {
                    mGyroscope = true;
                } else if (name.equals("Pps"))
                {
                    mPps = true;
                } else if (name.equals("SatelliteStatus"))
                {
                    mSatelliteStatus = true;
                } else if (name.equals("Tacho"))
                {
                    mTacho = true;
                }
                break;
            }
            default:
                break;
            }
        } while (end == false);
    }

    /**
     * Is the accelerometer on
     * 
     * @return true if on
     */
    public boolean hasAccelerometer()
    {
        return mAccelerometer;
    }

    /**
     * Is the gyroscope on
     * 
     * @return true if on
     */
    public boolean hasGyroscope()
    {
        return mGyroscope;
    }

    /**
     * Is the pps on
     * 
     * @return true if on
     */
    public boolean hasPps()
    {
        return mPps;
    }

    /**
     * Are the satellite statuses on
     * 
     * @return true if on
     */
    public boolean hasSatelliteStatus()
    {
        return mSatelliteStatus;
    }

    /**
     * Is the tacho on
     * 
     * @return true if on
     */
    public boolean hasTacho()
    {
        return mTacho;
    }
}

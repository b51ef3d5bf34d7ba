package com.obsatro.positioning;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extract content from the Asset Manager using the java interface as describe in Android as the
 * native call will not be able to access this file.
 */
public class ContentExtractor
{
    /** Name of the directory to place the data into */
    private static final String PATH = "settings";

    /** Name of the file to save */
    private static final String CFG = "positioning.xml";

    /** Debuging tag */
    private static final String TAG = "Position::" + ContentExtractor.class.getSimpleName();

    /** Context to the application */
    private Context mCtxt;

    /** Manager to the Assets */
    private AssetManager mManager;

    /**
     * Constructor
     * 
     * @param base
     *            context
     */
    public ContentExtractor(Context base)
    {
        // If getAssets throws, mManager stays null, and Extract then fails with
        // NullPointerException.
        mCtxt = base;
        try
        {
            mManager = mCtxt.getAssets();
        } catch (Exception e)
        {
        }
    }

    /**
     * Extract this asset to a file using the Java interface
     * 
     * @return the location of this file
     */
    public String Extract() throws IOException
    {
        String path = "";
        InputStream fIn = null;
        OutputStream fOut = null;
        try
        {
            // The file is written to the app-private "settings" directory so native code can read
            // it by path, which it cannot do for an asset.
            File file = new File(mCtxt.getDir(PATH, Context.MODE_PRIVATE), CFG);
            fIn = mManager.open(CFG);
            fOut = new FileOutputStream(file);
            // available() is taken as the whole asset size, and one read call is expected to fill
            // the buffer; a short read would leave the tail of the file as zeros.
            byte[] buffer = new byte[fIn.available()];
            fIn.read(buffer);
            fOut.write(buffer);
            path = file.getAbsolutePath();
        } finally
        {
            // If closing the input throws, the output stream is not closed.
            if (fIn != null)
                fIn.close();
            if (fOut != null)
                fOut.close();
        }
        return path;
    }
}

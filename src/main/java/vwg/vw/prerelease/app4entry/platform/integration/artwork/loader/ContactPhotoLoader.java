/*
 * Decodes contact photos for Picasso on top of AbstractBitmapLoader's cache: buildContactUri
 * appends an id to the contacts lookup URI, and decodeBitmap opens that contact's photo stream and
 * decodes it.
 */
package vwg.vw.prerelease.app4entry.platform.integration.artwork.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;

import com.squareup.picasso.Cache;

import vwg.vw.prerelease.app4entry.BaseApplication;

/**
 * Downloader for Picasso to get contact photo.
 */
public class ContactPhotoLoader extends AbstractBitmapLoader {

    public ContactPhotoLoader(final Cache cache) {
        super(cache);
    }

    public static Uri buildContactUri(final String id) {
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id);
    }

    @Override
    protected Bitmap decodeBitmap(final Uri uri) {
        Bitmap result = null;
        try {
            // Passing false asks for the thumbnail rather than the high-resolution photo; any
            // failure, or a contact without a photo, leaves result null, which the base class
            // turns into a 404 ResponseException.
            InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(BaseApplication.getInstance().getContentResolver(), uri, false);
            result = BitmapFactory.decodeStream(is, null, null);
        } catch (Throwable e) {
            String msg = "Error creating bitmap: " + e;
        }

        return result;
    }

}

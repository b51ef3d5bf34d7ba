/*
 * TokenStore backed by a file named app4entry.tkn in the app's private files directory. exists
 * checks only that the file is present, and read returns its contents through FileTextReader.
 */
package vwg.vw.prerelease.app4entry.precondition;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

import vwg.vw.prerelease.app4entry.time.FileTextReader;

public class FileTokenStore implements TokenStore {
    private final String TAG = TokenStore.class.getSimpleName();
    private final String fileName = "app4entry.tkn";
    private final File file;
    private final FileTextReader reader;

    public FileTokenStore(Context context) {
        file = new File(new ContextWrapper(context).getFilesDir(), fileName);
        reader = new FileTextReader();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public String read() {
        return reader.readFile(file);
    }
}

/*
 * Extracts every entry of a zip into a target directory. The zip is opened through the asset
 * lookup, which falls back to the expansion file. Each entry's path is canonicalized and checked
 * against the target before anything is created, so a name with ".." segments that leads outside
 * the target aborts the extraction. Every failure, including that check, is rethrown as
 * ExtractionException naming the asset and the target.
 */
package vwg.vw.prerelease.app4entry.expansion;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor  {

    public void unzipTo(Context context, String asset, File targetDirectory) throws ExtractionException {
        try (ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(AssetFiles.openAsset(context, asset)))) {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // Directory entries are only created, nothing is written for them
                if (ze.isDirectory()) {
                    File fmd = new File(targetDirectory.getAbsolutePath() + File.separator + filename);
                    requireInside(targetDirectory, fmd, filename);
                    fmd.mkdirs();
                    continue;
                }

                // The parent directory must already exist, for example from an earlier directory
                // entry. Otherwise FileOutputStream fails and the whole extraction aborts.
                // Existing files are overwritten.
                String unzipFilePath = targetDirectory + File.separator + filename;
                requireInside(targetDirectory, new File(unzipFilePath), filename);
                try (FileOutputStream fout = new FileOutputStream(unzipFilePath)) {

                    // ZipInputStream.read returns -1 at the end of the current entry, so only this
                    // entry's bytes are written.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }

                }


                zis.closeEntry();
            }
        } catch (Exception e) {
            // Files written before the failure are left in place.
            throw new ExtractionException(String.format("Cannot unzip file %s to destination %s",
                    asset, targetDirectory.getAbsolutePath()), e);
        }
    }

    private static void requireInside(File targetDirectory, File file, String entryName) throws IOException {
        String basePath = targetDirectory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/out2/x" from passing for the base
        // "/data/out". The equals test lets an entry that resolves to the target itself through.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
    }

}

/*
 * Unpacks the "SceneRenderer.zip" asset into "ttndata/files/SceneRenderer" under the app's files
 * directory and copies "iconassets2.sqlite" into that folder once per asset version. init skips
 * everything when the stored version equals 3021; otherwise it deletes an existing folder,
 * extracts, copies the database and records the version. The version is written last, so a run
 * that throws is repeated on the next init. The class is its own FilenameFilter for isUnpacked.
 */
package vwg.vw.prerelease.app4entry.platformglue.map;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.expansion.AssetFiles;
import vwg.vw.prerelease.app4entry.expansion.ExtractionException;
import vwg.vw.prerelease.app4entry.expansion.ZipExtractor;
import vwg.vw.prerelease.app4entry.scheduler.Initializable;
import app.storage.MapFileUtils;

public class SceneRendererInstaller implements Initializable, FilenameFilter {

    private static final String TAG = SceneRendererInstaller.class.getSimpleName();

    private final Context context;
    private final AppSettings settings;

    public SceneRendererInstaller (Context context) {
        this.context = context;
        settings = ServiceLocator.get(AppSettings.class);
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or less. FileOutputStream does not create
     * parent folders, so the SceneRenderer folder must exist; init calls this after extractAssets.
     * An IOException is rethrown as an AppException with the unzip error code.
     */
    private void copyIconAssets(File targetDir) {
        File iconsDbFile = iconDatabaseFile(targetDir);
        try (InputStream is = AssetFiles.openAsset(context, "iconassets2.sqlite");
             OutputStream output = new FileOutputStream(iconsDbFile)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

        } catch (IOException e) {
            throw new AppException(AppException.ErrorCode.SCENE_RENDERER_UNZIP_ERROR, e);
        }

    }

    private File iconDatabaseFile(File targetDir) {
        return new File(new File(targetDir, "SceneRenderer"), "iconassets2.sqlite");
    }

    @Override
    public boolean accept(File dir, String name) {
        return "SceneRenderer".equals(name);
    }


    /**
     * True only when exactly one entry named SceneRenderer exists. listFiles returns null for a
     * missing directory or an I/O error, which gives false.
     */
    boolean isUnpacked(File targetDir) {
        File[] unpacked = targetDir.listFiles(this);
        return unpacked != null && unpacked.length == 1;
    }

    void extractAssets(File targetDir) {
        File unpackTarget = new File(targetDir, "SceneRenderer");
        try {
            new ZipExtractor().unzipTo(context, "SceneRenderer.zip", unpackTarget);

        } catch (ExtractionException ex) {
            // A partly extracted folder is removed before rethrowing, so isUnpacked on the next
            // run does not find a half-filled folder.
            MapFileUtils.deleteRecursively(unpackTarget);

            throw new AppException(AppException.ErrorCode.SCENE_RENDERER_UNZIP_ERROR, ex);
        }
    }

    @Override
    public void init () {
        // -1 is the value when no version has been stored yet.
        int version = settings.getIntValue("scene_renderer_assets_version_code", -1);
        if (3021 == version)
            return;

        File targetDir = new File(context.getFilesDir(), "ttndata/files");
        // The old folder is deleted first so stale files do not mix with the newly extracted ones.
        if (isUnpacked(targetDir)) {
            MapFileUtils.deleteRecursively(new File(targetDir, "SceneRenderer"));
        }
        extractAssets(targetDir);
        copyIconAssets(targetDir);
        settings.setIntPref("scene_renderer_assets_version_code", 3021);
    }
}

/*
 * Makes sure the scene assets exist in the app's files directory, extracting them from the
 * e-flow-assets.zip archive when init finds them missing. A failed extraction surfaces as an
 * AppException carrying the unzip error code.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;

import app.storage.MapFileUtils;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.scheduler.Initializable;
import vwg.vw.prerelease.app4entry.expansion.ExtractionException;
import vwg.vw.prerelease.app4entry.expansion.ZipExtractor;

public class SceneAssetInstaller implements Initializable {

    private final Context context;

    public SceneAssetInstaller(Context context) {
        this.context = context;
    }

    private boolean hasAssets(File baseDir) {
        File[] files = baseDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return "e-flow-assets".equals(filename);
            }
        });
        // Null from listFiles, returned when the directory cannot be read, counts as missing. Any
        // entry with that name passes, whether file or directory.
        return files != null && files.length == 1;
    }

    private void extractAssets(File baseDir) {
        File assetsDir = new File(baseDir, "e-flow-assets");

        try {
            new ZipExtractor().unzipTo(context, "e-flow-assets.zip", assetsDir);
        } catch (ExtractionException e) {
            // A partial extraction is deleted before the error is thrown, so the next init
            // finds no directory and tries again.
            MapFileUtils.deleteRecursively(assetsDir);
            throw new AppException(AppException.ErrorCode.SCENE_RENDERER_UNZIP_ERROR, e);
        }
    }

    @Override
    public void init() {
        File baseDir = context.getFilesDir();
        // Checking first keeps later inits from unzipping again once the directory exists.
        if (!hasAssets(baseDir)) {
            extractAssets(baseDir);
        }
    }
}

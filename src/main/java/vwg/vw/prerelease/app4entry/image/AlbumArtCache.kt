package vwg.vw.prerelease.app4entry.image

import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import vwg.vw.prerelease.app4entry.BaseApplication
import vwg.vw.prerelease.app4entry.model.media.Track

class AlbumArtCache {
    companion object {
        // Writes the track's embedded picture into the cache dir once and returns its path, or null if there is none
        fun cacheEmbeddedArt(track: Track): String? {
            val mtdr = MediaMetadataRetriever()
            try {
                // A source that cannot be opened is logged and yields null.
                mtdr.setDataSource(track.uri)
            } catch (e: Exception) {
                m.a.a.h("ImagePathProvider").f(e, "track: $track")
                return null
            }

            // Returns null when the file has no embedded picture, without touching the cache dir.
            val data = mtdr.embeddedPicture ?: return null

            try {
                val cacheDir = BaseApplication.getInstance().applicationContext.cacheDir
                // The file is named after the track, with slashes turned into dashes so the name
                // stays in the cache dir, plus a hash of the track's source so same-named tracks get their own file.
                val file = File(cacheDir, "${track.name.replace("/", "-").trim()}-${track.uri.hashCode()}")
                // An existing file is reused as is and never rewritten.
                if (!file.exists()) {
                    m.a.a.h("ImagePathProvider").h("File created: %b", file.createNewFile())
                    FileOutputStream(file).use { fos ->
                        fos.write(data)
                        fos.flush()
                    }
                }
                return Uri.parse(file.path).toString()
            } catch (e: IOException) {
                m.a.a.h("ImagePathProvider").f(e, "track: $track")
            }

            return null
        }
    }
}

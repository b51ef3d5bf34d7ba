/*
 * Searches each open zip, patch first; the library instead looks entries up in one merged table.
 */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the Play APK expansion zip library's reader (see APKExpansionSupport): reads
 * entries of the expansion zips with java.util.zip; a later file (the patch) overrides an earlier
 * one. Only the member the project calls.
 */
public class ZipResourceFile {

    private final List<ZipFile> zips = new ArrayList<>();

    ZipResourceFile(List<File> files) throws IOException {
        for (File file : files) {
            zips.add(0, new ZipFile(file));
        }
    }

    /**
     * The entry at the given path, or null when no expansion file holds it.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (ZipFile zip : zips) {
            ZipEntry entry = zip.getEntry(assetPath);
            if (entry != null) {
                return zip.getInputStream(entry);
            }
        }
        return null;
    }
}

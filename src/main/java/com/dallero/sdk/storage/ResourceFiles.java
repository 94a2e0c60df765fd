/*
 * Manages downloaded UI resources in a private app directory. saveResourceZip copies a stream into
 * Resources.zip there and then extracts it, and getFile resolves a single extracted file by name.
 * hasResources only checks that the zip exists, not that extraction succeeded. Failures are
 * printed and swallowed, so callers get no error from any method.
 */
package com.dallero.sdk.storage;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceFiles {
    private static String dirName = "AWDATCH";
    private static String zipName = "Resources.zip";

    /**
     * Names of files inside the resource directory; getFile turns such a name into a File there.
     */
    public static String iconBookmark = "ic_bookmark.png";
    public static String iconBookmarked = "ic_bookmarked.png";
    public static String iconClear = "ic_clear.png";
    public static String iconHome = "ic_home.png";
    public static String iconShare = "ic_share.png";
    public static String iconVolumeEnable = "ic_volum_enable.png";
    public static String iconVolumeDisable = "ic_volumn_disable.png";

    public static String fontFile = "IRANSans.ttf";

    public static File getFile(Context context, String name) {
        File dir = getResourceDir(context);
        return new File(dir, name);
    }



    /**
     * unzip resource file
     *
     * @param context application context
     */
    public static void unzipResources(Context context) {

        ZipInputStream zipStream = null;
        try {

            File dir = getResourceDir(context);
            File f = new File(dir, ResourceFiles.zipName);
            FileInputStream fis = new FileInputStream(f);
            zipStream = new ZipInputStream(new BufferedInputStream(fis));
            byte[] buffer = new byte[1024];

            //get the zipped file list entry
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                String name = entry.getName();
                // Each entry is written flat into the resource directory under its own name,
                // truncating any existing file of that name.
                File outFile = new File(dir, name);
                // skip entries that would be written outside the resource directory
                if (!outFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    // Closing the entry moves the stream past its data without writing anything.
                    zipStream.closeEntry();
                    continue;
                }
                if (!outFile.exists())
                    outFile.createNewFile();

                FileOutputStream fout = new FileOutputStream(outFile);
                try {
                    int len;
                    while ((len = zipStream.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                    }
                } finally {
                    fout.close();
                }
                zipStream.closeEntry();
            }
        } catch (IOException e) {
            // A missing zip or any read or write error ends extraction here; entries already
            // written stay on disk.
            e.printStackTrace();
        } finally {
            try {
                if (zipStream != null)
                    zipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveResourceZip(Context context, InputStream inputStream) {

        File dir = getResourceDir(context);
        File file = new File(dir, zipName);

        try {
            // If the file cannot be opened, the copy is skipped but extraction below still runs.
            OutputStream out = new FileOutputStream(file);
            try {
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partial copy is removed so hasResources does not report a broken zip as
                // present.
                file.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here in every case, so callers must not reuse it.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A copy that failed leaves no zip, so nothing is extracted and the next download
        // tries again.
        unzipResources(context);
    }

    public static boolean hasResources(Context context) {
        File dir = getResourceDir(context);
        File zip = new File(dir, zipName);
        return zip.exists();
    }

    private static File getResourceDir(Context context) {
        // Context.getDir creates the directory when it is missing, so the mkdir call is a second
        // guard.
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

}

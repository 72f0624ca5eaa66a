/*
 * Helpers for parsing an ad list with Gson and for unpacking zip archives into the Minecraft
 * worlds folder on external storage. DownloadFileTask calls unzipFile after its download.
 * unzipFile reports progress to that task's listener and deletes the archive in its finally block.
 * Both unzip methods pass every entry name through entryTarget, which refuses names that resolve
 * outside the target folder.
 */
package minecraft.helloneighbor.map.niki.utils;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import minecraft.helloneighbor.map.niki.model.CustomAd;
import minecraft.helloneighbor.map.niki.network.DownloadFileTask;

public class Utils {

    public static CustomAd jsonAd(Reader json) {
        try {
            // Any parse failure, such as malformed JSON or a read error, is caught and turned into
            // a null result.
            return new Gson().fromJson(json, CustomAd.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Extracts a zip stream into the fixed minecraftWorlds folder, whatever the caller passes.
     * Returns true after the last entry, and false if anything thrown inside the loop is caught.
     * Only an IOException from closing the stream escapes.
     */
    public static boolean unzip(InputStream inputStream, long length) throws IOException {
        ZipInputStream inputZip = null;
        try {
            inputZip = new ZipInputStream(new BufferedInputStream(inputStream)); //创建解压缩的输入流

            byte[] buffer = new byte[8192];              //定义缓冲区
            long totalCompressedSize = 0;
            long totalCrc = 0;
            long totalSize = 0;
            long totalByteLength = 0;

            while (true) {
                ZipEntry zipEntry = inputZip.getNextEntry(); //通过循环，依次获得每个被解压的zip文件
                if (zipEntry == null) break;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/");
                File dir = entryTarget(file, zipEntry.getName());                   //创建文件或者文件夹
                totalCompressedSize += zipEntry.getCompressedSize();
                totalCrc += zipEntry.getCrc();
                totalSize += zipEntry.getSize();
                File dest;
                // A directory entry needs its own path created, a file entry only its parent. This
                // way a file nested in folders the archive never lists still gets those folders.
                if (zipEntry.isDirectory()) {
                    dest = dir;
                } else {
                    dest = dir.getParentFile();
                }
                if (!dest.isDirectory() && !dest.mkdirs()) {
                    throw new FileNotFoundException("Can not find file " + dest.getAbsolutePath());
                }

                if (!zipEntry.isDirectory()) {
                    FileOutputStream fos = new FileOutputStream(dir); //创建文件输出流
                    int read = 0;
                    try {
                        while ((read = inputZip.read(buffer)) != -1) {        // 如果在文件中有内容就输出
                            fos.write(buffer, 0, read);
                            Log.e("progress", "fileLength " + length + " totalComp =" + totalCompressedSize + " totalCrc =" + totalCrc + " totalByteLength =" + totalByteLength + " totalSize =" + totalSize);
                        }
                    } finally {
                        fos.close();                                    //关闭文件输出流
                    }
                }
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputZip != null) {
                inputZip.close();  //关闭输入流
            }
        }
        return false;
    }

    public static boolean unzipFile(File file, File whereZipToExtract, DownloadFileTask.ProgressListener progressListener) throws IOException {
        // The channel shares its position with fis, so it counts the archive bytes pulled in so
        // far; that count drives the progress figure below.
        FileInputStream fis = new FileInputStream(file.getCanonicalFile());
        FileChannel inChannel = fis.getChannel();
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
        try {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                // An escaping entry name throws IOException here, which aborts the whole
                // extraction but still reaches the finally block that deletes the archive.
                File zif = entryTarget(whereZipToExtract, ze.getName());
                if (ze.isDirectory()) {
                    zif.mkdirs();
                } else {
                    zif.getParentFile().mkdirs();
                    OutputStream fos = new BufferedOutputStream(new FileOutputStream(zif));
                    try {
                        byte[] buf = new byte[1024];
                        long total = 0;

                        long fileLength = file.length();

                        int bytesRead;

                        while (-1 != (bytesRead = zis.read(buf))) {
                            fos.write(buf, 0, bytesRead);
                            total += bytesRead;
                        }
                        // progress is measured by how far the zip file itself has been read
                        if (progressListener != null) {
                            // Sent once per extracted file. With a 10,000-byte archive and a
                            // channel position of 4,000 it reports 40.
                            int progress = (int) ((inChannel.position() * 100) / fileLength);
                            progressListener.updateUnZipProgress(progress);
                        }
                    } finally {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            // A file that failed to close may be incomplete, so it is removed and
                            // extraction stops with false. Returning from finally also discards
                            // any exception thrown while copying.
                            zif.delete();
                            return false;
                        }
                    }
                }
            }
            return true;
        } finally {
            zis.close();
            file.delete();
        }
    }

    /**
     * Resolves an entry name against base with both paths made canonical, so ".." and symbolic
     * links are followed before the check. With base /sdcard/games/com.mojang/minecraftWorlds,
     * "w/level.dat" passes, while "../x" resolves to /sdcard/games/com.mojang/x and throws.
     */
    private static File entryTarget(File base, String name) throws IOException {
        File baseDir = base.getCanonicalFile();
        File target = new File(baseDir, name).getCanonicalFile();
        String basePath = baseDir.getPath();
        // Comparing against base plus a separator rejects a sibling such as minecraftWorlds2/a,
        // which would otherwise match the bare base path as a prefix.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The base folder itself, reached through a name like ".", is allowed.
        if (!target.equals(baseDir) && !target.getPath().startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return target;
    }
}

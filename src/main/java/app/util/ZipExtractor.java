package app.util;

import android.os.Environment;

import com.valnelor.tool.others.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

    static {
        // This path is held in a local variable that is never kept, so only the call runs.
        String targetDir = Environment.getExternalStorageDirectory().getPath() + "/AppFiles/";
    }

    /**
     * 把inputstream的内容copy到outputstream中
     *
     * @param _is 输入流
     * @param _os 输出流
     * @return 成功于否
     */
    public static boolean copyStream(InputStream _is, FileOutputStream _os) {
        // Both streams are closed only on success; on an IOException they stay open and the method
        // returns false.
        byte[] buffer = new byte[10240];
        int length;
        try {
            while ((length = _is.read(buffer)) != -1) {
                _os.write(buffer, 0, length);
            }
            _is.close();
            _os.flush();
            _os.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 判段解压路径是否存在被攻击的风险
    public static boolean isPathSafe(File file, String destDir) {
        if (file == null) {
            return false;
        }

        boolean result = true;
        try {
            // Canonical paths resolve "..", "." and symlinks, so an entry like "../x" is judged by
            // where it really lands.
            String canonicalPath = file.getCanonicalPath();
            String canonicalDir = new File(destDir).getCanonicalPath();
            // The separator is appended so that a sibling such as "/data/appX" does not match
            // "/data/app" as a prefix.
            String dirPrefix = canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator;
            // The destination directory itself counts as inside.
            if (!canonicalPath.equals(canonicalDir) && !canonicalPath.startsWith(dirPrefix)) {
                result = false;
                Log.e("Zip something wrong", String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
                Log.e("Zip something wrong", String.format("Found Zip Path Vulnerability:%s", destDir));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the paths cannot be resolved, the entry is treated as unsafe.
            result = false;
        }
        return result;
    }

    /**
     * Entries that resolve outside dir are skipped silently. The ZipFile is closed when done, and
     * streams stay open if a write fails.
     */
    public static void unzip(File file, File dir) throws IOException {
        if (file == null) {
            return;
        }

        byte[] buf = new byte[8192];
        ZipFile zf = new ZipFile(file);
        try {
        Enumeration<? extends ZipEntry> zipEntries = zf.entries();
        if (zipEntries != null) {
            while (zipEntries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) zipEntries.nextElement();
                File destFile = new File(dir.getAbsolutePath() + File.separator
                        + ze.getName());
                if (!isPathSafe(destFile, dir.getAbsolutePath())) {
                    continue;
                }
                if (ze.isDirectory()) {
                    destFile.mkdirs();
                } else {
                    if (!destFile.getParentFile().exists()) {
                        destFile.getParentFile().mkdirs();
                    }
                    OutputStream fileOutputStream = new FileOutputStream(destFile);
                    InputStream inputStream = zf.getInputStream(ze);
                    int bytesRead = 0;
                    // Stops on a read of 0 as well as -1.
                    while ((bytesRead = inputStream.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, bytesRead);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                }
            }
        }
        } finally {
            zf.close();
        }
    }
}

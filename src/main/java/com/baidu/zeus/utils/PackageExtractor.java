package com.baidu.zeus.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip package. Files still to be checked (toTmp) go to the ".tmp" folder;
 * packages of a type go to its folder: 1 dependencies "dep", 2 signatures "sig", 3 "uni".
 */
public class PackageExtractor {
    public static List<File> extract(Context context, File zip, boolean toTmp, int type) throws IOException {
        String[] dirs = { "", "dep", "sig", "uni" };
        File dir = new File(CommonConst.getBaseFilePath(context), toTmp ? ".tmp" : dirs[type]);
        dir.mkdirs();
        List<File> files = new ArrayList<File>();
        ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("invalid entry: " + entry.getName());
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                } finally {
                    os.close();
                }
                files.add(out);
            }
        } finally {
            in.close();
        }
        if (files.isEmpty()) {
            throw new IOException("empty package: " + zip.getName());
        }
        return files;
    }
}

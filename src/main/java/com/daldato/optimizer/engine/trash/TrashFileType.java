package com.daldato.optimizer.engine.trash;

/**
 * Kind of a large file, by its extension.
 */
public enum TrashFileType {
    UNKNOWN, MUSIC, VIDEO, IMAGE, APK, ARCHIVE, DOCUMENT;

    public static TrashFileType fromName(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3") || n.endsWith(".wav") || n.endsWith(".aac") || n.endsWith(".flac")) {
            return MUSIC;
        } else if (n.endsWith(".mp4") || n.endsWith(".avi") || n.endsWith(".mkv") || n.endsWith(".3gp")) {
            return VIDEO;
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")) {
            return IMAGE;
        } else if (n.endsWith(".apk")) {
            return APK;
        } else if (n.endsWith(".zip") || n.endsWith(".rar") || n.endsWith(".7z") || n.endsWith(".tar")) {
            return ARCHIVE;
        } else if (n.endsWith(".pdf") || n.endsWith(".doc") || n.endsWith(".txt") || n.endsWith(".xls")) {
            return DOCUMENT;
        }
        return UNKNOWN;
    }
}

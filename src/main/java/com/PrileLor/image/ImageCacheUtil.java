/*
 * Keeps a static record of cache image paths grouped by an activity class name, and deletes files
 * from disk in three ways: every file registered under one name, a single path, or every file
 * directly inside Constants.IMG_CACHE. Every deletion first passes isDeletable, which limits
 * removal of existing files to paths under IMG_CACHE other than IMG_CACHE_RESEIZE. The backing
 * HashMap has no synchronization.
 */
package com.PrileLor.image;

import com.PrileLor.base.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ImageCacheUtil {
    private static Map<String, TreeSet<String>> pathMap = new HashMap<>();

    /**
     * 将路径注册到缓存名单中
     *
     * @param activityClassName
     * @param path
     */
    public static void registNewImageFile(String activityClassName, String path) {
        TreeSet<String> paths = pathMap.get(activityClassName);
        if (paths == null) {
            // A TreeSet keeps the paths sorted and drops duplicates, so registering the same path
            // twice still leads to one delete.
            paths = new TreeSet<>();
            pathMap.put(activityClassName, paths);
        }
        paths.add(path);
    }

    /**
     * 清除某个Activity关联的缓存
     *
     * @param activityClassName
     */
    public static void removeCache(String activityClassName) {
        TreeSet<String> paths = pathMap.get(activityClassName);
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            File f = new File(path);
            if (isDeletable(f)) {
                f.delete();
            }
        }
        // The entry is dropped even when some deletes failed, so those files are not tried again
        // by a later call for the same name.
        pathMap.remove(activityClassName);
    }
    public static void removeCacheImage(String path){
        if (path == null) {
            return;
        }else {
            File f = new File(path);
            if (f.exists()){
                if(isDeletable(f)) {
                    f.delete();
                }
            }
        }

    }
    /**
     * 清除缓存文件夹
     */
    public static void clearAll() {
        File cacheFolder = new File(Constants.IMG_CACHE);
        File[] allCacheFiles = cacheFolder.listFiles();
        // listFiles returns null when the folder does not exist or is not a directory.
        if (allCacheFiles == null || allCacheFiles.length <= 0) {
            return;
        }
        for (int i = allCacheFiles.length - 1; i >= 0; i--) {
            File f = allCacheFiles[i];
            // Only direct children are visited, and File.delete fails on a non-empty subdirectory,
            // so nested contents stay.
            if (isDeletable(f) && f.exists()) {
                f.delete();
            }
        }
    }

    private static boolean isDeletable(File f) {
        // A null or missing file also returns true, which is why clearAll and removeCacheImage
        // check exists() separately. For an existing file, a path equal to IMG_CACHE_RESEIZE gives
        // false, and any other path starting with the IMG_CACHE string gives true. The check is a
        // plain string prefix match.
        return f == null || !f.exists() || (!f.getPath().equals(Constants.IMG_CACHE_RESEIZE) && f.getPath().startsWith(Constants.IMG_CACHE));
    }
}

// Stand-in for the game framework's FileManager: paths under the app's files dir.
package com.alritra.framework.util;

import com.alritra.libs.sdk.GlobalProperty;

import java.io.File;

public class FileManager {
    private static final FileManager instance = new FileManager();

    public static FileManager getInstance() { return instance; }

    public String getWritablePath(boolean unused) {
        return GlobalProperty.gApplication.getFilesDir().getAbsolutePath() + "/";
    }

    public boolean isFileExist(String path) { return new File(path).exists(); }

    public void createDir(String path) { new File(path).mkdirs(); }
}

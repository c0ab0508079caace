package com.alritra.libs.tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties, read from build.prop when the instance is made.
 */
public class BuildProperties {

    // Package-private so a test can point it at another file.
    static String path = "/system/build.prop";

    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(final String key, final String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}

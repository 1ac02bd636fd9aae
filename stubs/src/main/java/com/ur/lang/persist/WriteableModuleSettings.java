package com.ur.lang.persist;

import com.ur.disk.Directories;
import com.ur.util.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Plain stand-in for PolyScope's WriteableModuleSettings: a properties file in the home directory.
 */
public class WriteableModuleSettings {

    private final String fileName;

    public WriteableModuleSettings(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the settings as the file holds them now; with no file, every default
     */
    public SettingsProperties properties() {
        SettingsProperties properties = new SettingsProperties();
        File file = new File(Directories.home(), fileName);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                Log.error("Could not read " + file, e);
            }
        }
        return properties;
    }

    public static final class SettingsProperties extends Properties {

        public boolean getBoolean(String key, boolean defaultValue) {
            String value = getProperty(key);
            return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
        }

        public int getInteger(String key, int defaultValue) {
            String value = getProperty(key);
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        }
    }
}

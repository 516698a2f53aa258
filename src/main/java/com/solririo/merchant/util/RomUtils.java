/*
 * Detects device ROM traits. hasSmartBar uses reflection to check whether Build declares a public
 * hasSmartBar method. isMiui checks whether the system build.prop file defines any of three
 * ROM-specific properties. Failing to find the method or to read the file counts as false.
 */
package com.solririo.merchant.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {
    /**
     * 是否有smart bar
     */
    public static boolean hasSmartBar() {
        try {
            // getMethod throws NoSuchMethodException instead of returning null, so reaching this
            // return means the method exists. It is never invoked.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }

    }

    private static boolean hasAnyBuildProperty(String... names) {
        if (names == null || names.length == 0)
            return false;
        try {
            // The file is read again on each call. The constructor loads it and closes the stream
            // even if loading fails.
            final BuildPropReader prop = BuildPropReader.open();
            for (String name : names) {
                // Only presence matters, so a property with an empty value still counts.
                if (prop.getProperty(name) != null)
                    return true;
            }
        } catch (final IOException e) {
            return false;
        }
        return false;
    }

    public static boolean isMiui() {
        return hasAnyBuildProperty("ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage");
    }

    private static final class BuildPropReader {

        private final Properties properties;

        private BuildPropReader() throws IOException {
            properties = new Properties();
            // Environment.getRootDirectory is the system partition, so the file read is
            // /system/build.prop.
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }

        public static BuildPropReader open() throws IOException {
            return new BuildPropReader();
        }

        public String getProperty(String name) {
            return properties.getProperty(name);
        }

    }
}

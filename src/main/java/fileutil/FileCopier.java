/*
 * Copies one file's bytes into another; the destination is created or overwritten.
 */
package fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopier {
    public static void copyFile(File source, File destination) throws IOException {
        StreamCopier.copyStream(new FileInputStream(source), new FileOutputStream(destination));
    }
}

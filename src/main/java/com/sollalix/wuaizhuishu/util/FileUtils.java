/*
 * Helps with files and file names: size constants in powers of 1024, extension parsing, MIME
 * lookup, random names, recursive deletion and directory creation. The extension helpers all rest
 * on indexOfExtension. Deletion is mutually recursive: forceDelete empties a directory that is not
 * a symlink through deleteContents, which calls deleteFileOrDirectory on each entry, and that
 * calls forceDelete again for subdirectories.
 */
package com.sollalix.wuaizhuishu.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;

public class FileUtils {
  /**
   * Each constant is 1024 times the one before; BigInteger is needed because ZETTABYTE (1024 to
   * the seventh) and YOTTABYTE exceed the range of long. The inline ZETTABYTE gives the same value
   * as KILOBYTE times EXABYTE.
   */
  public static final BigInteger KILOBYTE = BigInteger.valueOf(1024);
  public static final BigInteger MEGABYTE = KILOBYTE.multiply(KILOBYTE);
  public static final BigInteger GIGABYTE = KILOBYTE.multiply(MEGABYTE);
  public static final BigInteger TERABYTE = KILOBYTE.multiply(GIGABYTE);
  public static final BigInteger PETABYTE = KILOBYTE.multiply(TERABYTE);
  public static final BigInteger EXABYTE = KILOBYTE.multiply(PETABYTE);
  public static final BigInteger ZETTABYTE = BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1024)))))));
  public static final BigInteger YOTTABYTE = KILOBYTE.multiply(ZETTABYTE);
  public static final String EXTENSION_SEPARATOR = Character.toString('.');

    public static String randomFileName(String extension) {
        StringBuilder b = new StringBuilder();
        // The name is eight characters from RandomUtils, with a dot and the extension added only
        // when the extension is non-empty.
        b.append(RandomUtils.randomString(8));

        if (!TextUtils.isEmpty(extension))
            b.append('.').append(extension);

        return b.toString();
    }

    public static String resolveMimeType(String extension, String defaultMimeType) {
        String mimeType = defaultMimeType;
        if (!TextUtils.isEmpty(extension)) {
        	String ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // When the platform map has no entry, only "webp" is mapped by hand; any other unknown
            // extension, and a null or empty one, yields defaultMimeType.
            if (ext == null) {
                switch (extension) {
                    case "webp":
                        ext = "image/webp";
                        break;
                }
            }
            mimeType = ext != null ? ext : defaultMimeType;
        }

        return mimeType;
    }

    public static void forceDelete(File file) throws IOException {
        // A missing file is ignored. For a symlink, the target's contents are not touched and only
        // the link itself is deleted. A regular file that is not a symlink reaches deleteContents,
        // which throws IllegalArgumentException, so callers pass directories.
        if (file.exists()) {
            if (!isSymlink(file)) {
                deleteContents(file);
            }

            if (!file.delete()) {
                String message = "Unable to delete directory " + file + ".";
                throw new IOException(message);
            }
        }
    }

    /**
     * Returns -1 when '.' is absent, and also when the last '/' comes after the last '.'.
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        } else {
            int extensionPos = filename.lastIndexOf('.');
            int lastSeparator = filename.lastIndexOf('/');
            // Only '/' counts as a separator. For "a.b/c" the slash at index 3 follows the dot at
            // 1, giving -1; for "dir/x.tar.gz" the last dot at 9 wins, so only "gz" is the
            // extension.
            return lastSeparator > extensionPos ? -1 : extensionPos;
        }
    }

    public static String replaceExtension(String filename, String newExtension) {
        if (filename == null) {
            return null;
        } else {
            // Always inserts a dot: "photo" or "photo.png" with "jpg" both become "photo.jpg".
            return removeExtension(filename) + "." + newExtension;
        }
    }

    public static void deleteContents(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        } else if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        } else {
            File[] files = directory.listFiles();
            // listFiles returns null on an I/O error, and that is reported as IOException.
            if (files == null) {
                throw new IOException("Failed to list contents of " + directory);
            } else {
                IOException exception = null;
                File[] entries = files;
                int count = files.length;

                // Every entry is tried even after a failure; once the loop ends, only the last
                // IOException caught is rethrown.
                for(int i = 0; i < count; ++i) {
                    File file = entries[i];

                    try {
                        deleteFileOrDirectory(file);
                    } catch (IOException e) {
                        exception = e;
                    }
                }

                if (exception != null) {
                    throw exception;
                }
            }
        }
    }

    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        } else {
            int index = indexOfExtension(filename);
            // A name with no extension gives "" rather than null, and so does a trailing dot, as
            // in "file.".
            return index == -1 ? "" : filename.substring(index + 1);
        }
    }

    public static void deleteFileOrDirectory(File file) throws IOException {
        if (file.isDirectory()) {
            forceDelete(file);
        } else {
            // Existence is recorded before the delete, so a failure can be reported as
            // FileNotFoundException for a missing file or as IOException for one that could not be
            // removed.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }

                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }

    }

    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        } else {
            int index = indexOfExtension(filename);
            // A name with no extension comes back unchanged; "a.b/c" stays whole because its dot
            // is in a directory part.
            return index == -1 ? filename : filename.substring(0, index);
        }
    }

    public static void forceMkdirs(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                String message = "File " + directory + " exists and is not a directory. Unable to create directory.";
                throw new IOException(message);
            }
        } else if (!directory.mkdirs() && !directory.isDirectory()) {
            String message = "Unable to create directory " + directory;
            throw new IOException(message);
        }

    }

    public static boolean isSymlink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        } else {
            // The parent is made canonical first, so links higher up the path are ignored and only
            // the last name component is tested; if that component resolves somewhere other than
            // its absolute path, it is reported as a symlink.
            if (file.getParent() != null) {
                File dir = file.getParentFile().getCanonicalFile();
                file = new File(dir, file.getName());
            }

            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        }
    }
}

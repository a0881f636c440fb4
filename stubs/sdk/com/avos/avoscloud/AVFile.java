// Stand-in for the LeanCloud SDK's AVFile (not served by Maven Central): a file kept on this
// device; its URL points at the local copy.
package com.avos.avoscloud;

import android.net.Uri;

import java.io.File;

public class AVFile {
    private final File file;

    public AVFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return Uri.fromFile(file).toString();
    }
}

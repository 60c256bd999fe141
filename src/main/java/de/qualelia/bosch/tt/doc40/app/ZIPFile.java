/*
 * Extracts every entry of a zip archive into a destination directory, creating folders as needed
 * and carrying over entry modification times. Entries whose canonical path falls outside the
 * destination stop extraction with an IOException.
 */
package de.qualelia.bosch.tt.doc40.app;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIPFile {

    public static void unzip( File zipIn, File destinationDirectory) throws IOException {
        ZipInputStream _zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipIn)));
        try {
            ZipEntry _entry;
            String _name;
            File _targetFile;
            byte[] buffer = new byte[8192];
            int size;
            // Computed once so that each entry's canonical path is compared against the same
            // resolved base.
            final String _destinationPath = destinationDirectory.getCanonicalPath();
            while ((_entry = _zis.getNextEntry()) != null) {
                _name = _entry.getName();
                _targetFile = new File(destinationDirectory, _name);
                // reject entries that would be written outside the destination directory
                final String _targetPath = _targetFile.getCanonicalPath();
                // The appended separator stops a sibling such as out2 from passing for out.
                if (!_targetPath.equals(_destinationPath) && !_targetPath.startsWith(_destinationPath + File.separator))
                    throw new IOException("Entry is outside of the target directory: " + _name);
                // A directory entry needs itself to exist; a file entry needs its parent to exist.
                final File _ensureDirectory = _entry.isDirectory() ? _targetFile : _targetFile.getParentFile();
                if (!_ensureDirectory.isDirectory() && !_ensureDirectory.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + _ensureDirectory.getAbsolutePath());
                if (_entry.isDirectory())
                    continue;
                FileOutputStream _fos = new FileOutputStream(_targetFile);
                try {
                    // A read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((size = _zis.read(buffer)) != -1)
                        _fos.write(buffer, 0, size);
                } finally {
                    _fos.close();
                }
                // A time of -1 means unknown; only positive times are applied.
                long time = _entry.getTime();
                if (time > 0)
                    _targetFile.setLastModified(time);
            }
        } finally {
            _zis.close();
        }
    }

}

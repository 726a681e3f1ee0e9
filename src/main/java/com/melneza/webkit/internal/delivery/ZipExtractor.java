package com.melneza.webkit.internal.delivery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What ResourceInstaller does with an unpacked payload: the zip is verified by ZipVerifier, then
 * its entries are written to a new destination folder, outside the staging folder that is retired.
 */
final class ZipExtractor implements ResourceInstaller.FileExtractor {
    private final File destination;

    ZipExtractor(File destination) {
        this.destination = destination;
    }

    @Override
    public FileIo.DeliveryResult extract(File file) throws IOException {
        ZipVerifier.verifyZip(file);
        Files.createDirectory(destination.toPath());
        try (ZipFile zip = new ZipFile(file)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destination, entry.getName());
                Files.createDirectories(target.getParentFile().toPath());
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, target.toPath());
                }
            }
        }
        return new FileIo.DeliveryResult(destination);
    }
}

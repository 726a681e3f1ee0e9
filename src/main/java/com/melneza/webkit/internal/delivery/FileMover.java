package com.melneza.webkit.internal.delivery;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Retires a folder the delivery no longer needs: it is first renamed into the root's trash, so a
 * crash never leaves it half deleted under its own name, and then deleted.
 */
final class FileMover {
    static final String TRASH = "trash";

    private FileMover() {
    }

    static void move(File root, File folder) throws IOException {
        if (!folder.exists()) {
            return;
        }
        File trash = new File(root, TRASH);
        Files.createDirectories(trash.toPath());
        File retired = new File(trash, UUID.randomUUID().toString());
        Files.move(folder.toPath(), retired.toPath(), StandardCopyOption.ATOMIC_MOVE);
        try (Stream<java.nio.file.Path> paths = Files.walk(retired.toPath())) {
            for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(path);
            }
        }
    }
}

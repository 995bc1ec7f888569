/*
 * Checks PackedResources against the shipped data file, reading both from the resource each time
 * and from the cached buffer. A second test checks that entries still come back whole when the
 * resource stream returns one byte per read. Each test first starts the MIDlet through
 * Started.view(). The chosen source is static state, so it is set back to 1 afterwards.
 */
package com.jalvirel.mad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The entries of the shipped /res/data.res, read from the resource each time (source 1) and from
 * the cached buffer (source 0).
 */
public class PackedResourcesTest {

    @Test
    public void loadsEachEntryFromEitherSourceAndNullPastTheEnd() throws Exception {
        Started.view();
        try {
            // Runs source 1 first and then 0, so the cached buffer is read after the direct path
            // has been tried.
            for (int source = 1; source >= 0; source--) {
                PackedResources.setSource(source);
                Image image = PackedResources.loadImage(0);
                assertEquals(16, image.getWidth());
                assertEquals(16, image.getHeight());
                assertEquals("Mad", PackedResources.loadString(1));
                byte[] png = PackedResources.loadBytes(0);
                // Bytes 1 to 3 of the standard PNG signature spell "PNG". Decoding the bytes again
                // shows that loadBytes returns the full entry.
                assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
                assertEquals(16, Image.createImage(png, 0, png.length).getWidth());
                // An index past the last entry gives null rather than an exception.
                assertNull(PackedResources.loadImage(100));
                assertNull(PackedResources.loadString(100));
                assertNull(PackedResources.loadBytes(100));
            }
        } finally {
            PackedResources.setSource(1);
        }
    }

    /** A resource stream may return fewer bytes than asked for; this one returns one per read. */
    @Test
    public void loadsWholeEntriesFromAResourceStreamThatReadsInParts() throws Exception {
        Started.view();
        final ClassLoader parent = PackedResources.class.getClassLoader();
        // Defines PackedResources itself from the parent's class file, which makes this loader the
        // copy's defining loader, the one Class.getResourceAsStream asks. Every other class is
        // delegated to the parent as usual.
        ClassLoader oneByteReads = new ClassLoader(parent) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(PackedResources.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                try {
                    byte[] code = Files.readAllBytes(
                            Paths.get(parent.getResource(name.replace('.', '/') + ".class").toURI()));
                    return defineClass(name, code, 0, code.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(parent.getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Caps each read at one byte, so code that expects a single read to fill
                        // its buffer would get short entries.
                        return super.read(b, off, Math.min(len, 1));
                    }
                };
            }
        };
        // A separate class with its own static state, reached through reflection because its type
        // differs from this test's PackedResources.
        Class<?> resources = oneByteReads.loadClass(PackedResources.class.getName());
        for (int source = 1; source >= 0; source--) {
            resources.getMethod("setSource", int.class).invoke(null, source);
            Image image = (Image) resources.getMethod("loadImage", int.class).invoke(null, 0);
            assertEquals(16, image.getWidth());
            // The entry read through one-byte reads must equal the one read by the normal class.
            assertArrayEquals(PackedResources.loadBytes(0),
                    (byte[]) resources.getMethod("loadBytes", int.class).invoke(null, 0));
        }
    }
}

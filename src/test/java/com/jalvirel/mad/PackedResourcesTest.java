package com.jalvirel.mad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
            for (int source = 1; source >= 0; source--) {
                PackedResources.setSource(source);
                Image image = PackedResources.loadImage(0);
                assertEquals(16, image.getWidth());
                assertEquals(16, image.getHeight());
                assertEquals("Mad", PackedResources.loadString(1));
                byte[] png = PackedResources.loadBytes(0);
                assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
                assertEquals(16, Image.createImage(png, 0, png.length).getWidth());
                assertNull(PackedResources.loadImage(100));
                assertNull(PackedResources.loadString(100));
                assertNull(PackedResources.loadBytes(100));
            }
        } finally {
            PackedResources.setSource(1);
        }
    }
}

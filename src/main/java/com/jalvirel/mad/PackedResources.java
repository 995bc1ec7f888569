/*
 * Reads entries from the packed resource file, laid out as a leading int, then a table of int
 * offsets, then the entry data. Each load method constructs a PackedResources only to position the
 * shared static stream at the entry, then reads a length-prefixed byte block or a UTF string from
 * it. Source 0 caches the file in memory on first use, and source 1 reopens the resource on every
 * load.
 */
package com.jalvirel.mad;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads entries from the packed /res/data.res resource file.
 */
public class PackedResources {

    private static int source = 1;
    private static DataInputStream stream = null;
    private static byte[] buffer = null;

    PackedResources(int index) {
	try {
		// The leading int gives the number of bytes to cache, and the buffer is kept for every
		// later load from source 0.
		if (source == 0 && buffer == null) {
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/res/data.res"));
			buffer = new byte[dis.readInt()];
			dis.readFully(buffer);
			dis.close();
		}
		if (stream != null) {
			stream.close();
		}
		if (source == 0) {
                	stream = new DataInputStream(new ByteArrayInputStream(buffer));
        	} else if (source == 1) {
                	// Skipping the leading int puts this stream at the offset table, the same
                	// place a stream over the cached buffer starts.
                	stream = new DataInputStream(getClass().getResourceAsStream("/res/data.res"));
			stream.readInt();
                }
                stream.skipBytes(index * 4);
		int offset = stream.readInt();
                // Offsets are counted from the start of the file, leading int included. For index
                // 3 and offset 40: skip 12, read 4, then skip 40 − 20 = 20, which is 36 bytes past
                // the table start, or byte 40 of the file.
                stream.skipBytes(offset - (index + 2) * 4);
        } catch (Exception e) {
		// errors are ignored
	}
    }
    
    public static void setSource(int s) {

        source = s;
        stream = null;

    }

    public static Image loadImage(int index) {

	Image i = null;
	
        try {
            new PackedResources(index);
            // Each image or byte entry starts with an int length, followed by exactly that many
            // bytes.
            byte[] bytes = new byte[stream.readInt()];
            stream.readFully(bytes);
            i = Image.createImage(bytes, 0, bytes.length);
            bytes = null;
        } catch (Exception ex) { }
	
	return i;

    }

    public static String loadString(int index) {
        String s = "";
        try {
            new PackedResources(index);
            // readUTF reads a two-byte length followed by that many bytes of modified UTF-8.
            s = stream.readUTF();
        } catch (Exception ex) {
	    s = null;
        }
	return s;
    }

    public static byte[] loadBytes(int index) {

	byte[] b = null;

        try {
		new PackedResources(index);
		b = new byte[stream.readInt()];
            	stream.readFully(b);
        } catch (Exception ex) {
	    b = null;
        }

	return b;

    }

}

package com.daldato.optimizer.module.space.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class ExifUtilsTest {

    private static void segment(ByteArrayOutputStream out, int marker, byte[] data) {
        out.write(0xFF);
        out.write(marker);
        out.write((data.length + 2) >> 8);
        out.write((data.length + 2) & 0xFF);
        out.write(data, 0, data.length);
    }

    private static File jpeg(File dir, String name, byte[] app1) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF);
        out.write(0xD8);
        segment(out, 0xE0, "JFIF\0".getBytes("US-ASCII"));
        if (app1 != null) {
            segment(out, 0xE1, app1);
        }
        out.write(0xFF);
        out.write(0xDA);
        out.write(new byte[] { 0, 2, 7, 7, (byte) 0xFF, (byte) 0xD9 });
        File f = new File(dir, name);
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(out.toByteArray());
        fos.close();
        return f;
    }

    @Test
    public void exifOfTheOriginalIsCopiedIntoTheCompressedFile() throws Exception {
        File dir = Files.createTempDirectory("exif").toFile();
        byte[] exif = "Exif\0\0ORIENT6".getBytes("US-ASCII");
        File orig = jpeg(dir, "orig.jpg", exif);
        File small = jpeg(dir, "small.jpg", null);
        File out = new File(dir, "out.jpg");

        assertTrue(ExifUtils.rewriteExif(orig.getPath(), small.getPath(), out.getPath()));
        byte[] written = Files.readAllBytes(out.toPath());
        String text = new String(written, "ISO-8859-1");
        assertTrue(text.contains("ORIENT6"));
        assertTrue(text.contains("JFIF"));
        byte[] tail = new byte[] { (byte) 0xFF, (byte) 0xDA, 0, 2, 7, 7, (byte) 0xFF, (byte) 0xD9 };
        byte[] end = new byte[tail.length];
        System.arraycopy(written, written.length - tail.length, end, 0, tail.length);
        assertArrayEquals(tail, end);
    }

    @Test(expected = ExifUtils.ExifException.class)
    public void aFileThatIsNoJpegIsRefused() throws Exception {
        File dir = Files.createTempDirectory("exif").toFile();
        File txt = new File(dir, "a.txt");
        Files.write(txt.toPath(), "hello".getBytes("US-ASCII"));
        ExifUtils.rewriteExif(txt.getPath(), txt.getPath(), new File(dir, "o").getPath());
    }

    @Test
    public void withoutExifNothingIsWritten() throws Exception {
        File dir = Files.createTempDirectory("exif").toFile();
        File orig = jpeg(dir, "orig.jpg", null);
        File out = new File(dir, "out.jpg");
        assertFalse(ExifUtils.rewriteExif(orig.getPath(), orig.getPath(), out.getPath()));
        assertFalse(out.exists());
    }

    @Test(expected = ExifUtils.ExifException.class)
    public void anOutputThatCannotBeWrittenIsReported() throws Exception {
        File dir = Files.createTempDirectory("exif").toFile();
        File orig = jpeg(dir, "orig.jpg", "Exif\0\0ORIENT6".getBytes("US-ASCII"));
        File small = jpeg(dir, "small.jpg", null);
        ExifUtils.rewriteExif(orig.getPath(), small.getPath(), new File(dir, "no/out.jpg").getPath());
    }
}

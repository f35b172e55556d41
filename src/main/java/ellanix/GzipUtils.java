/*
 * Gzip-compresses either an in-memory byte array or a whole file. compress returns the compressed
 * bytes directly and lets IOException escape. gzipFile checks its arguments and prepares the
 * target's parent directory, then hands off to the private compressFile, which streams the source
 * into the target and reports success as a boolean instead of throwing.
 */
package ellanix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	/**
	 * 压缩字节数据
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static byte[] compress(byte[] data) throws IOException {
		GZIPOutputStream gzip = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(baos);
			gzip.write(data);
			gzip.flush();

			// finish() writes the remaining deflated data and the gzip trailer into baos; reading
			// baos before this would give an incomplete gzip stream.
			gzip.finish();
			return baos.toByteArray();
		} finally {
			FileUtils.closeQuietly(gzip);
		}
	}

	/**
	 * 压缩文件
	 * 
	 * @param file
	 * @param target
	 * @return
	 */
	public static boolean gzipFile(File file, File target) {
		if (null == target || null == file) {
			return false;
		}
		// A missing source, or a parent directory that neither exists nor can be created, returns
		// false without touching the target. A target with no parent path, such as a bare file
		// name, is accepted as is.
		if (file.exists()) {
			File targetDir = target.getParentFile();
			boolean targetInvaild = false;
			if (targetDir == null) {
				targetInvaild = true;
			} else if (targetDir.exists()) {
				targetInvaild = true;
			} else if (targetDir.mkdirs()) {
				targetInvaild = true;
			}
			if (targetInvaild)
				return compressFile(file, target);
		}
		return false;
	}

	/**
	 * GZIP文件压缩
	 * 
	 * @param file
	 * @param target
	 * @return
	 */
	private static boolean compressFile(File file, File target) {
		final int BUFFER = 4096;
		GZIPOutputStream gzipOutputStream = null;
		FileInputStream fileInputStream = null;
		boolean result = true;
		try {
			fileInputStream = new FileInputStream(file);
			gzipOutputStream = new GZIPOutputStream(new FileOutputStream(target));
			byte data[] = new byte[BUFFER];
			int count;
			// Copies in chunks of up to 4096 bytes and writes only the count actually read, so a
			// short final read adds no leftover bytes from the buffer.
			while ((count = fileInputStream.read(data)) != -1) {
				gzipOutputStream.write(data, 0, count);
			}
			gzipOutputStream.flush();
			gzipOutputStream.close();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(gzipOutputStream);
			FileUtils.closeQuietly(fileInputStream);
		}
		return result;
	}

}

package ellanix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the device's memory from /proc/meminfo.
 */
public class MemoryInfo {

    /**
     * {available, total} memory in KB. Available is MemAvailable, or free plus buffers and
     * cache on kernels without it. Both are 0 when the file cannot be read.
     */
    public static int[] read() {
        long total = 0;
        long available = -1;
        long free = 0;
        long buffers = 0;
        long cached = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    total = parseKb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = parseKb(line);
                } else if (line.startsWith("MemFree:")) {
                    free = parseKb(line);
                } else if (line.startsWith("Buffers:")) {
                    buffers = parseKb(line);
                } else if (line.startsWith("Cached:")) {
                    cached = parseKb(line);
                }
            }
        } catch (IOException e) {
            return new int[] { 0, 0 };
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        if (available < 0) {
            available = free + buffers + cached;
        }
        return new int[] { (int) available, (int) total };
    }

    public static int[] getUsage() { return read(); }
    public static int[] getMemoryStats() { return read(); }
    public static int[] getMemorySizes() { return read(); }
    public static int[] getMemoryInfo() { return read(); }
    public static int[] getMemInfo() { return read(); }

    private static long parseKb(String line) {
        String[] parts = line.trim().split("\\s+");
        try {
            return parts.length > 1 ? Long.parseLong(parts[1]) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

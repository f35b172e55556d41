package ellanix;

import android.util.SparseIntArray;

import java.io.File;

/**
 * Reads the kernel's oom score of every process that can be read (pid to score).
 */
public class OomScoreUtils {

    public static SparseIntArray getScores() {
        SparseIntArray scores = new SparseIntArray();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return scores;
        }
        for (File dir : dirs) {
            String name = dir.getName();
            if (!name.matches("\\d+")) {
                continue;
            }
            String text = FileUtils.readText(new File(dir, "oom_score_adj").getPath());
            if (text != null && text.trim().matches("-?\\d+")) {
                scores.put(Integer.parseInt(name), Integer.parseInt(text.trim()));
            }
        }
        return scores;
    }
}

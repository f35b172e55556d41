package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.daldato.optimizer.engine.trash.ApkFileItem;
import com.daldato.optimizer.engine.trash.AppTrashItem;
import com.daldato.optimizer.engine.trash.AppTrashItemGroup;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers of the storage-clean screens: sizes and items of the trash scan results (kept by
 * TrashScanManager), the confirm and exit dialogs, and the screens' animations.
 * <p>
 * Sizes come in pairs: index 0 is the size suggested for cleaning (junk that is safe to delete),
 * index 1 the whole size found.
 */
public class ConfirmDialogHelper {
    private static final String IGNORE_RULES_PREFS = "trash_ignore_rules";

    // ---------------- scan results ----------------

    /**
     * Loads the trash manager (and with it the last scan result) at application start.
     */
    public static void init(Context app) {
        TrashScanManager.getInstance(app);
    }

    /**
     * Drops the items that have been cleaned from the kept scan result.
     */
    public static void clear(Context context) {
        TrashScanManager.getInstance(context).removeCleanedItems();
    }

    /**
     * {suggested, whole} size of one item. Media files and large files (the user's own data) are
     * never suggested; APK files only when broken, old, already installed or duplicated; app
     * trash only for the entries its rules mark for cleaning (and outdated files); uninstalled
     * apps' leftovers only for the entries marked for cleaning on uninstall; all other junk
     * (caches, logs, temp files, empty folders, thumbnails) whole.
     */
    public static long[] getItemSizes(TrashItem item) {
        long suggested;
        switch (item.trashType) {
            case MUSIC_FILE:
            case VIDEO_FILE:
            case IMAGE_FILE:
            case LARGE_FILE:
                suggested = 0L;
                break;
            case APK_FILE:
                suggested = isApkSuggested(item) ? item.size : 0L;
                break;
            case UNINSTALLED_APP:
                if (item instanceof AppTrashItemGroup) {
                    suggested = computeGroupSize((AppTrashItemGroup) item, AppTrashItem.CLEAN_SUGGEST_CLEAN);
                } else if (item instanceof AppTrashItem) {
                    suggested = ((AppTrashItem) item).uninstallCleanSuggest == AppTrashItem.CLEAN_SUGGEST_CLEAN
                            ? item.size : 0L;
                } else {
                    suggested = item.size;
                }
                break;
            case APP_TRASH_FILE:
                if (item instanceof AppTrashItemGroup) {
                    suggested = 0L;
                    for (Object entry : ((AppTrashItemGroup) item).getAppTrashItems()) {
                        suggested += getSuggestedAppTrash((AppTrashItem) entry);
                    }
                } else if (item instanceof AppTrashItem) {
                    suggested = getSuggestedAppTrash((AppTrashItem) item);
                } else {
                    suggested = item.size;
                }
                break;
            default:
                suggested = item.size;
                break;
        }
        return new long[] { suggested, item.size };
    }

    private static long getSuggestedAppTrash(AppTrashItem item) {
        if (item.cleanSuggest == AppTrashItem.CLEAN_SUGGEST_CLEAN) {
            return item.size;
        }
        return item.isOutOfDateTrashItem ? item.outOfDateFileSize : 0L;
    }

    private static boolean isApkSuggested(TrashItem item) {
        if (!(item instanceof ApkFileItem)) {
            return true;
        }
        int flags = ApkFileItem.FLAG_BROKEN | ApkFileItem.FLAG_OLD | ApkFileItem.FLAG_INSTALLED
                | ApkFileItem.FLAG_DUPLICATE;
        return (((ApkFileItem) item).flag & flags) != 0;
    }

    /**
     * Size of the group's entries whose uninstall suggestion is the given one (2 = clean).
     */
    public static long computeGroupSize(AppTrashItemGroup group, int uninstallSuggest) {
        long size = 0L;
        for (Object entry : group.getAppTrashItems()) {
            AppTrashItem item = (AppTrashItem) entry;
            if (item.uninstallCleanSuggest == uninstallSuggest) {
                size += item.size;
            }
        }
        return size;
    }

    /**
     * The items of the given types in the last scan result, or null when there is no valid
     * (recent) result.
     */
    public static List getTrashItems(Context context, TrashType... types) {
        TrashScanManager.TrashScanInfoSnapshot snapshot = TrashScanManager.getInstance(context).getSnapshot();
        if (snapshot == null || snapshot.trashMap == null) {
            return null;
        }
        List items = new ArrayList();
        for (TrashType type : types) {
            List list = (List) snapshot.trashMap.get(type);
            if (list != null) {
                items.addAll(list);
            }
        }
        return items;
    }

    /**
     * {suggested, whole} size of the last scan result; with staleAllowed also of an old result,
     * otherwise {0, 0} when there is no recent one.
     */
    public static long[] querySizes(Context context, boolean staleAllowed) {
        long[] sizes = new long[2];
        TrashScanManager.TrashScanInfoSnapshot snapshot =
                TrashScanManager.getInstance(context).getSnapshotIfValid(staleAllowed);
        if (snapshot != null && snapshot.trashMap != null) {
            for (Object list : snapshot.trashMap.values()) {
                addSizes(sizes, (List) list);
            }
        }
        return sizes;
    }

    public static long[] getSizes(Context context) {
        return querySizes(context, true);
    }

    public static long[] getStorageSizes(Context context) {
        return querySizes(context, true);
    }

    /**
     * Suggested size of the last scan result, whether recent or not.
     */
    public static long getTrashSize(Context context) {
        return querySizes(context, true)[0];
    }

    /**
     * Suggested size of a recent scan result, 0 without one.
     */
    public static long getRecommendedSize(Context context) {
        return querySizes(context, false)[0];
    }

    /**
     * {suggested, whole} size of the items of the running scan (of the last one when none runs).
     */
    public static long[] getTotalTrashSizes(Context context) {
        long[] sizes = new long[2];
        Object[] items = TrashScanManager.getInstance(context).getTrashItems().toArray();
        List list = new ArrayList();
        Collections.addAll(list, items);
        addSizes(sizes, list);
        return sizes;
    }

    /**
     * One size of the running scan's items: 1 the suggested size, 2 the whole size.
     */
    public static long getTrashSize(Context context, int which) {
        return getTotalTrashSizes(context)[which == 1 ? 0 : 1];
    }

    private static void addSizes(long[] sizes, List items) {
        if (items == null) {
            return;
        }
        for (Iterator it = items.iterator(); it.hasNext();) {
            Object item = it.next();
            if (item instanceof TrashItem) {
                long[] itemSizes = getItemSizes((TrashItem) item);
                sizes[0] += itemSizes[0];
                sizes[1] += itemSizes[1];
            }
        }
    }

    /**
     * The app-trash paths the user keeps, from the "trash_ignore_rules" preferences: one entry per
     * group id, holding its path patterns (none for a group kept whole).
     */
    public static IgnoreRules loadIgnoreRules(Context context) {
        IgnoreRules rules = new IgnoreRules();
        SharedPreferences prefs = context.getSharedPreferences(IGNORE_RULES_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof Set) || !TextUtils.isDigitsOnly(entry.getKey())) {
                continue;
            }
            List<String> patterns = new ArrayList<String>();
            for (Object pattern : (Set) entry.getValue()) {
                patterns.add(String.valueOf(pattern));
            }
            rules.rulesByGroup.put(Integer.valueOf(entry.getKey()), patterns);
        }
        return rules;
    }

    // ---------------- dialogs ----------------

    /**
     * Shows a confirm dialog; the OK button runs onConfirm, the cancel button only closes it. A
     * null title shows none.
     */
    public static void showConfirmDialog(Activity activity, CharSequence title,
            CharSequence message, int okTextId, int cancelTextId, final Runnable onConfirm) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setPositiveButton(okTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm.run();
            }
        });
        dialog.setNegativeButton(cancelTextId, null);
        dialog.show();
    }

    /**
     * Shows (and returns, to be shown again later) the question whether to leave the storage
     * clean screen while it still scans. Leaving finishes the screen; the other button closes the
     * dialog and the scan goes on.
     */
    public static Dialog createExitDialog(final Activity activity) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(R.string.confirm_dialog_exit_title);
        dialog.setMessage(R.string.confirm_dialog_exit_message);
        dialog.setPositiveButton(R.string.confirm_dialog_exit_leave, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        dialog.setNegativeButton(R.string.confirm_dialog_exit_stay, null);
        dialog.show();
        return dialog;
    }

    // ---------------- animations ----------------

    /**
     * The progress rows of the rocket view rise into place one after another (each from its own
     * height below) while fading in; the listener follows the whole animation.
     */
    public static Animator createIntroAnimator(View rockets, int[] heights, Animator.AnimatorListener listener) {
        List<Animator> parts = new ArrayList<Animator>();
        ViewGroup group = rockets instanceof ViewGroup ? (ViewGroup) rockets : null;
        int count = group != null ? Math.min(group.getChildCount(), heights.length) : 0;
        for (int i = 0; i < count; i++) {
            View row = group.getChildAt(i);
            Animator rise = ObjectAnimator.ofFloat(row, "translationY", heights[i], 0f);
            Animator fade = ObjectAnimator.ofFloat(row, "alpha", 0f, 1f);
            AnimatorSet rowSet = new AnimatorSet();
            rowSet.playTogether(rise, fade);
            rowSet.setStartDelay(150L * i);
            parts.add(rowSet);
        }
        if (parts.isEmpty()) {
            parts.add(ObjectAnimator.ofFloat(rockets, "alpha", 0f, 1f));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(parts);
        set.setDuration(400L);
        set.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }

    /**
     * Slides the header in from above its place while it fades in (show), or out the same way.
     */
    public static Animator createHeaderAnimator(View header, boolean show, Animator.AnimatorListener listener) {
        float offset = -Math.max(header.getHeight(), 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(header, "translationY", show ? offset : 0f, show ? 0f : offset),
                ObjectAnimator.ofFloat(header, "alpha", show ? 0f : 1f, show ? 1f : 0f));
        set.setDuration(300L);
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }

    /**
     * Fades the view in (show) or out over 300 ms.
     */
    public static Animator animateView(View view, boolean show, Animator.AnimatorListener listener) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        animator.setDuration(300L);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * First the result view pops up (grows from half size while fading in; firstListener follows
     * this step), then the anchor view and the optional extra view fade in (secondListener).
     */
    public static Animator createResultAnimator(View resultView, View anchorView, View extraView,
            Animator.AnimatorListener firstListener, Animator.AnimatorListener secondListener) {
        AnimatorSet first = new AnimatorSet();
        first.playTogether(ObjectAnimator.ofFloat(resultView, "scaleX", 0.5f, 1f),
                ObjectAnimator.ofFloat(resultView, "scaleY", 0.5f, 1f),
                ObjectAnimator.ofFloat(resultView, "alpha", 0f, 1f));
        first.setDuration(400L);
        if (firstListener != null) {
            first.addListener(firstListener);
        }
        List<Animator> fades = new ArrayList<Animator>();
        fades.add(ObjectAnimator.ofFloat(anchorView, "alpha", 0f, 1f));
        if (extraView != null) {
            fades.add(ObjectAnimator.ofFloat(extraView, "alpha", 0f, 1f));
        }
        AnimatorSet second = new AnimatorSet();
        second.playTogether(fades);
        second.setDuration(300L);
        if (secondListener != null) {
            second.addListener(secondListener);
        }
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(first, second);
        return set;
    }

    /**
     * Each view slides up a little and fades in, starting after its own delay in ms (the pair's
     * second value).
     */
    public static Animator animateViewsInSequence(Pair<View, Long>[] views) {
        List<Animator> parts = new ArrayList<Animator>();
        for (Pair<View, Long> pair : views) {
            View view = pair.first;
            AnimatorSet viewSet = new AnimatorSet();
            viewSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", view.getHeight() / 2f, 0f),
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
            viewSet.setDuration(300L);
            viewSet.setStartDelay(pair.second != null ? pair.second.longValue() : 0L);
            parts.add(viewSet);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(parts);
        return set;
    }

    /**
     * A timer that runs the task on every frame while a scan loads (see LoadingTimer).
     */
    public static LoadingTimer createLoadingTimer(Runnable task) {
        return new LoadingTimer(task);
    }
}

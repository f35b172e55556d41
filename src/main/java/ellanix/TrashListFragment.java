package ellanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.adapter.TrashScanManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The junk page of the file category screen (selected_fragment_type 0): one row a junk type of the
 * last scan with its size; or its music page (type 1): one row a song. The ticked rows' items are
 * cleaned through their own clean().
 */
public class TrashListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
    /** The junk types, in the order of R.array.trash_junk_types. */
    private static final TrashType[] JUNK_TYPES = { TrashType.LOG_FILE, TrashType.TEMP_FILE,
            TrashType.EMPTY_FOLDER, TrashType.INVALID_TYPE, TrashType.THUMBNAIL, TrashType.APP_CACHE,
            TrashType.UNINSTALLED_APP, TrashType.APP_TRASH_FILE };

    private final List<List> rows = new ArrayList<List>();

    private final List<String> labels = new ArrayList<String>();

    /** The ticked rows. cleanItems reads them off the UI thread while the page is hidden. */
    private final List<List> selected = new ArrayList<List>();

    private ArrayAdapter<String> adapter;

    private ListView listView;

    private CleanStatus cleanStatus;

    private volatile boolean cancelled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean music = IntentUtils.getIntExtra(activity.getIntent(), "selected_fragment_type", 0) == 1;
        cleanStatus = music ? new CleanStatus(1, R.string.trash_clean_title_music)
                : new CleanStatus(0, R.string.trash_clean_title_junk);
        load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trash_clean_fragment_list, null);
        listView = (ListView) findViewById(R.id.trash_list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /** Reads the rows from the last scan and totals them. */
    private void load() {
        rows.clear();
        labels.clear();
        if (cleanStatus.type == 1) {
            List songs = ConfirmDialogHelper.getTrashItems(activity, TrashType.MUSIC_FILE);
            for (Object song : songs == null ? Collections.EMPTY_LIST : songs) {
                addRow(new File(((TrashItem) song).filePath).getName(), Collections.singletonList(song));
            }
        } else {
            String[] names = getResources().getStringArray(R.array.trash_junk_types);
            for (int i = 0; i < JUNK_TYPES.length; i++) {
                List items = ConfirmDialogHelper.getTrashItems(activity, JUNK_TYPES[i]);
                if (items != null && !items.isEmpty()) {
                    addRow(names[i] + " (" + items.size() + ")", items);
                }
            }
        }
        List all = new ArrayList();
        for (List row : rows) {
            all.addAll(row);
        }
        cleanStatus.update(all);
    }

    private void addRow(String name, List items) {
        rows.add(items);
        labels.add(name + "  " + SizeFormatter.formatSize(sizeOf(items), true));
    }

    private static long sizeOf(List items) {
        long size = 0;
        for (Object item : items) {
            size += ((TrashItem) item).size;
        }
        return size;
    }

    @Override
    protected void onLoadComplete() {
        refreshCleanStatus();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List row = rows.get(position);
        long selectedSize = cleanStatus.selectedSize;
        if (listView.isItemChecked(position)) {
            selected.add(row);
            selectedSize += sizeOf(row);
        } else {
            selected.remove(row);
            selectedSize -= sizeOf(row);
        }
        onSelectedSizeChanged(cleanStatus.selectedSize, selectedSize);
        cleanStatus.selectedSize = selectedSize;
    }

    @Override
    public void cancelScan() {
        cancelled = true;
    }

    @Override
    public void cleanItems(CleanProgressListener listener, int cleanProgress, int itemTotalProgress) {
        cancelled = false;
        List<List> ticked = new ArrayList<List>(selected);
        for (int i = 0; i < ticked.size() && !cancelled; i++) {
            long freed = 0;
            for (Object item : ticked.get(i)) {
                ((TrashItem) item).clean(activity);
                freed += ((TrashItem) item).size;
            }
            cleanStatus.cleanedSize += freed;
            listener.onCleanProgress(cleanProgress + (itemTotalProgress - cleanProgress) * (i + 1) / ticked.size(),
                    ((TrashItem) ticked.get(i).get(0)).filePath, freed, FileCleaner.TYPE_FILE);
        }
        TrashScanManager.getInstance(activity).removeCleanedItems();
    }

    @Override
    public CleanStatus getCleanStatus() {
        return cleanStatus;
    }

    @Override
    public void resetAndReload() {
        load();
        selected.clear();
        cleanStatus.selectedSize = 0;
        cleanStatus.cleanedSize = 0;
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        refreshCleanStatus();
    }

    @Override
    public boolean hasSelection() {
        return !selected.isEmpty();
    }
}

/*
 * The constructor loads a first listing, and showDialog() builds an AlertDialog from it. A tap on
 * a folder reloads currentPath and fileList together and opens a new dialog on them. A tap on a
 * file dismisses the dialog and hands the File to every registered listener. The click handler
 * indexes fileList by the tapped position, which matches because the dialog was built from that
 * same array.
 */
package ru.bratelin.nefuportal.filedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file picker in a dialog. The list shows ".." first, then the folders and the files of the
 * current folder; a folder opens in place, a file is handed to the listeners and closes the
 * dialog. Only files whose name ends with fileEndsWith are listed; ".*" lists every file.
 */
public class FileDialog {
    private static final String PARENT_DIR = "..";

    private final Activity activity;
    private final String fileEndsWith;
    private final ListenerList<FileSelectedListener> fileListenerList = new ListenerList<FileSelectedListener>();
    private File currentPath;
    private String[] fileList;

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    /**
     * @param startDir the folder to open; when it does not exist, its nearest existing parent
     * @param fileEndsWith the name ending to list, for example ".pdf", or ".*" for all files
     */
    public FileDialog(Activity activity, File startDir, String fileEndsWith) {
        this.activity = activity;
        // The ending is lower-cased once here, and acceptsFile lower-cases each name, so matching
        // ignores case: "Report.PDF" passes for ".pdf"; null lists every file.
        this.fileEndsWith = fileEndsWith != null ? fileEndsWith.toLowerCase() : null;
        File path = startDir;
        // Walks up until a directory is found, so a start path naming a file opens its folder; if
        // no parent is a directory, the root is used.
        while (path != null && !path.isDirectory()) {
            path = path.getParentFile();
        }
        if (path == null) {
            path = new File("/");
        }
        loadFileList(path);
    }

    public void addFileListener(FileSelectedListener listener) {
        fileListenerList.add(listener);
    }

    /**
     * Each call builds a fresh dialog titled with the current folder's path.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(currentPath.getPath());
        builder.setItems(fileList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String fileChosen = fileList[which];
                File chosenFile = getChosenFile(fileChosen);
                // A folder, including the one ".." resolves to, reloads the listing before the new
                // dialog opens, so the old dialog is dismissed first.
                if (chosenFile.isDirectory()) {
                    loadFileList(chosenFile);
                    dialog.dismiss();
                    showDialog();
                } else {
                    dialog.dismiss();
                    // Listeners run only after the dialog has gone.
                    fireFileSelectedEvent(chosenFile);
                }
            }
        });
        builder.create().show();
    }

    private void fireFileSelectedEvent(final File file) {
        fileListenerList.fireEvent(new ListenerList.FireHandler<FileSelectedListener>() {
            public void fireEvent(FileSelectedListener listener) {
                listener.fileSelected(file);
            }
        });
    }

    private void loadFileList(File path) {
        currentPath = path;
        List<String> r = new ArrayList<String>();
        // The root has no parent, so its listing has no ".." entry, and getChosenFile never
        // resolves ".." to null there.
        if (path.getParentFile() != null) {
            r.add(PARENT_DIR);
        }
        List<String> dirs = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        // listFiles returns null when the folder can't be listed; the listing then holds at most
        // "..".
        File[] entries = path.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (!entry.canRead()) {
                    continue;
                }
                if (entry.isDirectory()) {
                    dirs.add(entry.getName());
                } else if (acceptsFile(entry.getName())) {
                    files.add(entry.getName());
                }
            }
        }
        String[] sortedDirs = dirs.toArray(new String[0]);
        String[] sortedFiles = files.toArray(new String[0]);
        // Folders and files are sorted apart, so every folder precedes every file; each group
        // ignores case, so b, A, c sorts to A, b, c.
        Arrays.sort(sortedDirs, String.CASE_INSENSITIVE_ORDER);
        Arrays.sort(sortedFiles, String.CASE_INSENSITIVE_ORDER);
        r.addAll(Arrays.asList(sortedDirs));
        r.addAll(Arrays.asList(sortedFiles));
        fileList = r.toArray(new String[0]);
    }

    private boolean acceptsFile(String name) {
        // ".*" is matched as literal text, not as a pattern.
        return fileEndsWith == null || fileEndsWith.equals(".*")
                || name.toLowerCase().endsWith(fileEndsWith);
    }

    private File getChosenFile(String fileChosen) {
        if (fileChosen.equals(PARENT_DIR)) {
            return currentPath.getParentFile();
        }
        return new File(currentPath, fileChosen);
    }
}

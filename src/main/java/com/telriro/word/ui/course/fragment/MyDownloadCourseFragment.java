package com.telriro.word.ui.course.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ToastUtils;
import com.telriro.commonlib.view.LinearItemDecoration;
import com.telriro.word.R;
import com.telriro.word.base.lifecycle.CourseDownLifecycleObserver;
import com.telriro.word.ui.course.activity.MyCourseActivity;
import com.telriro.word.ui.course.adapter.MyDownloadCourseAdapter;
import com.telriro.word.ui.course.model.DirInfo;

import app.dialog.DoubleChoiceDialog;

import event.CourseDownloadEvent;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.constant.MemoryConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import app.dispatch2.DialogActionListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.StoragePaths;

import action.DimensionUtils;

/**
 * Lists each downloaded course folder under StoragePaths.courseDownloadPath, with a storage usage
 * bar and an edit mode for selecting and deleting folders.
 */
public class MyDownloadCourseFragment extends Fragment implements View.OnClickListener {
    public static final int START_INDEX = 0;

    public View rootView;
    public RecyclerView recyclerView;
    public MyDownloadCourseAdapter adapter;
    public LinearLayout emptyView, bottomBar;
    public TextView selectAllView, deleteView, storageInfoView;
    public ProgressBar storageProgress;

    public ArrayList<DirInfo> dirInfos = new ArrayList<>();

    /**
     * The adapter is created in loadDownloadDirs, so that must have run before this is called.
     * Leaving edit mode keeps the selection flags and only hides the bottom bar.
     */
    public void setEditMode(boolean editMode) {
        MyDownloadCourseAdapter adapter = this.adapter;
        adapter.editMode = editMode;
        // entering edit mode clears any previous selection
        if (editMode) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        if (editMode) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "已缓存X单位  剩余Y单位可用". Sizes go from bytes to MB and switch to GB at 1024 MB. For
     * example, a 1610612736-byte folder is 1536 MB, which shows as 1.50GB.
     */
    public void updateStorageInfo() {
        //设置存储空间占用信息
        StringBuilder alreadyUseStr = new StringBuilder("已缓存");
        File path = new File(StoragePaths.courseDownloadPath);
        int spec = (int) MemoryConstants.KB;
        double length;
        if (path.isDirectory()) {
            length = FileUtils.getLength(path);
        } else {
            if (FileUtils.isFileExists(path)) {
                length = path.length();
            } else {
                length = -1;
            }
        }

        length = length / 1024 / 1024;//以MB為單位
        String unit = "MB";
        if (length >= 1024) {
            length = length / 1024;
            unit = "GB";
        }
        String format = String.format(Locale.CHINESE, "%.2f", length);
        alreadyUseStr.append(format).append(unit).append("  ");
        long totalSpace;
        double availableSpace;
        //设置存储占用条
        totalSpace = Environment.getExternalStorageDirectory().getTotalSpace();
        availableSpace = Environment.getExternalStorageDirectory().getUsableSpace();
        // percent is the free fraction of external storage, and usedPercent truncates the used
        // share. For example, 8 GB usable of 32 GB total gives 0.25 free and 75 used.
        double percent = availableSpace / ((double) totalSpace);
        //这个是还剩下的percent

        int usedPercent = (int) ((1 - percent) * 100);
        storageProgress.setProgress(usedPercent);
        // The bar drawable changes by band: below 50, 50 to 80 inclusive, and above 80.
        if (usedPercent < 50) {
            storageProgress.setProgressDrawable(this.getResources().getDrawable(2131231075));
        } else if (usedPercent <= 80) {
            storageProgress.setProgressDrawable(this.getResources().getDrawable(2131231076));
        } else {
            storageProgress.setProgressDrawable(this.getResources().getDrawable(2131231077));
        }
        //设置剩余空间信息
        availableSpace = availableSpace / 1024 / 1024;//以MB为单位
        unit = "MB";
        if (availableSpace >= 1024) {
            availableSpace = availableSpace / 1024;
            unit = "GB";
        }
        alreadyUseStr.append("剩余" + String.format(Locale.CHINESE, "%.2f", availableSpace) + unit + "可用");
        storageInfoView.setText(alreadyUseStr.toString());
    }

    /**
     * Rebuilds dirInfos from the subfolders of the download path. A folder counts only if it holds
     * at least one .mp4 file. A new adapter and new DirInfo objects are made each call, so any
     * earlier selection is dropped.
     */
    public void loadDownloadDirs() {
        dirInfos.clear();
        //课程路径
        File rootPath = new File(StoragePaths.courseDownloadPath);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        File[] files = rootPath.listFiles();
        // listFiles returns null when the path is not a readable directory. That case is treated
        // as an empty folder, so the tab title, empty view and adapter still get set.
        if (files == null) {
            files = new File[0];
        }
        if (files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    String dirName = f.getName();
                    String dirPath = f.getAbsolutePath();
                    File[] dirFiles = f.listFiles();
                    if (dirFiles == null || dirFiles.length == 0) {
                        continue;
                    }
                    long folderSize = 0;
                    int downloadNum = 0;
                    long lastModified = 0;
                    for (File dirFile : dirFiles) {
                        String name = dirFile.getName();
                        // The value left at the end is the time of the last entry in listing
                        // order, not necessarily the newest file.
                        lastModified = dirFile.lastModified();
                        //空文件什么的不计算了，所有的下载item都是.mp4结尾
                        if (name.length() > 4 && ".mp4".equals(name.substring(name.length() - 4, name.length()))) {
                            long fileSize = dirFile.length();
                            folderSize += fileSize;
                            downloadNum++;
                        }
                    }
                    if (downloadNum == 0) {
                        continue;
                    }
                    // The cover is expected at picturePath plus the folder name plus ".jpg".
                    // Nothing here checks that the file exists.
                    String dirPicPath = StoragePaths.picturePath + dirName + ".jpg";
                    // Holds MB with two decimals and no unit. For example, 157286400 bytes becomes
                    // "150.00".
                    String size = String.format(Locale.CHINESE, "%.2f", folderSize / 1024.0 / 1024.0);
                    DirInfo dirInfo = new DirInfo(dirName, dirPath, dirPicPath, downloadNum, size, lastModified);
                    dirInfos.add(dirInfo);
                }
            }
        }
        if (dirInfos != null && dirInfos.size() > 0) {
            // Sorts by folder name using String.compareTo, which compares UTF-16 code units. It
            // does not sort by lastModified.
            Collections.sort(dirInfos, new Comparator() {
                @Override
                public boolean equals(Object obj) {
                    return false;
                }

                @Override
                public int compare(Object o1, Object o2) {
                    DirInfo d1 = (DirInfo) o1;
                    DirInfo d2 = (DirInfo) o2;
                    return d1.getName().compareTo(d2.getName());
                }
            });
        }
        // The host activity must be a MyCourseActivity. Tab index 1 shows the folder count.
        MyCourseActivity parentActivity = ((MyCourseActivity)getActivity());
        parentActivity.updateTabTitle(1, dirInfos.size());
        if (dirInfos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter = new MyDownloadCourseAdapter(getActivity(), dirInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be bound before loadDownloadDirs and updateStorageInfo run, because both
        // write to them.
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        storageProgress = (ProgressBar) rootView.findViewById(R.id.storage_progress);
        storageInfoView = (TextView) rootView.findViewById(R.id.storage_info);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.GONE);
        selectAllView = rootView.findViewById(R.id.select_all);
        deleteView = (TextView) rootView.findViewById(R.id.delete);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        if (recyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        LinearItemDecoration decoration = new LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10));
        decoration.showFirst = true;
        decoration.showLast = true;
        decoration.showEdge = true;
        recyclerView.addItemDecoration(decoration);
        if (emptyView != null) {
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyView.setLayoutParams(layoutParams);
            }
        }
        // This creates the adapter that onClick and setEditMode read.
        loadDownloadDirs();
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        updateStorageInfo();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(2131493051, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // With an empty list, allSelected stays true, so the label resets to "全部选择" and nothing
        // changes.
        switch (v.getId()) {
            case R.id.select_all:
                boolean allSelected = true;
                for (DirInfo dirInfo : adapter.getData()) {
                    if (!dirInfo.isSelect()) {
                        allSelected = false;
                        break;
                    }
                }
                if (allSelected) {
                    for (DirInfo dirInfo : adapter.getData()) {
                        dirInfo.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                    selectAllView.setText("全部选择");
                } else {
                    for (DirInfo dirInfo : adapter.getData()) {
                        dirInfo.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    selectAllView.setText("全部取消");
                }
                break;
            case R.id.delete:
                // At least one folder must be selected before the confirmation dialog opens. The
                // delete button hands this fragment to DialogActionListener.
                int choose = 0;
                for (DirInfo dirInfo : adapter.getData()) {
                    if (dirInfo.isSelect()) choose++;
                }
                if (choose > 0) {
                    DialogInterface.OnClickListener ensureListener = new DialogActionListener(this);
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    DoubleChoiceDialog.Builder builder = new DoubleChoiceDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("是否删除所选课程？");
                    builder.okText = "删除";
                    builder.positiveListener = ensureListener;
                    builder.cancelText = "取消";
                    builder.negativeListener = cancelListener;
                    builder.create().show();
                } else {
                    ToastUtils.showLong("请选择删除课程");
                }
                break;
        }
    }

    /**
     * Delivered on the main thread because both refresh methods touch views. Only the "FINISH"
     * status triggers a refresh, and other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDownLoadEvent(CourseDownloadEvent event) {
        //完成时刷新页面
        if ("FINISH".equals(event.state)) {
            this.loadDownloadDirs();
            this.updateStorageInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered in onCreate, so it is added once per fragment instance rather than each time
        // the view is recreated.
        getLifecycle().addObserver(new CourseDownLifecycleObserver(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Rescans the disk and storage on every resume, so files added or removed while the
        // fragment was away appear.
        super.onResume();
        loadDownloadDirs();
        updateStorageInfo();
    }
}

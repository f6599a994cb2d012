/*
 * Shows two pages, selected courses and downloaded courses, under tabs, and a download bar
 * summarising the current or paused download. The page opened first comes from the "toIndex"
 * extra. The title's delete button toggles an edit mode that locks paging and tab clicks and
 * passes the flag to the fragment on the current page. The download bar is rebuilt from
 * DownLoadInfoDao in initListeners and onResume and updated live from CourseDownloadEvent on the
 * main thread; tapping it opens DownLoadingActivity.
 */
package com.telriro.word.ui.course.activity;

import android.annotation.SuppressLint;
import action.DimensionUtils;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.listener.Keep;
import event.CourseDownloadEvent;
import app.course.ui.PageChangeListener;
import utils.MapUtils;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.telriro.commonlib.base.BaseWhiteStatusActivity;
import com.telriro.commonlib.view.customView.CustomViewPager;
import com.telriro.word.R;
import com.telriro.word.ui.course.adapter.UserDubViewPagerAdapter;
import com.telriro.word.ui.course.fragment.MyCourseFragment;
import com.telriro.word.ui.course.fragment.MyDownloadCourseFragment;
import com.telriro.word.ui.course.model.DownLoadInfoDao;
import com.telriro.word.ui.course.model.Video;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的课程界面
 */
@Keep
@SuppressLint("WrongConstant")
public class MyCourseActivity extends BaseWhiteStatusActivity implements View.OnClickListener {

    public XTabLayout tabLayout;

    public CustomViewPager viewPager;

    public ArrayList<Fragment> fragments;

    public ArrayList<String> titles;

    public MyCourseFragment courseFragment;

    public MyDownloadCourseFragment downloadFragment;

    public UserDubViewPagerAdapter pagerAdapter;

    // 下载进度栏
    public LinearLayout downloadBar;
    public TextView speedView;
    public TextView courseNameView;
    public TextView progressTextView;
    public ProgressBar progressBar;

    // 标题栏右侧的“删除/完成”，以及是否处于编辑模式
    public RelativeLayout deleteContainer;
    public TextView deleteButton;
    /**
     * True while deleting; both the back key and the delete button leave it through
     * toggleEditMode.
     */
    public boolean editMode;

    /**
     * Page index selected when the pager is first shown; 0 is the selected-courses page.
     */
    public int initialIndex = DEFAULT_INDEX;

    public static final int DEFAULT_INDEX = 0;

    public DownLoadInfoDao downLoadInfoDao;


    @Override
    public int getLayoutId() {
        return 2131493262;
    }

    /**
     * 设置 tabs 是否可点击
     */
    public final void setTabsClickable(boolean clickable) {
        // The first child of the tab layout is taken to be the strip that holds one view per tab.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab != null) {
                tab.setClickable(clickable);
            }
        }
    }

    @Override
    public void initViews() {
        // Without a "toIndex" extra the first page opens.
        initialIndex = getIntent().getIntExtra("toIndex", DEFAULT_INDEX);
        downLoadInfoDao = DownLoadInfoDao.getInstance(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second press closes the screen.
        if (editMode) {
            toggleEditMode();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void initListeners() {
        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText("我的课程");

        // 标题栏只有一个 “删除”
        deleteContainer = findViewById(R.id.rightActionLayout);
        // The button is built in code and placed inside rightActionLayout; the container stays
        // INVISIBLE, which keeps its space in the title bar, until updateDeleteVisibility finds
        // items.
        deleteButton = new TextView(this);
        deleteButton.setText("删除");
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimensionPixelSize(this, R.dimen.sp_16));
        deleteButton.setTextColor(getResources().getColor(2131099692));

        deleteContainer.addView(deleteButton);

        deleteContainer.setVisibility(View.INVISIBLE);

        // tabLayout 和 ViewPager
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(true);
        // With two pages, a limit of 2 keeps both fragments' views alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);

        // 下载进度条
        courseNameView = findViewById(R.id.courseName);
        speedView = findViewById(R.id.downloadSpeed);
        progressTextView = findViewById(R.id.downloadingProgress);
        progressBar = findViewById(R.id.downloadProgressBar);
        // Here R.id.emptyView is the download bar; it stays hidden until refreshDownloadBar finds
        // a task.
        downloadBar = findViewById(R.id.emptyView);
        downloadBar.setVisibility(View.GONE);

        // 刷新下载栏
        refreshDownloadBar();


        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        // Fragment order must match the titles below, because index 0 is always treated as
        // courseFragment and index 1 as downloadFragment elsewhere in this class.
        courseFragment = new MyCourseFragment();
        fragments.add(courseFragment);

        downloadFragment = new MyDownloadCourseFragment();
        fragments.add(downloadFragment);

        titles.add("已选课程");
        titles.add("已下载课程");

        pagerAdapter = new UserDubViewPagerAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // PageChangeListener is given this activity.
        viewPager.addOnPageChangeListener(new PageChangeListener(this)); // 页面改变监听
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(initialIndex, false); //选中指定页面

        downloadBar.setOnClickListener(this);
        deleteContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * 切换编辑模式
     */
    public void toggleEditMode() {
        // Only the fragment on the current page gets the flag; since paging and tab clicks are
        // locked while editing, the same page is current when edit mode is left.
        int currentIndex = viewPager.getCurrentItem();
        if (editMode) {
            // exit
            editMode = false;
            deleteButton.setText("删除");
            viewPager.setPagingEnabled(true);
            setTabsClickable(true);
            if (currentIndex == 0) {
                courseFragment.setEditMode(false);
            } else if (currentIndex == 1) {
                downloadFragment.setEditMode(false);
            }
        } else {
            // enter
            editMode = true;
            deleteButton.setText("完成");
            viewPager.setPagingEnabled(false);
            setTabsClickable(false);
            if (currentIndex == 0) {
                courseFragment.setEditMode(true);
            } else if (currentIndex == 1) {
                downloadFragment.setEditMode(true);
            }
        }
        // Checked again after each toggle, so leaving edit mode on a list that is now empty hides
        // the delete button.
        updateDeleteVisibility(currentIndex);
    }

    /**
     * 刷新下载栏 后台有任务, 进度条展示为暂停
     */
    public final void refreshDownloadBar() {
        // 存在正在下载\暂停 的任务时,显示下载栏
        if (downLoadInfoDao.requeryExistTask()) {
            // The first listed task is shown, always labelled as paused; DOWNLOADING events
            // replace that label with a speed. If a task exists but the list comes back null or
            // empty, the bar's visibility is left as it was.
            ArrayList<Video> videoListDownLoading = downLoadInfoDao.requeryDownLoadList();
            if (videoListDownLoading != null && videoListDownLoading.size() != 0) {
                downloadBar.setVisibility(View.VISIBLE);
                speedView.setText("暂停中");

                courseNameView.setText(videoListDownLoading.get(0).getVideoName());
                String progressS = videoListDownLoading.get(0).getProgress();
                String totalS = videoListDownLoading.get(0).getTotal();

                // Progress and total are byte counts stored as strings, so a value that is not a
                // number throws NumberFormatException. For example "5242880" of "10485760" becomes
                // 5.00M/10.00M and a bar value of 50.
                double progress = Double.parseDouble(progressS) / 1024 / 1024;
                double total = Double.parseDouble(totalS) / 1024 / 1024;

                String progressStr = String.format("%.2f", progress);
                String totalStr = String.format("%.2f", total);
                progressTextView.setText(progressStr + "M/" + totalStr + "M");
                // A total of 0 makes the quotient NaN or infinite, which the int cast turns into 0
                // or Integer.MAX_VALUE.
                int progressProgressBar = (int) ((progress * 100.0) / total);
                progressBar.setProgress(progressProgressBar);
            }
        } else {
            downloadBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the download bar opens the full task list.
            case R.id.emptyView:
                startActivity(new Intent(MyCourseActivity.this, DownLoadingActivity.class));
                break;
            case R.id.rightActionLayout:
                // Edit mode starts only when the current page has something to delete; otherwise a
                // toast is shown and nothing changes.
                int currentIndex = viewPager.getCurrentItem();
                int size = 0;
                if (currentIndex == 0) {
                    size = (courseFragment.adapter != null) ? courseFragment.adapter.dataList.size() : 0;
                } else if (currentIndex == 1) {
                    size = (downloadFragment.dirInfos != null) ? downloadFragment.dirInfos.size() : 0;
                }

                if (size == 0) {
                    ToastUtils.showLong("你还没有可以删除的课程");
                    return;
                }
                toggleEditMode();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the bar up to date after returning, for example from DownLoadingActivity where
        // tasks may have been paused or started.
        refreshDownloadBar();
    }

    /**
     * 响应下载进度事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDownLoadEvent(CourseDownloadEvent event) {
        String action = event.state;
        Video video = event.video;

        if ("DOWNLOADING".equals(action)) {
            // Unlike refreshDownloadBar, this shows the course name with a prefix and a live
            // speed.
            courseNameView.setText(new StringBuilder().append("正在下载:").append(video.getCourse()).toString());
            String progressStr = video.getProgress();
            String totalStr = video.getTotal();

            double progress = Double.parseDouble(progressStr) / 1024 / 1024;
            double total = Double.parseDouble(totalStr) / 1024 / 1024;

            progressStr = String.format("%.2f", progress);
            totalStr = String.format("%.2f", total);
            progressTextView.setText(progressStr + "M/" + totalStr + "M");
            int progressProgressBar = (int) ((progress * 100.0) / total);
            progressBar.setProgress(progressProgressBar);
            // Speed is treated as bytes per second: 512000 gives 500.00 KB/S, while 1572864 gives
            // 1536 KB, which is at least 1024, so it shows 1.50 MB/S.
            double downloadSpeed = video.getDownloadSpeed() / 1024.0; // k
            if (downloadSpeed >= 1024) {
                downloadSpeed = downloadSpeed / 1024;//M
                speedView.setText(String.format("%.2f", downloadSpeed) + " MB/S");
            } else {
                speedView.setText(String.format("%.2f", downloadSpeed) + " KB/S");
            }
            downloadBar.setVisibility(View.VISIBLE);
        } else if ("FINISH".equals(action)) {
            // With no tasks left the bar disappears; if only paused tasks remain, one of them is
            // shown as paused.
            if (downLoadInfoDao.getTaskCount() == 0) {
                downloadBar.setVisibility(View.GONE);
            } else {
                if (downLoadInfoDao.getWaitAndLoadingTaskCount() == 0 && downLoadInfoDao.getPauseTaskCount() != 0) {
                    Video video1 = downLoadInfoDao.getOneTask();
                    courseNameView.setText(video1.getCourse());
                    speedView.setText("暂停中");

                    String progressStr = video1.getProgress();
                    String totalStr = video1.getTotal();

                    double progress = Double.parseDouble(progressStr) / 1024 / 1024;
                    double total = Double.parseDouble(totalStr) / 1024 / 1024;

                    progressStr = String.format("%.2f", progress);
                    totalStr = String.format("%.2f", total);

                    progressTextView.setText(progressStr + "M/" + totalStr + "M");
                    int progressProgressBar = (int) ((progress * 100.0) / total);
                    progressBar.setProgress(progressProgressBar);
                    downloadBar.setVisibility(View.VISIBLE);
                } else {
                    // Other tasks are still waiting or loading, so the bar stays up with its last
                    // values until the next DOWNLOADING event.
                    downloadBar.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 更新特定tab的标题
     */
    public void updateTabTitle(int tabIndex, int count) {
        // Calls before initListeners has built the titles and the adapter are ignored.
        if (pagerAdapter == null || titles == null || titles.isEmpty()) {
            return;
        }
        if (tabIndex == 0) {
            // Only indexes 0 and 1 change a title; for example (1, 3) sets the second title to
            // 已下载课程（3）, and the adapter is then notified.
            titles.set(0, "已选课程（" + count + "）");
        } else if (tabIndex == 1) {
            titles.set(1, "已下载课程（" + count + "）");
        }
        // 通知适配器刷新标题
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 修改删除文字可见性
     */
    public void updateDeleteVisibility(int tabIndex) {
        // 列表为空时隐藏
        if (tabIndex == 0) {
            // The delete button shows only when the page at tabIndex has items; any other index
            // hides it.
            if (courseFragment.adapter != null && courseFragment.adapter.dataList.size() > 0) {
                deleteContainer.setVisibility(View.VISIBLE);
            } else {
                deleteContainer.setVisibility(View.INVISIBLE);
            }
        } else if (tabIndex == 1) {
            if (downloadFragment.dirInfos != null && !downloadFragment.dirInfos.isEmpty()) {
                deleteContainer.setVisibility(View.VISIBLE);
            } else {
                deleteContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            // 其他情况不显示
            deleteContainer.setVisibility(View.INVISIBLE);
        }
    }

}

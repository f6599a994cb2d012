/*
 * A serializable bean for one statement of a topic. It holds the statement text in two languages,
 * the reference audio path, collect and recording data from the server, and client-side playback
 * state tracked separately for normal and slow playback. It has only getters and setters, so no
 * value is checked or kept consistent; callers own all invariants, such as progress not exceeding
 * max.
 */
package com.telriro.word.ui.speak.model;

import java.io.Serializable;

/**
 * All fields are non-transient, so the default serialization also carries the playback flags and
 * progress values along with the statement data.
 */
public class TopicEntity implements Serializable {
    private String statementId;//语句id
    private String statementChinese; //中文语句
    private String statementContent;//英文语句
    private String topicId;
    private String voicePath;//标准音频
    /**
     * Kept as an int, not a boolean, so any value the server sends is stored unchanged.
     */
    private int collectId;//是否收藏
    private int count;//库中个人语音数
    private String fileId;//语音id
    private boolean hasRecord;//是否录音
    //记录是否弹出录音等多次录音姿势
    private boolean hasShowRecordGroup;
    //记录播放和暂停状态
    private boolean isPlaying = false;
    //记录慢速播放
    private boolean isPlayingSlow = false;
    /**
     * progress and max hold the normal-speed playback position and length, and progressSlow and
     * maxSlow hold the same for slow playback. All start at 0 and are never validated against each
     * other.
     */
    private long progress;
    private long max;
    private long progressSlow;
    private long maxSlow;

    public int getCollectId() {
        return collectId;
    }

    public int getCount() {
        return count;
    }

    public String getFileId() {
        return fileId;
    }

    public long getMax() {
        return max;
    }

    public long getMaxSlow() {
        return maxSlow;
    }

    public long getProgress() {
        return progress;
    }

    public long getProgressSlow() {
        return progressSlow;
    }

    public String getStatementChinese() {
        return statementChinese;
    }

    public String getStatementContent() {
        return statementContent;
    }

    public String getStatementId() {
        return statementId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public boolean isHasShowRecordGroup() {
        return hasShowRecordGroup;
    }

    /**
     * The getter isPlaying and the setter setPlaying form the bean property "playing", not
     * "isPlaying"; the same pattern applies to isPlayingSlow.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPlayingSlow() {
        return isPlayingSlow;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public void setHasShowRecordGroup(boolean hasShowRecordGroup) {
        this.hasShowRecordGroup = hasShowRecordGroup;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setMaxSlow(long maxSlow) {
        this.maxSlow = maxSlow;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPlayingSlow(boolean playingSlow) {
        isPlayingSlow = playingSlow;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setProgressSlow(long progressSlow) {
        this.progressSlow = progressSlow;
    }

    public void setStatementChinese(String statementChinese) {
        this.statementChinese = statementChinese;
    }

    public void setStatementContent(String statementContent) {
        this.statementContent = statementContent;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }
}

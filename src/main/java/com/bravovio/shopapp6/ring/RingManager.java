/*
 * Plays queued RingBean notification sounds one at a time through a single MediaPlayer that is
 * created lazily. Callers add rings directly, at the front for the no-network ring, or in a batch
 * after a 2-second delay. playIfNotPlaying calls playNext only when nothing is loaded. playNext
 * hands the head of ringList to play, or releases the player once the queue is empty. The
 * completion and error listeners move the queue forward, and currentPlaying gates start, pause and
 * stop. Static helpers turn a ringtone URL into a file name and download missing ringtone files
 * into the app's files directory.
 */
package com.bravovio.shopapp6.ring;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.bravovio.shopapp6.application.ShopApplication;
import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.bean.RingtoneBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.general.SPKey;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.FileUtils;
import com.bravovio.shopapp6.utils.MD5Utils;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 铃声播放管理
 */
public class RingManager {

    /**
     * Lazily created singleton with double-checked locking; volatile lets other threads see only a
     * fully built instance.
     */
    private static volatile RingManager instance;

    /**
     * Built by checkedInit and set to null by release, so a new player is made for the first ring
     * after each release.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Pending rings, where index 0 plays next; addNotNetWorkRing inserts at the front and the
     * other add methods append.
     */
    private List<RingBean> ringList = new ArrayList<>();

    /**
     * The ring loaded into the player, or null; play sets it once a data source is accepted, and
     * reset and release clear it.
     */
    private RingBean currentPlaying;

    public static RingManager getInstance() {
        if (instance == null) {
            synchronized (RingManager.class) {
                if (instance == null) {
                    instance = new RingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查初始化
     */
    private void checkedInit() {
        // Only the first call after creation or release builds the player, attaches its error
        // listener and raises the media volume.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true keeps the player from also calling the completion listener,
                    // which would advance the queue a second time.
                    reset();
                    playNext();
                    return true;
                }
            });
            setVolume();
        }
    }

    /**
     * Tries the ring's file path first and then its raw resource id. If neither is usable, the
     * ring is dropped and the next one is tried, one recursive call per skipped ring. Playback
     * begins in onPrepared because preparation is asynchronous.
     */
    private void play(final RingBean ring) {
        checkedInit();
        try {
            // reset also clears currentPlaying, so start, pause and stop stay no-ops until a new
            // source is accepted.
            reset();
            if (!setDataSource(ring.getRingFile()) && !setDataSource(ring.getRingResId())) {
                playNext();
                return;
            }
            currentPlaying = ring;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Goes through the public start, so the currentPlaying check still applies.
                    start();
                }
            });
            mediaPlayer.setLooping(ring.isLooping());
            if (!ring.isLooping()) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // repeatCount counts total plays. With 3, the first two completions store
                        // 2 and then 1 and restart; the third reaches 0 and moves on. A count of 0
                        // or 1 plays once. The RingBean itself is changed.
                        int count = ring.getRepeatCount() - 1;
                        if (count > 0) {
                            ring.setRepeatCount(count);
                            start();
                        } else {
                            playNext();
                        }
                    }
                });
            } else {
                // A looping ring never completes, so the previous ring's listener is removed; the
                // ring plays until stopRingForType, stopAndNext or release ends it.
                mediaPlayer.setOnCompletionListener(null);
            }
            // Errors during preparation reach the error listener from checkedInit, which skips to
            // the next ring.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource throws, currentPlaying stays null, so the next add call restarts
            // the queue through playIfNotPlaying.
            e.printStackTrace();
        }
    }

    /**
     * 设置音量:实现最大音量100%
     */
    private void setVolume(){
        // Below maximum, the music stream is raised to its maximum; at maximum, the same value is
        // written back. Flags of 0 show no volume UI.
        try {
            AudioManager audioManager = (AudioManager) ShopApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取媒体最大音量
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

                if (currentVolume < maxVolume){
                    //设置为最大音量
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                }else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false without touching the player when the path is blank or the file is absent,
     * which lets play fall back to the resource id.
     */
    private boolean setDataSource(String path) throws IOException {
        if (!StringUtils.isBlank(path) && FileUtils.isFileExists(path)) {
            mediaPlayer.setDataSource(ShopApplication.getInstance(), Uri.fromFile(new File(path)));
            return true;
        }
        return false;
    }

    private boolean setDataSource(int resId) throws IOException {
        // 0 is never a valid Android resource id, so it stands for no resource given.
        if (resId != 0) {
            AssetFileDescriptor afd = ShopApplication.getInstance().getResources().openRawResourceFd(resId);
            if (afd != null) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                return true;
            }
        }
        return false;
    }

    /**
     * currentPlaying is cleared along with the player reset, so the gated controls cannot act on a
     * player that has no source.
     */
    private void reset() {
        currentPlaying = null;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * 启动铃声播放
     */
    public void start() {
        // start, pause and stop act only while a ring is loaded, so calling them on an empty or
        // released manager does nothing.
        if (mediaPlayer != null && currentPlaying != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 暂停铃声播放
     */
    public void pause() {
        if (mediaPlayer != null && currentPlaying != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止铃声播放
     */
    public void stop() {
        if (mediaPlayer != null && currentPlaying != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * 延时添加提示音
     */
    private Handler handler = new Handler();
    /**
     * Batch gathered by addNotifyRingsDelayed. Each call posts its own 2000 ms task, and the first
     * task to run queues the whole batch, so later tasks find it empty. addOrderRing flushes it
     * early.
     */
    private List<RingBean> tempNotifyRing = new ArrayList<>();
    public void addNotifyRingsDelayed(List<RingBean> ringList){
        tempNotifyRing.addAll(ringList);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!tempNotifyRing.isEmpty()){
                    addNotifyRings(tempNotifyRing);
                    tempNotifyRing.clear();
                }
            }
        },2000);
    }

    /**
     * 添加提醒铃声：需要定义RingType的业务,有可能是ring的列表
     */
    public void addNotifyRings(List<RingBean> ringList){
        this.ringList.addAll(ringList);
        playIfNotPlaying();
    }

    /**
     * 添加订单铃声，并立即加入待播放的延时提示音
     */
    public void addOrderRing(int ringType){
        // The order ring is queued ahead of the pending delayed batch, so it plays before those
        // rings.
        addRing(ringType);
        if (!tempNotifyRing.isEmpty()){
            addNotifyRings(tempNotifyRing);
            tempNotifyRing.clear();
        }
    }

    /**
     * 添加提醒铃声：需要定义RingType的业务
     */
    public void addRing(int ringType){
        RingBean ring = RingProducer.getInstance().createRing(ringType);
        ringList.add(ring);
        playIfNotPlaying();
    }

    /**
     * 添加无网络提醒
     */
    public void addNotNetWorkRing(){
        // At most one no-network ring is held, counting the one playing. It goes to the front of
        // the queue but does not cut off a ring that is already playing.
        if (!hasRing(RingBean.TYPE_NOT_NETWORD)) {
            RingBean ring = RingProducer.getInstance().createRing(RingBean.TYPE_NOT_NETWORD);
            this.ringList.add(0, ring);
            playIfNotPlaying();
        }
    }

    /**
     * 停止并清楚音频列表
     */
    public void stopAndClearRing() {
        // release stops and drops the player; clearRing then empties both the queue and the
        // delayed batch.
        release();
        clearRing();
    }

    /**
     * 停止指定类型的提示音
     */
    public void stopRingForType(int type){
        // Queued rings of the type are removed first, so stopAndNext cannot pick another ring of
        // the same type.
        ringList.removeAll(getRingForType(type));
        if(currentPlaying != null && currentPlaying.getType() == type){
            stopAndNext();
        }
    }

    /*
     获取指定类型的提示音
     */
    private List<RingBean> getRingForType(int type) {
        List<RingBean> ringBeanList = new ArrayList<>();
        for (RingBean ringBean
                : ringList) {
            if (ringBean.getType() == type) {
                ringBeanList.add(ringBean);
            }
        }
        return ringBeanList;
    }

    /**
     * 停止当前的铃声并播放下一条铃声
     */
    public void stopAndNext() {
        // play resets the player before loading the next ring, and an empty queue releases the
        // player instead.
        stop();
        playNext();
    }

    /**
     * 停止播放器
     */
    public void release() {
        // The player is thrown away entirely; checkedInit builds a fresh one for the next ring.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentPlaying = null;
    }

    /**
     * 清楚音频列表
     */
    private void clearRing() {
        ringList.clear();
        tempNotifyRing.clear();
    }

    /**
     * 在没有在播放时播放
     */
    private void playIfNotPlaying() {
        // A paused ring keeps currentPlaying set, so rings added during a call are only queued
        // until start resumes the paused one.
        if (mediaPlayer == null || currentPlaying == null) {
            playNext();
        }
    }

    /**
     * Checks the loaded ring and the queue, but not the delayed batch.
     */
    public boolean hasRing(int type) {
        if (currentPlaying != null && currentPlaying.getType() == type) {
            return true;
        }
        for (RingBean ping : ringList) {
            if (ping.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private void playNext() {
        if (!ringList.isEmpty()) {
            play(ringList.remove(0));
        } else {
            release();
        }
    }

    /**
     * Returns -1 when no ring is loaded.
     */
    public int getCurrentRingType(){
        if (currentPlaying != null){
            return currentPlaying.getType();
        }
        return -1;
    }

    /**
     * 根据音频地址获取文件名
     */
    public static String getRingFileNameForUrl(String url) {
        // The same URL always maps to the same name. This is the MD5 of the URL, or the URL's file
        // name when md5 returns null. downloadRings and RingProducer both rely on this to agree on
        // the file.
        String name = MD5Utils.md5(url);
        if (name == null) {
            name = FileUtils.getFileName(url);
        }
        return name;
    }

    /**
     * 下载铃声: each ringtone in use whose file is not there yet is fetched into getRingDownloadPath
     * and moved to getRingPath once it is whole.
     */
    public static void downloadRings(List<RingtoneBean> ringtoneBeans) {
        // Names claimed in this call, so two in-use ringtones that resolve to the same file start
        // only one download.
        Set<String> names = new HashSet<>();
        for (RingtoneBean ring : ringtoneBeans) {
            if (!ring.isUsing() || StringUtils.isBlank(ring.getRingtoneUrl())) {
                continue;
            }
            final String name = getRingFileNameForUrl(ring.getRingtoneUrl());
            if (FileUtils.isFileExists(getRingPath(name)) || !names.add(name)) {
                continue;
            }
            // RingManager treats any existing file under the ring folder as playable, so only
            // finished downloads are moved there.
            HttpUtil.get(HttpUtil.url(ring.getRingtoneUrl()), new FileAsyncHttpResponseHandler(new File(getRingDownloadPath(name))) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    File ringFile = new File(getRingPath(name));
                    // Creates the ring folder the first time a download succeeds.
                    ringFile.getParentFile().mkdirs();
                    file.renameTo(ringFile);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // Deletes the partial file from the downloading folder; the ring path is still
                    // missing, so a later call tries again.
                    file.delete();
                }
            });
        }
    }

    /**
     * For a name n, the two paths are files/downloading/n and files/ring/n under the app's
     * internal files directory.
     */
    public static String getRingDownloadPath(String name) {
        return ShopApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "downloading" + File.separator + name;
    }

    public static String getRingPath(String name) {
        return ShopApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "ring" + File.separator + name;
    }

    /**
     * @return 是否是静音模式
     */
    public static boolean isSilent() {
        // Stored ring mode, which is 0 when unset.
        return SPUtil.getInt(SPKey.RING_TYPE, 0) == GlobalVariable.RING_TYPE_SILENT;
    }
}

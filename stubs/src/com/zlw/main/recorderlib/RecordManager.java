/*
 * Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib), which no registry serves: recording is a device.
 * This RecordManager records the microphone through Android's AudioRecord (16 kHz, mono, 16-bit) into a file in
 * the record directory. There is no MP3 encoder here, so every format is written as PCM in a WAV container, under
 * the format's file extension. Listeners are told on the main thread. Called members only.
 */
package com.zlw.main.recorderlib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * start() opens the microphone and hands the AudioRecord to a worker thread, which keeps all PCM
 * in memory until stop() moves the state out of RECORDING. Only then does the worker write the WAV
 * header and data, and report FINISH, the file and IDLE through the main-thread handler. stop()
 * joins that thread, so it returns only after the file is written or the save error has been
 * posted.
 */
public class RecordManager {

    private static final int SAMPLE_RATE = 16000;
    private static final RecordManager instance = new RecordManager();

    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private boolean showLog;
    private volatile RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    private RecordResultListener resultListener;
    private RecordStateListener stateListener;
    private Thread recordThread;

    public static RecordManager getInstance() {
        return instance;
    }

    public void init(Application application, boolean showLog) {
        this.showLog = showLog;
        this.recordDir = application.getCacheDir().getAbsolutePath() + "/";
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public RecordHelper.RecordState getState() {
        return state;
    }

    @SuppressLint("MissingPermission")
    public synchronized void start() {
        if (state == RecordHelper.RecordState.RECORDING) {
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            notifyError("录音启动失败: " + e.getMessage());
            return;
        }
        File file = new File(recordDir, "record_" + System.currentTimeMillis() + format.getExtension());
        changeState(RecordHelper.RecordState.RECORDING);
        recordThread = new Thread(() -> record(audioRecord, bufferSize, file), "RecordManager");
        recordThread.start();
    }

    public synchronized void stop() {
        if (state != RecordHelper.RecordState.RECORDING) {
            return;
        }
        changeState(RecordHelper.RecordState.STOP);
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void record(AudioRecord audioRecord, int bufferSize, File file) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        int read;
        do {
            read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                pcm.write(buffer, 0, read);
            }
        } while (read >= 0 && state == RecordHelper.RecordState.RECORDING);
        audioRecord.stop();
        audioRecord.release();
        try {
            writeWav(file, pcm.toByteArray());
            if (showLog) {
                Log.d("RecordManager", "record finished: " + file);
            }
            // like the library: an MP3 recording goes idle before its encoder finishes the file, the others after
            if (format == RecordConfig.RecordFormat.MP3) {
                changeState(RecordHelper.RecordState.IDLE);
            }
            postToMain(() -> {
                if (stateListener != null) {
                    stateListener.onStateChange(RecordHelper.RecordState.FINISH);
                }
                if (resultListener != null) {
                    resultListener.onResult(file);
                }
            });
        } catch (IOException e) {
            notifyError("录音保存失败: " + e.getMessage());
        }
        if (state != RecordHelper.RecordState.IDLE) {
            changeState(RecordHelper.RecordState.IDLE);
        }
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
    }

    /** Sets the state and tells the listener on the main thread, as the library does. */
    private void changeState(RecordHelper.RecordState newState) {
        state = newState;
        postToMain(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(newState);
            }
        });
    }

    private void notifyError(String error) {
        changeState(RecordHelper.RecordState.IDLE);
        postToMain(() -> {
            if (stateListener != null) {
                stateListener.onError(error);
            }
        });
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

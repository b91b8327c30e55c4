/*
 * Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib), which no registry serves: recording is a device.
 * The recorder's states; called members only.
 */
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }
}

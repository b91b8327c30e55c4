/*
 * Plays one video full screen from the url intent extra and returns a result code to the caller
 * when it closes. onCreate builds an ExoMediaPlayer for the url and starts it in the VideoView.
 * The back icon and the hardware back key both go through onBackPressed, so the result is set on
 * each of those exits. onDestroy releases the view's player.
 */
package info.myun.ddhy.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import info.myun.ddhy.R;
import info.myun.ddhy.view.CustomerVideoView;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.exo.ExoMediaPlayer;
import org.salient.artplayer.exo.ExoSourceBuilder;
import org.salient.artplayer.ui.VideoView;

public class VideoActivity extends BaseActivity {
    public static final int TAG_NUM = 999;

    private String url;
    VideoView videoView;
    ImageView ivBack;
    CustomerVideoView customerVideoView;

    @Override
    public void onBackPressed() {
        // When the player manager consumes the back press, the activity stays open and no result
        // is set.
        if (MediaPlayerManager.INSTANCE.blockBackPress(this)) {
            return;
        }

        // The result code is 1 when the lucky extra is true, and 2 otherwise, including when the
        // extra is absent.
        setResult(getIntent().getBooleanExtra("lucky", false) ? 1 : 2);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = findViewById(R.id.video_view);
        customerVideoView = findViewById(R.id.lanjin_video_view);
        ivBack = findViewById(R.id.video_back);

        url = getIntent().getStringExtra("url");

        setFullScreen();
        ivBack.setVisibility(View.VISIBLE);
        // Only the artplayer VideoView is shown; the custom video view is hidden.
        customerVideoView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        ExoMediaPlayer exoMediaPlayer = new ExoMediaPlayer(this);
        ExoSourceBuilder builder = new ExoSourceBuilder(this, url);
        // Playback runs once, without looping.
        builder.setLooping(false);
        exoMediaPlayer.setMediaSource(builder.build());
        videoView.setMediaPlayer(exoMediaPlayer);
        videoView.prepare();
        videoView.start();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // ORs the flag into the current attributes so that other window flags are kept.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key itself so the result code from onBackPressed is applied.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

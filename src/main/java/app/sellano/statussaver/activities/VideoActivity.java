/*
 * Plays one media item passed in the launching intent, with a play/pause button, a seek bar and
 * elapsed and total time labels, and offers delete, save and share from the options menu. The item
 * and a page number arrive as extras, and the page picks which menu is inflated. Once the player
 * is prepared the seek bar's range becomes the duration in milliseconds; while playing, a runnable
 * on the handler copies the current position into the bar every second, which in turn refreshes
 * the elapsed label. Delete and save set RESULT_OK as the activity result, and after a delete,
 * further delete or share requests only show a message.
 */
package app.sellano.statussaver.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import app.sellano.statussaver.R;
import app.model.MediaItem;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import d.x.AppHelpers;

import java.util.ArrayList;
import java.util.Objects;

public class VideoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * Read once from the "PAGE" extra in onCreate and consulted only when the options menu is
     * built.
     */
    public int page;
    /**
     * playing gates the progress updates while the seek bar is dragged; deleted stays true after a
     * confirmed delete so later delete and share requests are answered with a message instead.
     */
    public boolean playing = false, deleted = false;
    public MediaItem model;
    public ImageView playButton;
    public VideoView videoView;
    public TextView textCurrent, textDuration;
    public SeekBar seekBar;
    /**
     * Created in onCreate on the main thread, so progressRunnable runs on the UI thread, where it
     * may touch the views.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set locale to the app and create the view
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Applied before setContentView, so the layout is inflated after the locale change; with
        // no stored "locale" preference the value "en" is passed.
        AppHelpers.applyLocale(this,
                sharedPreferences.getString("locale", "en"));
        setContentView(R.layout.activity_video);

        // display the action bar with back button
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull turns a missing action bar into an immediate NullPointerException here.
        Objects.requireNonNull(actionBar)
                .setDisplayHomeAsUpEnabled(true);

        // getExtras() returns null when the intent has no extras, and unboxing a missing "PAGE"
        // value throws, so the launcher must supply both "MODEL" and "PAGE".
        Bundle bundle = getIntent().getExtras();
        model = (MediaItem) bundle.get("MODEL");
        page = (int) bundle.get("PAGE");

        handler = new Handler();

        videoView = findViewById(R.id.videoView);
        textCurrent = findViewById(R.id.textCurrent);
        textDuration = findViewById(R.id.textDuration);
        playButton = findViewById(R.id.imagePlay);
        playButton.setOnClickListener(this);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        videoView.setVideoURI(model.uri);
        // VideoView keeps this position until the player is prepared, so the first start() begins
        // at 1000 ms rather than zero.
        videoView.seekTo(1000);

        // onPrepared fills in the duration and seek-bar range; onCompletion resets the play state.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops any pending progress update so it cannot run against this activity's views after
        // destruction.
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imagePlay) {
            if (!playing) {
                playing = true;
                videoView.start();
                playButton.setImageResource(R.drawable.ic_pause_white);
                // Updates the bar at once, then reposts itself every 1000 ms until pausePlayback
                // or onDestroy removes it.
                progressRunnable.run();
            } else {
                pausePlayback();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // page 3 holds the saved statuses
        int menuId = page == 3 ?
                R.menu.single_saved : R.menu.single_status;
        getMenuInflater().inflate(menuId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                if (deleted) {
                    Snackbar.make(videoView, AppHelpers.getString(this,
                            R.string.message_deleted_video_before), Snackbar.LENGTH_LONG).show();
                } else {
                    // show confirm
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMessage(builder.getContext().getText(R.string.message_delete_video));
                    // Only the positive button acts; the negative button just closes the dialog,
                    // leaving the item, result and flag unchanged.
                    builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        // delete status
                        AppHelpers.deleteItem(this, model);
                        setResult(RESULT_OK);
                        deleted = true;

                        // show notification
                        Snackbar.make(videoView, AppHelpers.getString(this,
                                R.string.notify_delete_video), Snackbar.LENGTH_LONG).show();
                    });
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();
                }
                return true;
            case R.id.action_download:
                // download the status
                AppHelpers.saveItem(this, model);
                Snackbar.make(videoView, AppHelpers.getString(this,
                        R.string.message_download), Snackbar.LENGTH_LONG).show();
                setResult(RESULT_OK);
                return true;
            case R.id.action_share:
                if (deleted) {
                    Snackbar.make(videoView, AppHelpers.getString(this,
                            R.string.message_deleted_video_before), Snackbar.LENGTH_LONG).show();
                } else {
                    // share the video
                    ArrayList<MediaItem> mediaList = new ArrayList<>();
                    mediaList.add(model);
                    AppHelpers.shareItems(this, mediaList);
                }
                return true;
            // The toolbar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video; updates from progressRunnable arrive with fromUser false
        // and just refresh the elapsed label, so the video is not seeked to its own position every
        // second.
        if (fromUser) {
            videoView.seekTo(progress);
        }
        textCurrent.setText(AppHelpers.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the periodic updates during a drag so they do not pull the thumb back to the
        // playing position.
        if (playing) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playing) {
            // Resumes the updates removed in onStartTrackingTouch.
            progressRunnable.run();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration in milliseconds becomes the bar's range, matching the units of
        // getCurrentPosition and seekTo; for example a 15000 ms clip gives a bar from 0 to 15000.
        seekBar.setMax(mp.getDuration());
        textDuration.setText(AppHelpers.formatTime(mp.getDuration()));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end, resets the button to play and stops the updates, just as a manual pause
        // does.
        pausePlayback();
    }

    /**
     * Reposts from finally, so even when reading the position throws, the next one-second update
     * is still scheduled until removeCallbacks is called.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                seekBar.setProgress(videoView.getCurrentPosition());
            } finally {
                handler.postDelayed(progressRunnable, 1000);
            }
        }
    };

    /**
     * Shared by the pause button and completion; removing the callbacks here is what ends the
     * one-second update cycle.
     */
    public final void pausePlayback() {
        playing = false;
        videoView.pause();
        playButton.setImageResource(R.drawable.ic_play_white);
        handler.removeCallbacks(progressRunnable);
    }
}

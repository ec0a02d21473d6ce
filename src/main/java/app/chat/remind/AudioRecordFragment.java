/*
 * Records a short voice clip, lets the user play it back, and then discards it or posts it as an
 * AudioResultEvent. The string field state moves between "normal", "recording", "ready" and
 * "playing". setState redraws the titles, buttons, center icon and animations for each state.
 * Taps, long presses and gesture callbacks from AudioRecordButton drive the changes. Recording
 * starts only once RECORD_AUDIO is granted; a 90 ms ticker then counts recordedMillis until
 * stopRecording either resets or, for a clip of at least one second, builds the result after a
 * short delay. The recording ticker and the playback ticker share progressSubscription, so
 * disposing it in stopRecording, stopPlaying or resetRecording cancels whichever one is running.
 */
package app.chat.remind;

import executor.AsyncTaskRunner;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.event.audio.AudioResultEvent;
import com.obvovik.lanling.feature.permission.Permission;
import com.obvovik.lanling.feature.permission.Task;
import com.obvovik.lanling.widget.audio.AudioRecordButton;

import app.base.dialog.TrackedFragment;
import app.room.effect.AudioRecorder;
import app.room.effect.VoicePlayer;
import app.util.CommonUtils;

import e.i0.app.init.ActivityHolder;
import e.i0.app.init.ToastHelper;
import com.bytedance.applog.tracker.Tracker;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import androidx.fragment.app.FragmentActivity;


import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public class AudioRecordFragment extends TrackedFragment implements AudioRecordButton.RecordGestureListener, AudioRecorder.Listener {
    /**
     * Set in startRecording just after resetRecording clears it; its path becomes the result's
     * file path, or an empty string if it is null.
     */
    public File audioFile;
    public AudioRecorder recorder;
    /**
     * Grows by 90 on each recording tick, so it is always a multiple of 90; it drives the
     * one-second minimum check and the playback length.
     */
    public long recordedMillis = 0;
    public long playedMillis = 0;
    /**
     * Holds the finished clip while in "ready" or "playing"; delete, commit, a cancelled gesture
     * and a new recording all set it back to null.
     */
    public AudioResultEvent audioResult;
    /**
     * Passed unchanged into each AudioResultEvent; nothing in this class assigns it.
     */
    public Object owner;

    public Vibrator vibrator;

    /**
     * Only setState writes this; each switch in the class matches the four strings "normal",
     * "recording", "ready" and "playing".
     */
    public String state = "normal";

    public ViewAnimator pulseAnimator;
    /**
     * Shared by startTimer and the playback ticker in setState, so only one of them runs at a
     * time.
     */
    public Disposable progressSubscription;

    // UI
    public View rootView;
    public TextView normalTitle;
    public TextView recordingTitle;
    public TextView timeText;
    public View outsideCircle;
    public AudioRecordButton recordButton;
    public ProgressBar progressBar;
    public ImageView centerStatus;
    public ImageButton deleteButton;
    public TextView deleteTitle;
    public ImageButton commitButton;
    public TextView commitTitle;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static AudioRecordFragment newInstance() {
        Bundle args = new Bundle();

        AudioRecordFragment fragment = new AudioRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        // Leaving the screen while recording, ready or playing discards the clip and returns to
        // "normal"; in "normal" there is nothing to stop.
        if (!TextUtils.equals(state, "normal")) {
            stopRecording(false, false);
        }

        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound here, after onCreateView has stored rootView, so any setState call
        // before this point finds null views and skips the UI work.
        normalTitle = rootView.findViewById(R.id.audio_record_title_normal);
        recordingTitle = rootView.findViewById(R.id.audio_record_title_recording);
        timeText = rootView.findViewById(R.id.audio_record_time);
        outsideCircle = rootView.findViewById(R.id.audio_record_video_outside_circle);
        recordButton = rootView.findViewById(R.id.audio_record_button);
        progressBar = rootView.findViewById(R.id.audio_record_update_progress);
        centerStatus = rootView.findViewById(R.id.audio_record_center_status);
        deleteButton = rootView.findViewById(R.id.audio_record_delete);
        deleteTitle = rootView.findViewById(R.id.audio_record_title_delete);
        commitButton = rootView.findViewById(R.id.audio_record_commit);
        commitTitle = rootView.findViewById(R.id.audio_record_title_commit);

        recordButton.setRecordGestureListener(this);
        // Starts a long-press recording from the button's own state: it notifies the gesture
        // listener once, marks longPress, and requests RECORD_AUDIO with the button's own
        // callbacks. It returns false outside "normal", so the press is not consumed there.
        recordButton.setOnLongClickListener(v -> {
            if (!TextUtils.equals(state, "normal")) {
                return false;
            }
            boolean handled = false;
            AudioRecordButton button = recordButton;
            if (button.getContext() != null) {
                if (!button.longPress) {
                    AudioRecordButton.RecordGestureListener listener = button.recordGestureListener;
                    if (listener != null) {
                        listener.onLongPressChanged(true);
                    }
                }
                button.longPress = true;
                // A request still waiting for an answer blocks another one; the flag is set just
                // before the request is made.
                if (!button.requestingPermission) {
                    // Prefer the button's own activity, then its fragment's, then the top one
                    Context buttonContext = button.getContext();
                    FragmentActivity activity;
                    if (buttonContext instanceof FragmentActivity) {
                        activity = (FragmentActivity) buttonContext;
                    } else if (button.fragment.getActivity() != null) {
                        activity = button.fragment.getActivity();
                    } else {
                        activity = ActivityHolder.getInstance().getTopActivity();
                    }
                    if (activity != null) {
                        button.requestingPermission = true;
                        Task task = new Task(activity, Permission.getDefaultRecord());
                        task.addPermissions(Manifest.permission.RECORD_AUDIO);
                        task.onGranted(() -> button.onPermissionGranted());
                        task.onDenied(() -> button.onPermissionDenied());
                        task.onHoldDoNotAskAgain(given -> button.onPermissionNeverAsk(given));
                        task.request();
                        // The press counts as handled only when a permission request was actually
                        // issued.
                        handled = true;
                    }
                }
            }
            return handled;
        });

        recordButton.setOnClickListener(v -> {
            Tracker.onClick(v);

            // A click that ends a long press is ignored here, because the gesture callbacks
            // (onRecordStart, onRecordEnd) already handle that recording.
            if (recordButton.longPress) {
                return;
            }

            // Every tap gives a 240 ms bounce from full size down to 80% and back, before the
            // state is acted on.
            AnimationBuilder builder = ViewAnimator.animate(recordButton);
            float[] values = {1.0F, 0.8F, 1.0F};
            builder.property("scaleX", values);
            builder.property("scaleY", values);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            AnimationBuilder animator = builder;
            animator.interpolator(interpolator);
            animator.duration(240L);
            builder.start();

            // Tapping cycles the flow: "normal" starts recording, "recording" stops and keeps the
            // clip without posting it, "ready" plays it, and "playing" stops playback.
            switch (state) {
                case "normal": {
                    startRecording();
                    break;
                }
                case "recording": {
                    stopRecording(true, false);
                    break;
                }
                case "ready": {
                    if (audioResult != null) {
                        VoicePlayer voicePlayer = VoicePlayer.Holder.INSTANCE;
                        // The state becomes "playing" only if play reports success; the completion
                        // callback puts it back to "ready".
                        if (voicePlayer.play(audioResult.getFilePath(), mediaPlayer -> setState("ready"))) {
                            setState("playing");
                        }
                    }
                    break;
                }
                case "playing": {
                    stopPlaying();
                    break;
                }
                default:
                    break;
            }

        });

        deleteButton.setOnClickListener(v -> {
            Tracker.onClick(v);

            // Returning to "normal" also runs resetRecording and resets the shared player, so the
            // file reference and progress are cleared along with the result.
            setState("normal");
            audioResult = null;
        });

        commitButton.setOnClickListener(v -> {
            Tracker.onClick(v);

            // setState("normal") does not touch audioResult, so the result can still be posted
            // after the UI resets; it is cleared afterwards so it is posted only once.
            setState("normal");
            if (audioResult != null) {
                audioResult.post();
            }
            audioResult = null;
        });

        Context context = getContext();
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Reapplies the current state now that the views exist, because earlier setState calls
        // skipped the view updates.
        setState(state);
    }

    /**
     * Each branch checks a title view for null first, so calling this before the views are bound
     * only stores the state. The "normal" branch still resets the shared VoicePlayer.
     */
    public final void setState(String state) {
        this.state = state;

        switch (this.state) {
            case "normal": {
                if (normalTitle != null) {
                    normalTitle.setText(R.string.audio_record_tip);
                    animateVisibility(normalTitle, true);
                    animateVisibility(recordingTitle, false);
                    animateVisibility(timeText, false);
                    animateVisibility(outsideCircle, false);
                    animateVisibility(progressBar, false);
                    animateScale(deleteButton, false);
                    animateScale(commitButton, false);
                    deleteTitle.setVisibility(View.GONE);
                    commitTitle.setVisibility(View.GONE);

                    updateCenterStatusIcon();
                    // Clears the ticker, pulse, time text, progress, recordedMillis and audioFile
                    // each time the fragment returns to "normal".
                    resetRecording();
                }

                VoicePlayer player = VoicePlayer.Holder.INSTANCE;
                player.reset();
                break;
            }
            case "recording": {
                if (recordingTitle != null) {
                    recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackground));
                    // The hint depends on how recording began: a long press shows the long-press
                    // tip, a tap shows the tap tip.
                    recordingTitle.setText(recordButton.longPress ? getString(R.string.audio_record_long_press_tip) : getString(R.string.audio_record_click_tip));
                    animateVisibility(normalTitle, false);
                    animateVisibility(recordingTitle, true);
                    animateVisibility(timeText, true);
                    animateVisibility(outsideCircle, true);
                    animateVisibility(progressBar, true);
                    animateScale(deleteButton, false);
                    animateScale(commitButton, false);
                    deleteTitle.setVisibility(View.GONE);
                    commitTitle.setVisibility(View.GONE);

                    updateCenterStatusIcon();
                    initPulseAnimator();
                }
                break;
            }
            case "ready": {
                if (recordingTitle != null) {
                    recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackground));
                    recordingTitle.setText(R.string.audio_record_finished);
                    animateVisibility(normalTitle, false);
                    animateVisibility(recordingTitle, true);
                    animateVisibility(timeText, true);
                    animateVisibility(outsideCircle, true);
                    animateVisibility(progressBar, true);
                    animateScale(deleteButton, true);
                    animateScale(commitButton, true);
                    deleteTitle.setVisibility(View.VISIBLE);
                    commitTitle.setVisibility(View.VISIBLE);

                    updateCenterStatusIcon();
                    // The pulse stops once a clip is ready; "playing" starts it again.
                    if (pulseAnimator != null) {
                        pulseAnimator.cancel();
                    }
                }
                break;
            }
            case "playing": {
                if (recordingTitle != null) {
                    recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackground));
                    recordingTitle.setText(R.string.audio_record_finished);
                    animateVisibility(normalTitle, false);
                    animateVisibility(recordingTitle, true);
                    animateVisibility(timeText, true);
                    animateVisibility(outsideCircle, true);
                    animateVisibility(progressBar, true);
                    animateScale(deleteButton, true);
                    animateScale(commitButton, true);
                    deleteTitle.setVisibility(View.VISIBLE);
                    commitTitle.setVisibility(View.VISIBLE);

                    updateCenterStatusIcon();
                    initPulseAnimator();

                    // The bar's maximum becomes the clip length in ms. This replaces the 1000 used
                    // while recording, so progress is set in elapsed milliseconds.
                    int maxProgress = (int) this.recordedMillis;
                    playedMillis = 0;
                    progressBar.setMax(maxProgress);
                    progressBar.setProgress(0);
                    // Each tick advances by its own period, so playedMillis follows the elapsed time
                    long period = this.recordedMillis / 1000;
                    // Cancels any earlier ticker before the field is overwritten, so two tickers
                    // never update the bar together.
                    CommonUtils.disposeAll(new Disposable[]{progressSubscription});
                    progressSubscription = Flowable.interval(0L, period, TimeUnit.MILLISECONDS).onBackpressureDrop()
                            .compose(CommonUtils::applySchedulers)
                            .subscribe(e -> {
                                playedMillis += period;
                                progressBar.setProgress((int) playedMillis);
                                // Shows whole seconds played, such as "3" after 3000 to 3999 ms.
                                String time = (playedMillis / 1000) + "";

                                timeText.setText(time);

                                // Ends playback by time rather than by a player callback;
                                // stopPlaying returns to "ready".
                                if (playedMillis >= recordedMillis) {
                                    stopPlaying();
                                }
                            });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Recording begins only inside the grant callback; a denial, or a "do not ask again" choice,
     * only shows the permission toast.
     */
    public final void startRecording() {
        if (getActivity() == null) return;

        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) return;

        Task task = new Task(activity, Permission.getDefaultRecord());
        task.addPermissions(Manifest.permission.RECORD_AUDIO);
        task.onGranted(() -> {
            audioResult = null;
            // Must run before audioFile is assigned, because resetRecording sets audioFile to
            // null.
            resetRecording();
            audioFile = CommonUtils.createMediaFile(4);
            recorder = new AudioRecorder(audioFile);
            recorder.listener = this;
            try {
                recorder.start();
                if (vibrator != null) {
                    vibrator.vibrate(50);
                }
                // The timer and the "recording" state are set only after start() returns. A
                // failure leaves them untouched and falls back to "normal" with a toast.
                startTimer();
                setState("recording");
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                setState("normal");
                ToastHelper.getInstance().showToast("error", true);
            }
            // The callbacks are Kotlin functions, so each one returns Unit.
            return Unit.INSTANCE;
        });
        task.onDenied(() -> {
            ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
            return Unit.INSTANCE;
        });
        task.onHoldDoNotAskAgain(given -> {
            ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
            return Unit.INSTANCE;
        });
        task.request();
    }

    /**
     * Called by the button when a gesture recording begins; it goes through the same permission
     * flow as a tap.
     */
    @Override
    public void onRecordStart() {
        startRecording();
    }

    @Override
    public void onLongPressChanged(boolean longPress) {

    }

    @Override
    public void onLeaveCancelArea() {
        // Restores the normal long-press hint once the finger moves back out of the cancel area.
        recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackground));
        recordingTitle.setText(R.string.audio_record_long_press_tip);
    }

    @Override
    public void onEnterCancelArea() {
        // Uses the accent color and the release-to-cancel hint while the finger is inside the
        // cancel area.
        recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorAccent));
        recordingTitle.setText(R.string.audio_record_long_press_up_slide_tip);
    }

    @Override
    public void onRecordEnd(boolean commit) {
        // A committed gesture keeps the clip and posts it as soon as it is built; any other ending
        // discards it.
        if (commit) {
            stopRecording(true, true);
        } else {
            stopRecording(false, false);
            setState("normal");
            audioResult = null;
        }
    }

    @Override
    public void onError() {
        // A recorder error shows a toast and discards the clip; stopRecording also detaches this
        // listener from the recorder.
        AsyncTaskRunner.post(() -> {
            ToastHelper.getInstance().showToast(getString(R.string.audio_record_error), true);
            stopRecording(false, false);
        });
    }

    /**
     * Ticks start at once, every 90 ms. Progress uses the tick index against the maximum of 1000
     * set by resetRecording. After 1000 ticks recordedMillis is 90000, time reaches 90, and
     * recording stops on its own with the clip kept.
     */
    public final void startTimer() {
        progressSubscription = Flowable.interval(0L, 90L, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .compose(CommonUtils::applySchedulers)
                .subscribe(e -> {
                    recordedMillis += 90;
                    progressBar.setProgress(e.intValue());

                    long time = recordedMillis / 1000;

                    String timeStr = time + "";
                    timeText.setText(timeStr);

                    if (time >= 90) {
                        stopRecording(true, false);
                    }
                });
    }

    /**
     * isRight keeps the clip and false discards it. With autoPlay the kept clip is posted at once
     * and the UI returns to "normal", instead of waiting in "ready".
     */
    public final void stopRecording(boolean isRight, boolean autoPlay) {
        // Stops the ticker and the pulse first, so no tick can change recordedMillis or the UI
        // during the steps below.
        CommonUtils.disposeAll(new Disposable[]{progressSubscription});
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // With no recorder, as after a failed permission request, this only resets the UI.
        if (recorder == null) {
            setState("normal");
            return;
        }

        // Detaches this fragment so the recorder no longer calls onError on it.
        recorder.listener = null;
        if (recorder.recording) {
            recorder.recording = false;
        }
        if (!isRight) {
            setState("normal");
        } else if (recordedMillis < 1000) {
            ToastHelper.getInstance().showToast(getString(R.string.audio_record_top_short_tip), true);
            setState("normal");
        } else {
            // The result is built 128 ms later on the main thread, using the recordedMillis value
            // at that moment.
            Single.timer(128, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        audioResult = new AudioResultEvent(owner, audioFile == null ? "" : audioFile.getPath(), recordedMillis);
                        setState("ready");
                        if (autoPlay) {
                            // The state passes through "ready" and then straight to "normal"; the
                            // result is posted and cleared, as the commit button does.
                            setState("normal");
                            if (audioResult != null) {
                                audioResult.post();
                            }
                            audioResult = null;
                        }
                    }, Throwable::printStackTrace);
        }

        Observable.timer(
                3,
                TimeUnit.SECONDS
        ).subscribe(l -> {
                }, throwable -> {
                }, () -> {
                });
    }

    /**
     * Without a result there is nothing to play, so this only cancels the ticker and leaves the
     * state alone.
     */
    public final void stopPlaying() {
        CommonUtils.disposeAll(new Disposable[]{progressSubscription});
        if (audioResult != null) {
            VoicePlayer player = VoicePlayer.Holder.INSTANCE;
            player.stop();
            setState("ready");
        }
    }

    /**
     * The maximum of 1000 matches the 1000 ticks of 90 ms allowed before the recording stops
     * itself.
     */
    public final void resetRecording() {
        CommonUtils.disposeAll(new Disposable[]{progressSubscription});
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        timeText.setText("");
        playedMillis = 0;
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        progressBar.setProgress(0);

        recordedMillis = 0;
        audioFile = null;
    }

    /**
     * Chooses the center icon for the current state; any other string leaves the icon unchanged.
     */
    public final void updateCenterStatusIcon() {
        switch (state) {
            case "normal": {
                centerStatus.setImageResource(R.drawable.icon_audio_record_view_normal);
                break;
            }
            case "recording": {
                centerStatus.setImageResource(R.drawable.icon_audio_record_view_recording);
                break;
            }
            case "ready": {
                centerStatus.setImageResource(R.drawable.icon_audio_record_view_ready);
                break;
            }
            case "playing": {
                centerStatus.setImageResource(R.drawable.icon_audio_record_view_playing);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pulses the record button between full and 80% size, 1500 ms per cycle. The animator is kept
     * so that "ready", stopRecording and resetRecording can cancel it.
     */
    public final void initPulseAnimator() {
        AnimationBuilder builder = ViewAnimator.animate(recordButton);
        float[] values = {1.0F, 0.8F, 1.0F};
        builder.property("scaleX", values);
        builder.property("scaleY", values);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        AnimationBuilder animator = builder;
        animator.interpolator(interpolator);
        animator.duration(1500L);
        // Reverse repeat mode, repeated without end
        animator.repeatMode(2);
        animator.repeatCount(-1);
        pulseAnimator = builder.start();
    }

    /**
     * Fades a view in or out over 100 ms. It becomes VISIBLE as the fade-in starts and GONE after
     * the fade-out ends. A view already in the requested visibility is left alone, so repeated
     * setState calls do not restart the fade.
     */
    public final void animateVisibility(View target, boolean in) {
        if (in) {
            if (target.getVisibility() == View.VISIBLE) {
                return;
            }

            AnimationBuilder builder = ViewAnimator.animate(target);
            builder.property("alpha", 0.0f, 1.0f);
            AnimationListener.Start startListener = () -> target.setVisibility(View.VISIBLE);
            builder.onStart(startListener);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            AnimationBuilder animator = builder;
            animator.interpolator(interpolator);
            animator.duration(100L);
            builder.start();
        } else {
            if (target.getVisibility() != View.VISIBLE) {
                return;
            }

            AnimationBuilder builder = ViewAnimator.animate(target);
            builder.property("alpha", 1.0f, 0.0f);
            AnimationListener.Stop stopListener = () -> target.setVisibility(View.GONE);
            builder.onStop(stopListener);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            AnimationBuilder animator = builder;
            animator.interpolator(interpolator);
            animator.duration(100L);
            builder.start();
        }
    }

    /**
     * Grows a view from zero with an overshoot, or shrinks it to zero, over 200 ms. Visibility
     * changes at the same points as in animateVisibility, and the same no-op check applies.
     */
    public final void animateScale(View target, boolean in) {
        if (in) {
            if (target.getVisibility() == View.VISIBLE) {
                return;
            }

            AnimationBuilder builder = ViewAnimator.animate(target);
            float[] values = {0.0f, 1.0f};
            builder.property("scaleX", values);
            builder.property("scaleY", values);
            AnimationListener.Start startListener = () -> target.setVisibility(View.VISIBLE);
            builder.onStart(startListener);
            OvershootInterpolator interpolator = new OvershootInterpolator();
            AnimationBuilder animator = builder;
            animator.interpolator(interpolator);
            animator.duration(200L);
            builder.start();
        } else {
            if (target.getVisibility() != View.VISIBLE) {
                return;
            }

            AnimationBuilder builder = ViewAnimator.animate(target);
            float[] values = {1.0f, 0.0f};
            builder.property("scaleX", values);
            builder.property("scaleY", values);
            AnimationListener.Stop stopListener = () -> target.setVisibility(View.GONE);
            builder.onStop(stopListener);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            AnimationBuilder animator = builder;
            animator.interpolator(interpolator);
            animator.duration(200L);
            builder.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // Only inflates and stores the layout; the views are looked up later in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_audio_record_view, container, false);
        return rootView;
    }
}

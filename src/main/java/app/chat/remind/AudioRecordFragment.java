package app.chat.remind;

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
import e.k.a.n.c;
import e.r.a.a.a_2;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import n.b.Flowable;
import n.b.c0.Disposable;
import n.b.o_2;
import n.b.v_2;

import p.Unit;

public class AudioRecordFragment extends TrackedFragment implements AudioRecordButton.RecordGestureListener, AudioRecorder.Listener {
    public File audioFile;
    public AudioRecorder recorder;
    public long recordedMillis = 0;
    public long playedMillis = 0;
    public AudioResultEvent audioResult;
    public Object owner;

    public Vibrator vibrator;

    public String state = "normal";

    public e.r.a.a.e_2 pulseAnimator;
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

    public static AudioRecordFragment newInstance() {
        Bundle args = new Bundle();

        AudioRecordFragment fragment = new AudioRecordFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void L() {
        if (!TextUtils.equals(state, "normal")) {
            stopRecording(false, false);
        }

        super.L();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        onStat("onActivityCreated");
        F = true;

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
                if (!button.requestingPermission) {
                    // Prefer the button's own activity, then its fragment's, then the top one
                    Context buttonContext = button.getContext();
                    FragmentActivity activity;
                    if (buttonContext instanceof FragmentActivity) {
                        activity = (FragmentActivity) buttonContext;
                    } else if (button.fragment.i() != null) {
                        activity = button.fragment.i();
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
                        handled = true;
                    }
                }
            }
            return handled;
        });

        recordButton.setOnClickListener(v -> {
            c.a(v);

            if (recordButton.longPress) {
                return;
            }

            a_2 builder = e.r.a.a.e_2.a(recordButton);
            float[] values = {1.0F, 0.8F, 1.0F};
            builder.a("scaleX", values);
            builder.a("scaleY", values);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            e.r.a.a.e_2 animator = builder.a;
            animator.d = interpolator;
            animator.b = 240L;
            builder.a();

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
            c.a(v);

            setState("normal");
            audioResult = null;
        });

        commitButton.setOnClickListener(v -> {
            c.a(v);

            setState("normal");
            if (audioResult != null) {
                audioResult.post();
            }
            audioResult = null;
        });

        Context context = l();
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        setState(state);
    }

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
                    resetRecording();
                }

                VoicePlayer player = VoicePlayer.Holder.INSTANCE;
                player.reset();
                break;
            }
            case "recording": {
                if (recordingTitle != null) {
                    recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackground));
                    recordingTitle.setText(recordButton.longPress ? a(R.string.audio_record_long_press_tip) : a(R.string.audio_record_click_tip));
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
                    if (pulseAnimator != null) {
                        pulseAnimator.a();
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

                    int maxProgress = (int) this.recordedMillis;
                    playedMillis = 0;
                    progressBar.setMax(maxProgress);
                    progressBar.setProgress(0);
                    // Each tick advances by its own period, so playedMillis follows the elapsed time
                    long period = this.recordedMillis / 1000;
                    progressSubscription = new FlowableOnBackpressureDrop<>(Flowable.interval(0L, period, TimeUnit.MILLISECONDS))
                            .a(CommonUtils::applySchedulers)
                            .a(e -> {
                                playedMillis += period;
                                progressBar.setProgress((int) playedMillis);
                                String time = (playedMillis / 1000) + "";

                                timeText.setText(time);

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

    public final void startRecording() {
        if (i() == null) return;

        FragmentActivity activity = i();
        if (activity == null || !B()) return;

        Task task = new Task(activity, Permission.getDefaultRecord());
        task.addPermissions(Manifest.permission.RECORD_AUDIO);
        task.onGranted(() -> {
            audioResult = null;
            resetRecording();
            audioFile = CommonUtils.createMediaFile(4);
            recorder = new AudioRecorder(audioFile);
            recorder.listener = this;
            try {
                recorder.start();
                if (vibrator != null) {
                    vibrator.vibrate(50);
                }
                startTimer();
                setState("recording");
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                setState("normal");
                ToastHelper.getInstance().showToast("error", true);
            }
            return Unit.INSTANCE;
        });
        task.onDenied(() -> {
            ToastHelper.getInstance().showToast(a(R.string.permission_audio_record), true);
            return Unit.INSTANCE;
        });
        task.onHoldDoNotAskAgain(given -> {
            ToastHelper.getInstance().showToast(a(R.string.permission_audio_record), true);
            return Unit.INSTANCE;
        });
        task.request();
    }

    @Override
    public void onRecordStart() {
        startRecording();
    }

    @Override
    public void onLongPressChanged(boolean longPress) {

    }

    @Override
    public void onLeaveCancelArea() {
        recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackground));
        recordingTitle.setText(R.string.audio_record_long_press_tip);
    }

    @Override
    public void onEnterCancelArea() {
        recordingTitle.setTextColor(CommonUtils.getColorRes(R.color.colorAccent));
        recordingTitle.setText(R.string.audio_record_long_press_up_slide_tip);
    }

    @Override
    public void onRecordEnd(boolean commit) {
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
        m.a.a.d.a_2.d(() -> {
            ToastHelper.getInstance().showToast(a(R.string.audio_record_error), true);
            stopRecording(false, false);
        });
    }

    public final void startTimer() {
        progressSubscription = new FlowableOnBackpressureDrop<>(Flowable.interval(0L, 90L, TimeUnit.MILLISECONDS))
                .a(CommonUtils::applySchedulers)
                .a(e -> {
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

    public final void stopRecording(boolean isRight, boolean autoPlay) {
        CommonUtils.disposeAll(new Disposable[]{progressSubscription});
        if (pulseAnimator != null) {
            pulseAnimator.a();
        }
        if (recorder == null) {
            setState("normal");
            return;
        }

        recorder.listener = null;
        if (recorder.recording) {
            recorder.recording = false;
        }
        if (!isRight) {
            setState("normal");
        } else if (recordedMillis < 1000) {
            ToastHelper.getInstance().showToast(a(R.string.audio_record_top_short_tip), true);
            setState("normal");
        } else {
            v_2.a(128, TimeUnit.MILLISECONDS)
                    .a(n.b.b0.b.a_2.a())
                    .a(l -> {
                        audioResult = new AudioResultEvent(owner, audioFile == null ? "" : audioFile.getPath(), recordedMillis);
                        setState("ready");
                        if (autoPlay) {
                            setState("normal");
                            if (audioResult != null) {
                                audioResult.post();
                            }
                            audioResult = null;
                        }
                    }, Throwable::printStackTrace);
        }

        o_2.d(
                3,
                TimeUnit.SECONDS
        ).a(l -> {
                }, throwable -> {
                }, () -> {
                });
    }

    public final void stopPlaying() {
        CommonUtils.disposeAll(new Disposable[]{progressSubscription});
        if (audioResult != null) {
            VoicePlayer player = VoicePlayer.Holder.INSTANCE;
            player.stop();
            setState("ready");
        }
    }

    public final void resetRecording() {
        CommonUtils.disposeAll(new Disposable[]{progressSubscription});
        if (pulseAnimator != null) {
            pulseAnimator.a();
        }

        timeText.setText("");
        playedMillis = 0;
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        progressBar.setProgress(0);

        recordedMillis = 0;
        audioFile = null;
    }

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

    public final void initPulseAnimator() {
        a_2 builder = e.r.a.a.e_2.a(recordButton);
        float[] values = {1.0F, 0.8F, 1.0F};
        builder.a("scaleX", values);
        builder.a("scaleY", values);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        e.r.a.a.e_2 animator = builder.a;
        animator.d = interpolator;
        animator.b = 1500L;
        // Reverse repeat mode, repeated without end
        animator.f = 2;
        animator.e = -1;
        pulseAnimator = builder.a();
    }

    public final void animateVisibility(View target, boolean in) {
        if (in) {
            if (target.getVisibility() == View.VISIBLE) {
                return;
            }

            a_2 builder = e.r.a.a.e_2.a(target);
            builder.a("alpha", 0.0f, 1.0f);
            e.r.a.a.b startListener = () -> target.setVisibility(View.VISIBLE);
            builder.a.i = startListener;
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            e.r.a.a.e_2 animator = builder.a;
            animator.d = interpolator;
            animator.b = 100L;
            builder.a();
        } else {
            if (target.getVisibility() != View.VISIBLE) {
                return;
            }

            a_2 builder = e.r.a.a.e_2.a(target);
            builder.a("alpha", 1.0f, 0.0f);
            e.r.a.a.c stopListener = () -> target.setVisibility(View.GONE);
            builder.a.j = stopListener;
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            e.r.a.a.e_2 animator = builder.a;
            animator.d = interpolator;
            animator.b = 100L;
            builder.a();
        }
    }

    public final void animateScale(View target, boolean in) {
        if (in) {
            if (target.getVisibility() == View.VISIBLE) {
                return;
            }

            a_2 builder = e.r.a.a.e_2.a(target);
            float[] values = {0.0f, 1.0f};
            builder.a("scaleX", values);
            builder.a("scaleY", values);
            e.r.a.a.b startListener = () -> target.setVisibility(View.VISIBLE);
            builder.a.i = startListener;
            OvershootInterpolator interpolator = new OvershootInterpolator();
            e.r.a.a.e_2 animator = builder.a;
            animator.d = interpolator;
            animator.b = 200L;
            builder.a();
        } else {
            if (target.getVisibility() != View.VISIBLE) {
                return;
            }

            a_2 builder = e.r.a.a.e_2.a(target);
            float[] values = {1.0f, 0.0f};
            builder.a("scaleX", values);
            builder.a("scaleY", values);
            e.r.a.a.c stopListener = () -> target.setVisibility(View.GONE);
            builder.a.j = stopListener;
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            e.r.a.a.e_2 animator = builder.a;
            animator.d = interpolator;
            animator.b = 200L;
            builder.a();
        }
    }

    @Override
    public View a(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_record_view, container, false);
        return rootView;
    }
}

/*
 * Runs a full-screen dialog that records one voice message by press-and-hold or by tap, lets the
 * user replay it, and posts it as an AudioResultEvent. The string field state moves through
 * normal, recording, ready and playing; setState clears counters on normal and starts the playback
 * timer on playing. Touches from the chat screen go through onTouch and handleTouch to
 * ChatAudioRecordButton, whose gesture callbacks (onRecordStart, onRecordStop and others) come
 * back to this fragment. The recording timer and the playback timer share one disposable,
 * timerDisposable, so cancelTimer runs before either one starts. stopRecording decides whether a
 * take is dropped, kept for replay or sent.
 */
package app.chat.remind;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.event.audio.AudioResultEvent;
import com.obvovik.lanling.feature.permission.Permission;
import com.obvovik.lanling.feature.permission.Task;
import com.airbnb.lottie.LottieAnimationView;
import com.obvovik.lanling.widget.audio.ChatAudioRecordButton;

import app.util.CommonUtils;
import app.base.dialog.PriorityDialogFragment;
import app.room.effect.VoicePlayer;
import app.room.effect.AudioRecorder;
import app.track.ClickTracker;

import e.i0.app.init.ActivityHolder;
import e.i0.app.init.ToastHelper;

import executor.MainHandler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * A full-screen dialog with an audio record button.
 */
public class ChatAudioRecordFragment extends PriorityDialogFragment
    implements ChatAudioRecordButton.RecordGestureListener, AudioRecorder.Listener {
  public static final String TAG = ChatAudioRecordFragment.class.getSimpleName();

  public View contentView;
  public ChatAudioRecordButton audioRecordButton;
  public ImageView audioBgView;
  public ImageView touchIconView;
  public TextView remindText;
  public Vibrator vibrator;

  public Disposable timerDisposable;
  public AudioRecorder recorder;
  public File audioFile;
  /**
   * Passed as the first argument of each AudioResultEvent built in stopRecording.
   */
  public Object sender;

  public boolean recordEnabled = false;     // Record button enabled or disabled
  /**
   * Counted up by the recording timer in 60 ms steps; it also sets the length of playback in the
   * playing state.
   */
  public long elapsedMillis = 0L;      // Count the time of recording
  public long playedMillis = 0L;       // Count play time
  /**
   * Set once a take is stopped at the 60 s limit and cleared on the next ACTION_DOWN, so later
   * ACTION_MOVE events in the same gesture do not start a new take.
   */
  public boolean reachedLimit = false;      // Whether the recording reaches the upper limit time

  public ChatAudioRemindDialog helperFragment;
  /**
   * Always one of the StateType values; a new fragment starts in normal.
   */
  public String state = "normal";

  public AudioResultEvent audioResultEvent;
  public LottieAnimationView lottieWave;
  public boolean cancelled = false;

  public static ChatAudioRecordFragment newInstance() {
    Bundle args = new Bundle();
    ChatAudioRecordFragment fragment = new ChatAudioRecordFragment();
    // The Bundle is empty; it only gives the fragment a non-null arguments object.
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The timer is stopped while paused, so elapsedMillis does not grow in the background.
    cancelTimer();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sizes the dialog window to the whole screen each time the fragment resumes.
    Objects.requireNonNull(getDialog()).getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));
    lottieWave.resumeAnimation();
    // Restarts the timer that onPause cancelled; elapsedMillis keeps its value, so the count goes
    // on from where it stopped.
    if (TextUtils.equals(state, StateType.recording)) {
      startTimer();
    }
  }

  @Override
  public void onStop() {
    // Any take or playback still running is stopped and not kept, and the state returns to normal.
    if (!TextUtils.equals(state, "normal")) {
      stopRecording(false, false);
    }
    lottieWave.cancelAnimation();
    super.onStop();
  }

  /**
   * Runs the button's long-press start logic here and returns whether it was handled. It returns
   * false unless state is normal, so repeated calls during one gesture do not restart a take. With
   * the permission granted, the button's gesture listener (this fragment once onViewCreated has
   * run) gets onRecordStart, which leads to startRecordingWithPermission.
   */
  public final boolean tryStartRecording() {
    if (!TextUtils.equals(state, StateType.normal)) {
      return false;
    }
    boolean handled = false;
    ChatAudioRecordButton button = audioRecordButton;
    if (button.getContext() != null) {
      // The touch-changed callback fires only on the first long press of a gesture.
      if (!button.longPressed) {
        ChatAudioRecordButton.RecordGestureListener listener = button.recordGestureListener;
        if (listener != null) {
          listener.onRecordTouchChanged(true);
        }
      }
      button.longPressed = true;
      if (androidx.core.content.ContextCompat.checkSelfPermission(button.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
        ChatAudioRecordButton.RecordGestureListener listener = button.recordGestureListener;
        if (listener != null) {
          listener.onRecordStart();
          button.recording = true;
        }
      } else {
        // A permission request is already in progress.
        if (button.requestingPermission) {
          return handled;
        }
        // Looks for an activity to host the request in this order: the button's own context, the
        // button's current fragment, then the top activity.
        Context context = button.getContext();
        FragmentActivity activity;
        if (context instanceof FragmentActivity) {
          activity = (FragmentActivity) context;
        } else if (button.currentFragment.getActivity() != null) {
          activity = button.currentFragment.getActivity();
        } else {
          activity = ActivityHolder.getInstance().getTopActivity();
        }
        if (activity == null) {
          return handled;
        }
        // Stays set until one of the button's permission callbacks runs, which blocks a second
        // request in the meantime.
        button.requestingPermission = true;
        Task task = new Task(activity, Permission.getDefaultRecord());
        task.addPermissions(Manifest.permission.RECORD_AUDIO);
        task.onGranted(() -> {
          button.onRecordPermissionGranted();
          return Unit.INSTANCE;
        });
        task.onDenied(() -> {
          button.onRecordPermissionDenied();
          return Unit.INSTANCE;
        });
        task.onHoldDoNotAskAgain(permission -> {
          button.onRecordPermissionHoldDoNotAskAgain(permission);
          return Unit.INSTANCE;
        });
        task.request();
        // Runs right after the request, without waiting for its result. With this fragment as the
        // listener, onRecordStop(false) drops the take and dismisses the dialog.
        ChatAudioRecordButton.RecordGestureListener listener = button.recordGestureListener;
        if (listener != null) {
          listener.onRecordStop(false);
          button.recordGestureListener.onRecordTouchChanged(false);
        }
      }
      handled = true;
    }
    return handled;
  }

  /**
   * 重置状态
   */
  public final void resetState() {
    // Clears the gesture-cancelled flag before returning to normal, then closes the dialog.
    cancelled = false;
    setState(StateType.normal);
    dismiss();
  }

  public void dismissHelper() {
    if (helperFragment != null && helperFragment.isAdded()) {
      helperFragment.dismiss();
    }
  }

  public final void cancelTimer() {
    CommonUtils.disposeAll(timerDisposable);
  }

  /**
   * Start recording timer
   */
  public final void startTimer() {
    // The first tick comes at once, so a take reaches 60 000 ms after 1000 ticks, about 59.94 s
    // after the start.
    Flowable<Long> timer = Flowable.interval(0L, 60L, TimeUnit.MILLISECONDS);
    timerDisposable = timer
        .onBackpressureDrop()
        .compose(CommonUtils::applySchedulers)
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long tick) {
            elapsedMillis += 60L;
            // Stop and send once the recording reaches 60 seconds.
            if (elapsedMillis / 1000L >= 60L) {
              reachedLimit = true;
              // Keeps the take and posts it, as a release of the button would.
              stopRecording(true, true);
            }
          }
        });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    audioRecordButton = this.contentView.findViewById(R.id.audio_record_button);
    lottieWave = this.contentView.findViewById(R.id.lottie_wave);
    audioBgView = this.contentView.findViewById(R.id.iv_audio_bg);
    touchIconView = this.contentView.findViewById(R.id.iv_audio_touch_icon);
    remindText = this.contentView.findViewById(R.id.tv_start_record_remind);

    lottieWave.resumeAnimation();
    // The button is given this fragment as its current fragment and its gesture listener, so its
    // callbacks come back here.
    audioRecordButton.setCurrentFragment(this);
    audioRecordButton.setSelected(true);
    audioRecordButton.setRecordGestureListener(this);
    audioRecordButton.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return tryStartRecording();
      }
    });
    audioRecordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.track(v);
        // A long press already owns the take, so the click that follows it is ignored.
        if (audioRecordButton.longPressed) {
          return;
        }
        switch (state) {
          case StateType.normal:
            startRecordingWithPermission();
            break;
          case StateType.recording:
            // Stops and keeps the take without posting it, which leads to the ready state so the
            // user can replay it.
            stopRecording(true, false);
            break;
          case StateType.ready:
            if (audioResultEvent != null) {
              boolean result = VoicePlayer.Holder.INSTANCE.play(audioResultEvent.getFilePath(),
                  player -> setState(StateType.ready));
              // The state changes to playing only if the player reports that playback started.
              if (result) {
                setState(StateType.playing);
              }
            }
            break;
          case StateType.playing:
            stopPlayback();
            break;
        }
      }
    });

    Context context = getContext();
    if (context != null) {
      vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    setState(state);
    // Opening the dialog starts a take at once when the state is normal.
    tryStartRecording();
  }

  /**
   * Show recording state hint pop up window.
   */
  public final void showHelperPopup() {
    if (helperFragment == null) {
      helperFragment = new ChatAudioRemindDialog();
    }
    // Any helper already showing is dismissed first, so only one is on screen at a time.
    dismissHelper();
    // Shown only while this fragment is attached and at least resumed.
    if (isAdded()
        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
      helperFragment.showSafely(getParentFragmentManager());
    }
  }

  public final void startRecording() {
    // Clears everything left from an earlier take before a new file is made.
    audioResultEvent = null;
    cancelTimer();
    elapsedMillis = 0;
    audioFile = null;
    playedMillis = 0;

    audioFile = CommonUtils.createMediaFile(4);
    // Registering this fragment as the listener routes recorder failures to onError.
    recorder = new AudioRecorder(audioFile);
    recorder.listener = this;
    try {
      recorder.start();
      if (vibrator != null) {
        vibrator.vibrate(50);
      }
      startTimer();
      setState(StateType.recording);
    } catch (IllegalStateException | IOException e) {
      e.printStackTrace();
      setState(StateType.normal);
      ToastHelper.getInstance().showToast("error", true);
    }
  }

  public final void stopPlayback() {
    cancelTimer();
    if (audioResultEvent != null) {
      VoicePlayer.Holder.INSTANCE.stop();
      setState(StateType.ready);
    }
  }

  public final void startRecordingWithPermission() {
    if (getActivity() == null) {
      return;
    }
    if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
      startRecording();
    } else {
      FragmentActivity activity = getActivity();
      if (activity == null) {
        return;
      }

      Task task = new Task(activity, Permission.getDefaultRecord());
      task.addPermissions(Manifest.permission.RECORD_AUDIO);
      task.onGranted(new Function0<Unit>() {
        @Override
        public Unit invoke() {
          startRecording();
          return Unit.INSTANCE;
        }
      });
      task.onDenied(new Function0<Unit>() {
        @Override
        public Unit invoke() {
          ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
          return Unit.INSTANCE;
        }
      });
      task.onHoldDoNotAskAgain(new Function1<String, Unit>() {
        @Override
        public Unit invoke(String permission) {
          ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
          return Unit.INSTANCE;
        }
      });
      task.request();
      // Runs right after the request, so the dialog is dismissed while the permission prompt is
      // open.
      resetState();
    }
  }

  public final void updateRecordingUi(boolean selected) {
    audioBgView.setSelected(selected);
    touchIconView.setSelected(selected);
    audioRecordButton.setSelected(selected);
    // true shows the start hint and false shows the cancel hint; onRecordHintHidden passes false.
    remindText.setText(selected ? R.string.loosen_start_record : R.string.loosen_cancel_record);
  }

  public void setRecordEnabled(boolean enabled) {
    // Only a change of value does anything; disabling during a take stops it and keeps it for
    // replay.
    if (recordEnabled == enabled) {
      return;
    }
    recordEnabled = enabled;
    if (!enabled && TextUtils.equals(state, StateType.recording)) {
      stopRecording(true, false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = inflater.inflate(R.layout.fragment_chat_audio_record_view, container, false);
    return contentView;
  }

  @Override
  public void onRecordHintHidden() {
    updateRecordingUi(false);
  }

  @Override
  public void onRecordError() {
    // Posted to the main thread because the toast and stopRecording touch views.
    MainHandler.post(new Runnable() {
      @Override
      public void run() {
        ToastHelper.getInstance().showToast(getString(R.string.audio_record_error), true);
        stopRecording(false, false);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No title bar, with the full-screen transparent style.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle);
  }

  @Override
  public void onRecordStart() {
    startRecordingWithPermission();
  }

  @Override
  public void onRecordTouchChanged(boolean touched) {

  }

  public void handleTouch(MotionEvent event) {
    if (audioRecordButton != null) {
      // Each new gesture lifts the 60 s lock set by a take that stopped at the limit.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        reachedLimit = false;
      }
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        // Any move marks the gesture as cancelled until resetState. This keeps the UP branch below
        // from resetting a held take before the button stops it.
        cancelled = true;
        if (!reachedLimit) {
          tryStartRecording();
        }
      }
      // An UP with no move in between closes the dialog.
      if (!cancelled && event.getAction() == MotionEvent.ACTION_UP) {
        resetState();
      }
      // A cancelled gesture always closes the dialog, whether it moved or not.
      if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        resetState();
      }
      // The event always reaches the button, whatever branch ran above. A quick tap's UP stops the
      // take there, which shows the helper for a take under 1 s.
      audioRecordButton.onTouchEvent(event);
    }
  }

  public final void setState(String state) {
    this.state = state;
    // Only normal, playing and recording take action; ready only stores the value.
    switch (state) {
      case StateType.normal: {
        updateRecordingUi(true);
        cancelTimer();
        elapsedMillis = 0;
        audioFile = null;
        playedMillis = 0;
        VoicePlayer.Holder.INSTANCE.reset();
        break;
      }
      case StateType.playing:
        cancelTimer();
        playedMillis = 0;
        // The playback timer always ticks about 1000 times over the take's length. For a 5000 ms
        // take the step is 5 ms, and playedMillis reaches 5000 on the 1000th tick.
        final long interval = elapsedMillis / 1000;
        Flowable<Long> timer = Flowable.interval(0L, interval, TimeUnit.MILLISECONDS);
        timerDisposable = timer
            .onBackpressureDrop()
            .compose(CommonUtils::applySchedulers)
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long tick) {
                playedMillis += interval;
                if (playedMillis >= elapsedMillis) {
                  stopPlayback();
                }
              }
            });
        break;
      case StateType.recording: {
        updateRecordingUi(true);
        break;
      }
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      // Sets the same two DialogFragment flags that show sets, then adds the fragment with
      // commitAllowingStateLoss. That allows showing after the host state is saved without an
      // exception; if either field cannot be reached, the normal show is used.
      Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
      dismissedField.setAccessible(true);
      dismissedField.set(this, false);

      Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
      shownByMeField.setAccessible(true);
      shownByMeField.set(this, true);
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (Exception e) {
      super.show(manager, tag);
    }
  }

  /**
   * prepare says whether the take is kept and post says whether it is sent at once. Without
   * prepare, the take is dropped and the state goes to normal. A kept take under 1000 ms shows the
   * helper and closes the dialog. A longer one waits 128 ms on the main thread, builds the event
   * and goes to ready; with post it is then sent and the dialog closes.
   */
  public final void stopRecording(boolean prepare, boolean post) {
    cancelTimer();

    // With no recorder, as after releaseRecorder, only the state goes back to normal.
    if (recorder == null) {
      setState(StateType.normal);
      return;
    }
    // Detaching the listener stops a late recorder error from calling stopRecording again.
    recorder.listener = null;
    // Stop the recorder.
    if (recorder.recording) {
      recorder.recording = false;
    }
    if (!prepare) {
      setState(StateType.normal);
    } else if (elapsedMillis < 1000) {
      showHelperPopup();
      resetState();
    } else {
      Single.timer(128L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long result) {
              // The event is built before setState(normal) clears audioFile, so it keeps the file
              // path.
              audioResultEvent = new AudioResultEvent(sender, audioFile == null ? "" : audioFile.getPath(), elapsedMillis);
              setState(StateType.ready);
              if (post) {
                setState(StateType.normal);
                if (audioResultEvent != null) {
                  audioResultEvent.post();
                }
                // Cleared once posted, so the same take cannot be sent twice.
                audioResultEvent = null;
                resetState();
              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
              throwable.printStackTrace();
            }
          });
    }

    // The result of this timer is ignored.
    Observable.timer(3L, TimeUnit.SECONDS)
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) {

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {

          }
        }, new Action() {
          @Override
          public void run() {

          }
        });

  }

  @Override
  public void onRecordRelease() {
    // Releasing the button puts the UI back in its selected state.
    updateRecordingUi(true);
  }

  @Override
  public void onRecordStop(boolean record) {
    // true sends the take; false drops it, clears any pending event and closes the dialog.
    if (record) {
      stopRecording(true, true);
    } else {
      stopRecording(false, false);
      setState(StateType.normal);
      audioResultEvent = null;
      resetState();
    }
  }

  /** The chat screen hands every touch of its own record button here. */
  public void onTouch(MotionEvent event) {
    handleTouch(event);
  }

  /** Ends a running take without keeping it; the chat screen is closing. */
  public void releaseRecorder() {
    // Drops the recorder reference after stopping it, so a later stopRecording takes the
    // no-recorder branch.
    cancelTimer();
    if (recorder != null) {
      recorder.listener = null;
      recorder.recording = false;
      recorder = null;
    }
  }

  @Override
  public void onError() {
    // Recorder failures use the same path as button errors: a toast, then the take is dropped.
    onRecordError();
  }

  /**
   * Values are compared with TextUtils.equals and used as switch labels, so the state field must
   * hold one of these exact strings.
   */
  interface StateType {
    String normal = "normal";
    String recording = "recording";
    String ready = "ready";
    String playing = "playing";
  }
}

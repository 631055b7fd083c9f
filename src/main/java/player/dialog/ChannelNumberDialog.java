/*
 * Collects a channel number typed digit by digit and hands it to the hosting activity, which must
 * implement ChannelSelector. onCreateDialog reads the opening key and the digit limit from the
 * arguments. Later keys arrive through ChannelKeyListener into handleDigitKey, and each key
 * restarts a two-second timer on timeoutHandler. The number is submitted when it fills maxDigits,
 * on Enter, or when the timer fires with digits present. submitChannelNumber parses it and calls
 * selectChannel, and the callback either dismisses the dialog or arms a timeout that only
 * dismisses it.
 */
package player.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import com.secuoia.player.R;

public class ChannelNumberDialog extends DialogFragment {

    private TextView numberView;

    private int maxDigits;

    private int timeoutMs;

    /**
     * A single timer serves both digit entry and failed selections. It acts only on messages with
     * what 1, and arg1 chooses between submitting (0) and dismissing (1).
     */
    private final Handler timeoutHandler = new DigitTimeoutHandler();

    private final class DigitTimeoutHandler extends Handler {
        DigitTimeoutHandler() {}

        @Override
        public final void handleMessage(Message msg) {
            // arg1 0 comes from handleDigitKey and submits what was typed; empty text, or arg1 1
            // from a failed selection, just closes the dialog.
            if (msg.what == 1)
                if (msg.arg1 == 0 && numberView.getText().length() > 0) {
                    submitChannelNumber();
                } else {
                    dismissAllowingStateLoss();
                }
        }
    }
    private boolean handleDigitKey(int keyCode) {
        // The new message is obtained first, then any pending timeout is dropped and the fresh one
        // is queued, so only the latest key's deadline counts; this runs even for keys that end up
        // returning false.
        Message msg = timeoutHandler.obtainMessage(1);
        timeoutHandler.removeMessages(1);
        timeoutHandler.sendMessageDelayed(msg, timeoutMs);

        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The digit is the key code's offset from KEYCODE_0, so KEYCODE_7 appends "7".
            numberView.setText(numberView.getText() + String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            // With maxDigits 3, typing 1, 2, 3 submits on the third digit without waiting for the
            // timer.
            if (numberView.getText().length() == maxDigits) {
                submitChannelNumber();
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            submitChannelNumber();
            return true;
        }

        // Other keys are left unconsumed so the dialog's own key handling receives them.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int margin = getResources().getDimensionPixelOffset(
                        R.dimen.dialog_select_channel_offset);

                // Pins the window to the top corner on the end side of the layout direction:
                // top-right for left-to-right, top-left otherwise, offset by margin from both
                // edges.
                int gravity = Gravity.TOP;

                if (getResources().getConfiguration().getLayoutDirection() ==
                        View.LAYOUT_DIRECTION_LTR) {
                    gravity |= Gravity.RIGHT;
                } else {
                    gravity |= Gravity.LEFT;
                }

                window.setGravity(gravity);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = lp.y = margin;
                // Size the window to fit the maximum number of digits.
                CharSequence text = numberView.getText();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < maxDigits; i++) {
                    sb.append('0');
                }
                // Measuring with maxDigits zeros sizes the window for the longest number, so it
                // doesn't resize as digits arrive; measure(0, 0) passes unspecified specs, and
                // then the typed text is put back.
                numberView.setText(sb.toString());
                numberView.measure(0, 0);
                numberView.setText(text);

                lp.width = numberView.getMeasuredWidth();
                lp.height = numberView.getMeasuredHeight();
                window.setAttributes(lp);
            }
        }
    }

    /** Submit the channel number to activity. */
    private void submitChannelNumber() {
        try {
            // A parse failure, such as on empty text, or a host that is not a ChannelSelector
            // throws and is swallowed here, so no channel is selected.
            int channel_number = Integer.parseInt(numberView.getText().toString());

            ChannelSelector channelSelector = (ChannelSelector) getActivity();
            if (channelSelector == null) {
                return;
            }

            // The host reports the outcome through this callback, which routes it to
            // onRequestChannelResult.
            channelSelector.selectChannel(channel_number, success -> onRequestChannelResult(this, success));
        } catch (Throwable ignore) {
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // keyCode is the key that opened the dialog, or -1 for none. Feeding it through
        // handleDigitKey shows it as the first digit and starts the timer before the dialog
        // exists; with maxDigits 1 it is submitted right away.
        int keyCode = arguments.getInt("keyCode");
        maxDigits = arguments.getInt("maxDigits");
        timeoutMs = 2000;

        Context ctx = requireActivity();
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_select_channel, null);
        numberView = view.findViewById(R.id.channel_number);

        if (keyCode != -1) {
            handleDigitKey(keyCode);
        }

        Dialog dialog = new Dialog(ctx, R.style.NotCloseableTransparentDialog);
        // The content is only the number TextView, and keys reach handleDigitKey through
        // ChannelKeyListener.
        dialog.setContentView(numberView);
        dialog.setOnKeyListener(new ChannelKeyListener(this));

        return dialog;
    }

    public static void onRequestChannelResult(ChannelNumberDialog self, Boolean success) {
        // Success closes the dialog. Failure keeps it open and queues a message with arg1 1, so it
        // closes after timeoutMs without resubmitting, unless another key replaces that message.
        if (success) {
            self.dismissAllowingStateLoss();
        } else {
            Message msg = self.timeoutHandler.obtainMessage(1, 1, 0);
            self.timeoutHandler.removeMessages(1);
            self.timeoutHandler.sendMessageDelayed(msg, self.timeoutMs);
        }
    }

    public static boolean onKeyPressed(ChannelNumberDialog self, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so each press counts once; key-up events return false.
        return event.getAction() == KeyEvent.ACTION_DOWN && self.handleDigitKey(keyCode);
    }

    /**
     * The hosting activity implements this, and selectChannel must call back with true or false so
     * the dialog can close or time out.
     */
    public interface ChannelSelector {
        void selectChannel(int number, Consumer<Boolean> callback);
    }
}

// Stand-in for the native libVLC engine (org.videolan.libvlc): dialogs the engine shows through the
// callbacks an app registers. This stand-in raises only the error message of a media that can't be
// opened.
package org.videolan.libvlc;

import org.videolan.libvlc.interfaces.ILibVLC;

public abstract class Dialog {
    private final String title;
    private final String text;
    /**
     * The UI object an app shows the dialog in; this stand-in shows none.
     */
    private Object context;

    public interface Callbacks {
        void onDisplay(ErrorMessage dialog);

        void onDisplay(LoginDialog dialog);

        void onDisplay(QuestionDialog dialog);

        void onDisplay(ProgressDialog dialog);

        void onCanceled(Dialog dialog);

        void onProgressUpdate(ProgressDialog dialog);
    }

    protected Dialog(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public static void setCallbacks(ILibVLC libVLC, Callbacks callbacks) {
        if (libVLC instanceof LibVLC) {
            ((LibVLC) libVLC).dialogCallbacks = callbacks;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Object getContext() {
        return context;
    }

    public void dismiss() {
        context = null;
    }

    public static class ErrorMessage extends Dialog {
        ErrorMessage(String title, String text) {
            super(title, text);
        }
    }

    public static class LoginDialog extends Dialog {
        private LoginDialog(String title, String text) {
            super(title, text);
        }
    }

    public static class QuestionDialog extends Dialog {
        private QuestionDialog(String title, String text) {
            super(title, text);
        }
    }

    public static class ProgressDialog extends Dialog {
        private ProgressDialog(String title, String text) {
            super(title, text);
        }
    }
}

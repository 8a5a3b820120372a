/*
 * Builds a dialog from the dialog_privacy layout, fills its title, tappable message and two
 * buttons, and passes each button tap on to the ClickInterface given through setClickListener.
 * Call setClickListener before either button can be tapped, because each button's handler reads
 * the field only at the moment of the click.
 */
package com.norvenia.pet;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

/**
 * The first-use dialog: a title, a message whose links can be tapped, and two buttons.
 */
public class PrivacyDialog extends Dialog {
    private ClickInterface clickInterface;

    /**
     * Receives the two button taps: doConfirm for the confirm button and doCancel for the cancel
     * button.
     */
    public interface ClickInterface {
        void doConfirm();

        void doCancel();
    }

    public PrivacyDialog(Context context, String title, SpannableStringBuilder message, String confirm, SpannableStringBuilder cancel) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        ((TextView) findViewById(R.id.privacy_title)).setText(title);

        TextView messageView = findViewById(R.id.privacy_message);
        messageView.setText(message);
        // Lets the message's ClickableSpans receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        Button confirmButton = findViewById(R.id.privacy_confirm);
        confirmButton.setText(confirm);
        // The lambda reads clickInterface when tapped, so a listener set after construction still
        // takes effect.
        confirmButton.setOnClickListener(v -> clickInterface.doConfirm());

        Button cancelButton = findViewById(R.id.privacy_cancel);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(v -> clickInterface.doCancel());
    }

    public void setClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}

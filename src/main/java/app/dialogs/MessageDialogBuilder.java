/*
 * Fluent builder for a modal AlertDialog built on a fixed two-button layout. The setters record
 * title, message, icons, button texts and listeners, and each returns the builder for chaining.
 * create turns those values into views and reveals only the parts whose values are set. Unset
 * resource ids (0) and null texts leave the layout's default visibility alone. Each call to create
 * inflates a new view and builds a new dialog from the current settings.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatix.android.sdk.views.TextViewWithLink;

public class MessageDialogBuilder {
    private String extraButtonText;
    private View.OnClickListener extraClickListener;
    /**
     * Any value other than "icon_shape_square" makes create draw a tinted circle instead of a
     * background drawable.
     */
    private String iconShape = "icon_shape_square";
    /**
     * Any value other than "icon_size_large" selects the small secondary image view.
     */
    private String iconSize = "icon_size_large";
    /**
     * 0 means no background. For square icons this is used as a drawable resource and for circles
     * as a color resource, so the right kind of id depends on iconShape.
     */
    private int iconBackgroundResId = 0;
    private Context context;
    private boolean gravityStart = false;
    private String message;
    private Boolean showLink = false;
    private View.OnClickListener linkClickListener;
    /**
     * 0 leaves the banner image hidden.
     */
    private int primaryIconResId = 0;
    private String primaryButtonText;
    private View.OnClickListener primaryClickListener;
    /**
     * 0 skips the secondary image and its background entirely.
     */
    private int secondaryIconResId = 0;
    private String secondaryButtonText;
    private String title;
    private Spanned styledMessage;
    private String tertiaryButtonText;

    public MessageDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Inflated without a parent, because the AlertDialog receives the view later through
        // setView.
        View view = inflater.inflate(R.layout.modal_with_two_buttons, null);
        ((TextView) view.findViewById(R.id.modal_with_two_buttons_header)).setText(this.title);
        View v = null;
        if (this.primaryIconResId != 0) {
            ImageView primaryIcon = (ImageView) view.findViewById(R.id.modal_with_two_buttons_image_banner);
            primaryIcon.setVisibility(View.VISIBLE);
            primaryIcon.setImageDrawable(ContextCompat.getDrawable(this.context, this.primaryIconResId));
        }
        // Example: with a secondary icon set, iconSize "icon_size_small", a non-square iconShape
        // and a color id, the small image shows the icon over icon_circle tinted with that color.
        if (this.secondaryIconResId != 0) {
            if (this.iconSize.equals("icon_size_large")) {
                v = (ImageView) view.findViewById(R.id.modal_with_two_buttons_image_large);
            } else {
                v = (ImageView) view.findViewById(R.id.modal_with_two_buttons_image_small);
            }
            v.setVisibility(View.VISIBLE);
            ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(this.context, this.secondaryIconResId));
            if (this.iconBackgroundResId != 0) {
                // The square case sets the resource as it is. The circle case casts icon_circle to
                // GradientDrawable and recolors it, so icon_circle must be a shape drawable.
                if (this.iconShape.equals("icon_shape_square")) {
                    ((ImageView) v).setBackground(ContextCompat.getDrawable(this.context, this.iconBackgroundResId));
                } else {
                    Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.icon_circle);
                    ((GradientDrawable) drawable).setColor(ContextCompat.getColor(this.context, this.iconBackgroundResId));
                    ((ImageView) v).setBackground(drawable);
                }
            }
        }
        TextView messageView = (TextView) view.findViewById(R.id.modal_with_two_buttons_paragraph);
        // A plain message takes precedence over styledMessage when both are set. With neither set,
        // the paragraph keeps its layout visibility. Gravity 3 is Gravity.LEFT.
        if (this.message != null) {
            messageView.setText(this.message);
            messageView.setVisibility(View.VISIBLE);
            if (this.gravityStart) {
                messageView.setGravity(3);
            }
        } else if (this.styledMessage != null) {
            messageView.setText(this.styledMessage);
            messageView.setVisibility(View.VISIBLE);
            if (this.gravityStart) {
                messageView.setGravity(3);
            }
        }
        String str = this.primaryButtonText;
        // Only one of the three colored buttons is shown, chosen by the first non-null text:
        // primary gives blue, otherwise secondary gives red, otherwise tertiary gives white.
        // Whichever is shown gets primaryClickListener. For example, setting only
        // setSecondaryButtonText("Remove") shows a red Remove button. With no text at all, the
        // whole primary row is hidden.
        if (str == null && this.secondaryButtonText == null && this.tertiaryButtonText == null) {
            view.findViewById(R.id.modal_with_two_buttons_primary_button_layout).setVisibility(View.GONE);
        } else {
            if (str != null) {
                v = (Button) view.findViewById(R.id.modal_with_two_buttons_primary_button_blue);
                ((Button) v).setText(this.primaryButtonText);
            } else if (this.secondaryButtonText != null) {
                v = (Button) view.findViewById(R.id.modal_with_two_buttons_primary_button_red);
                ((Button) v).setText(this.secondaryButtonText);
            } else {
                v = (Button) view.findViewById(R.id.modal_with_two_buttons_primary_button_white);
                ((Button) v).setText(this.tertiaryButtonText);
            }
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(this.primaryClickListener);
        }
        // The extra button appears only when it has text. A null extraClickListener leaves it with
        // no click action.
        if (this.extraButtonText != null) {
            Button button = (Button) view.findViewById(R.id.modal_with_two_buttons_secondary_button);
            button.setText(this.extraButtonText);
            button.setOnClickListener(this.extraClickListener);
            button.setVisibility(View.VISIBLE);
        }
        // The link view is revealed only when showLink is true, and linkClickListener goes on its
        // clickable span.
        if (this.showLink.booleanValue()) {
            TextViewWithLink link = (TextViewWithLink) view.findViewById(R.id.modal_with_two_buttons_link);
            link.setVisibility(View.VISIBLE);
            link.setClickableSpan(this.linkClickListener);
        }
        // Uses the Modal_Alert theme. Outside touches do not cancel the dialog, so one of its
        // buttons has to dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this.context, R.style.Modal_Alert).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Each setter stores its value and returns this. Values are only read when create runs, so a
     * setter called later still affects the next create.
     */
    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setSecondaryIconResId(int secondaryIconResId) {
        this.secondaryIconResId = secondaryIconResId;
        return this;
    }

    public MessageDialogBuilder setIconBackgroundResId(int iconBackgroundResId) {
        this.iconBackgroundResId = iconBackgroundResId;
        return this;
    }

    public MessageDialogBuilder setPrimaryButtonText(String primaryButtonText) {
        this.primaryButtonText = primaryButtonText;
        return this;
    }

    public MessageDialogBuilder setPrimaryClickListener(View.OnClickListener primaryClickListener) {
        this.primaryClickListener = primaryClickListener;
        return this;
    }

    public MessageDialogBuilder setSecondaryButtonText(String secondaryButtonText) {
        this.secondaryButtonText = secondaryButtonText;
        return this;
    }

    public MessageDialogBuilder setExtraClickListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
        return this;
    }

    public MessageDialogBuilder setExtraButtonText(String extraButtonText) {
        this.extraButtonText = extraButtonText;
        return this;
    }

    public MessageDialogBuilder setIconShape(String iconShape) {
        this.iconShape = iconShape;
        return this;
    }

    public MessageDialogBuilder setIconSize(String iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public MessageDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}

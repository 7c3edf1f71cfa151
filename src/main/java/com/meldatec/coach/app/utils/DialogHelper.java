/*
 * Builds and shows Android alert dialogs for a given Context: plain messages, messages with
 * configurable buttons, one- or two-field input prompts, confirm prompts with callbacks, and
 * non-cancelable progress and loading dialogs. Message methods pass their work to
 * showMessageWithButtons, and input prompts are built by showInputDialog; both start from
 * createBuilder and place each ButtonSpec into the builder's positive, negative or neutral slot
 * according to its type. Several methods take a missing title from the activity through
 * resolveTitle, which needs the context to be a BaseActivity. The helper keeps the EditTexts of
 * the last input dialog, so getFirstInput and getSecondInput are read after showInputDialog,
 * typically from a button listener.
 */
package com.meldatec.coach.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.common.FactoryStringUtil;

public class DialogHelper {
	private Context context;
	/**
	 * Chooses what getFirstInput and getSecondInput return when no input field was created: null
	 * while true, an empty string when false.
	 */
	public boolean nullIfEmpty = true;

	public DialogHelper(Context context) {
		this.context = context;
	}

	private DialogInterface.OnCancelListener dismissOnCancel = new DialogInterface.OnCancelListener() {

		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();
		}

	};

	/**
	 * Describes one text field for showInputDialog; inputType is passed to EditText.setInputType,
	 * and hint and value become the field's hint and starting text.
	 */
	public class InputField {
		String hint = "", value = "";
		int inputType = 0;

		public InputField(String hint, String value, int inputType) {
			this.hint = hint;
			// A null value keeps the empty default, so the field starts blank rather than
			// receiving null.
			if (value != null) {
				this.value = value;
			}
			this.inputType = inputType;
		}

		public InputField(String hint, int inputType) {
			this(hint, null, inputType);
		}
	}

	/**
	 * Set by showInputDialog for each non-null field and kept after the dialog closes, so the
	 * getters read the fields of the most recent dialog that had them.
	 */
	private EditText firstInput, secondInput;

	public String getFirstInput() {
		// Reads the live text, so a call inside a button listener returns what the user has typed
		// at that moment.
		return firstInput == null ? (nullIfEmpty ? null : "") : firstInput
				.getText().toString();
	}

	public String getSecondInput() {
		return secondInput == null ? (nullIfEmpty ? null : "") : secondInput
				.getText().toString();
	}

	/**
	 * Resolve the title to use; a null title falls back to the title of the
	 * parent activity.
	 */
	public String resolveTitle(String title) {
		// The context is cast here, so a context that is not a BaseActivity throws
		// ClassCastException.
		if (title == null)
			return ((BaseActivity) context).getTitle().toString();
		return title;
	}

	/**
	 * Show a message with the default button label.
	 */
	public void showMessage(String message) {
		// If fetching the activity title fails, for example when the context is not a
		// BaseActivity, the fallback passes a null title, which showMessageWithButtons turns into
		// a dialog without a title bar.
		try {
			showMessageWithButtonText(((BaseActivity) context).getTitle()
					.toString(), message, FactoryStringUtil.okLabel);
		} catch (Exception ex) {
			showMessageWithButtonText(null, message, FactoryStringUtil.okLabel);
		}
	}

	/**
	 * Show a message with a single button
	 */
	public void showMessageWithButton(String message,
			final DialogInterface.OnClickListener listener) {
		// Only the label and listener are supplied; the type stays NEUTRAL, so the single OK
		// button sits in the neutral slot.
		showMessageWithButtons(resolveTitle(null), message, new ButtonSpec() {
			@Override
			public DialogInterface.OnClickListener getListener() {
				return listener;
			}

			@Override
			public String getLabel() {
				return FactoryStringUtil.okLabel;
			}
		});
	}

	public void showTitledMessageWithButton(CharSequence title, String message,
			final DialogInterface.OnClickListener listener) {
		// The title must be non-null here, since toString is called on it before resolveTitle sees
		// it.
		showMessageWithButtons(resolveTitle(title.toString()), message,
				new ButtonSpec() {
					@Override
					public DialogInterface.OnClickListener getListener() {
						return listener;
					}

					@Override
					public String getLabel() {
						return FactoryStringUtil.okLabel;
					}
				});
	}

	/**
	 * Show a message with title and the default button label.
	 */
	public void showTitledMessage(CharSequence title, String message) {
		showMessageWithButtonText(resolveTitle(title.toString()), message,
				FactoryStringUtil.okLabel);
	}

	/**
	 * Show a message with the given title; a null or empty title shows the
	 * dialog without a title
	 */
	public void showPlainMessage(String title, String message) {
		showMessageWithButtonText(title, message, FactoryStringUtil.okLabel);
	}

	/**
	 * Show a message with the specified button label
	 */
	public void showMessageWithButtonText(String title, String message,
			final String buttonLabel) {
		// The anonymous spec keeps the default NEUTRAL type and the default listener, so its one
		// button only dismisses the dialog.
		showMessageWithButtons(title, message, new ButtonSpec() {
			@Override
			public String getLabel() {
				return buttonLabel;
			}
		});
	}

	public void showMessageWithButtons(String title, String message,
			ButtonSpec... buttons) {
		AlertDialog.Builder builder = createBuilder();

		builder.setTitle(title);

		builder.setMessage(message);

		// Each type maps to one builder slot, so a later spec of the same type replaces an earlier
		// one; if every spec keeps the default NEUTRAL type, only the last spec's button appears.
		for (ButtonSpec button : buttons) {
			switch (button.getType()) {
			case POSITIVE:
				builder.setPositiveButton(button.getLabel(),
						button.getListener());
				break;
			case NEGATIVE:
				builder.setNegativeButton(button.getLabel(),
						button.getListener());
				break;
			case NEUTRAL:
				builder.setNeutralButton(button.getLabel(),
						button.getListener());
				break;
			}
		}
		final AlertDialog dialog = builder.create();
		// The no-title feature is requested after create() but before show(), because a window
		// feature has to be requested before the dialog's content is installed; an empty title
		// counts as no title.
		if (title == null || title.isEmpty()) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		dialog.show();

	}

	public interface DialogButtons {
		public static enum ButtonType {
			POSITIVE, NEGATIVE, NEUTRAL
		}
	}

	/**
	 * Subclasses must supply a label. The type defaults to NEUTRAL and the listener to one that
	 * only dismisses, so a subclass overrides getType to place its button in the positive or
	 * negative slot.
	 */
	public abstract class ButtonSpec implements DialogButtons {
		public abstract String getLabel();

		public ButtonType getType() {
			return ButtonType.NEUTRAL;
		}

		public DialogInterface.OnClickListener getListener() {
			return new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
	}

	/**
	 * Show an input dialog with one or two input fields and titles.<br>
	 * Note to get input that from one of the fields call:
	 * {@link #getFirstInput()} or {@link #getSecondInput()}
	 * 
	 * @param dismissListener
	 *            - null to keep the default cancel behaviour
	 * @param secondInputField
	 *            - can be null if only one input is required
	 */
	public void showInputDialog(
			DialogInterface.OnCancelListener dismissListener, String title,
			String message, InputField firstInputField,
			InputField secondInputField, ButtonSpec... buttons) {

		AlertDialog.Builder builder = createBuilder();
		// Without a listener the builder keeps the cancelable setting from createBuilder and has
		// no cancel callback.
		if (dismissListener != null) {
			builder.setCancelable(true).setOnCancelListener(dismissListener);
		}
		// For a null title, resolveTitle supplies the activity title for the builder.
		builder.setTitle(resolveTitle(title));

		builder.setMessage(message);

		// create output element for sub-elements
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels: 50 on the left and right, 30 above the first field and none at the
		// bottom.
		ll.setPadding(50, 30, 50, 0);

		if (firstInputField != null) {
			firstInput = new EditText(context);
			firstInput.setInputType(firstInputField.inputType);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			firstInput.setLayoutParams(lp);
			firstInput.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			firstInput.setHint(firstInputField.hint);
			firstInput.setText(firstInputField.value);
			ll.addView(firstInput);
		}
		if (secondInputField != null) {
			secondInput = new EditText(context);
			secondInput.setInputType(secondInputField.inputType);

			int margin = 30;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The 30-pixel top margin separates the second field from the first and is left off
			// when the second field stands alone.
			if (firstInputField != null) {
				lp.setMargins(0, margin, 0, 0);
			}
			secondInput.setLayoutParams(lp);
			secondInput.setHint(secondInputField.hint);
			secondInput.setText(secondInputField.value);
			ll.addView(secondInput);
		}
		builder.setView(ll);

		for (ButtonSpec button : buttons) {
			switch (button.getType()) {
			case POSITIVE:
				builder.setPositiveButton(button.getLabel(),
						button.getListener());
				break;
			case NEGATIVE:
				builder.setNegativeButton(button.getLabel(),
						button.getListener());
				break;
			case NEUTRAL:
				builder.setNeutralButton(button.getLabel(),
						button.getListener());
				break;
			}
		}

		final AlertDialog dialog = builder.create();
		if (title == null || title.isEmpty()) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		dialog.show();
	}

	/**
	 * Receives the result of the buttons from buildConfirmDialog; onCancel is reached only through
	 * the negative button, not when back or an outside touch dismisses the dialog.
	 */
	public interface ConfirmCallback {
		public void onConfirm();

		public void onCancel();
	}

	public void showConfirmDialog(String message, String title,
			String okLabel, String cancelLabel,
			final ConfirmCallback callback) {

		final AlertDialog alertDialog = buildConfirmDialog(message, title,
				okLabel, cancelLabel, callback);

		// Only a null title removes the title bar, matching buildConfirmDialog, which skips
		// setTitle only for null.
		if (title == null) {
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		alertDialog.show();
	}

	/**
	 * Create a cancelable AlertDialog.Builder which should be used/supported
	 * by default.
	 */
	public AlertDialog.Builder createBuilder() {
		// Every builder from this helper uses the device-default light theme and starts
		// cancelable; callers may change either before create().
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCancelable(true);
		return builder;
	}

	// Builds a confirm dialog; the negative button is only added when a
	// cancel label is given
	public AlertDialog buildConfirmDialog(String message, String title,
			String okLabel, String cancelLabel, final ConfirmCallback callback) {
		AlertDialog.Builder builder = createBuilder();

		if (title != null) {
			builder.setTitle(title);
		}

		builder.setMessage(message);

		// The button dismisses the dialog before calling back, so onConfirm runs while the dialog
		// is already closing; with a null callback both buttons only dismiss.
		builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null) {
					callback.onConfirm();
				}
			}
		});

		// With a null cancelLabel the dialog has only the positive button, and onCancel is never
		// invoked.
		if (cancelLabel != null) {
			builder.setNegativeButton(cancelLabel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (callback != null) {
								callback.onCancel();
							}
						}
					});
		}

		return builder.create();
	}
	
	/**
	 * Neither back nor an outside touch closes this dialog, so the caller must dismiss it; it is
	 * returned unshown.
	 */
	public ProgressDialog createProgressDialog(String message, String title) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(title);
		pd.setMessage(message);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		return pd;
	}

	public Dialog createLoadingDialog(Context context) {
		// Uses the context argument rather than the helper's field; the dialog takes the
		// ProgressBarDialog style and holds only a default indeterminate ProgressBar spinner.
		Dialog dialog = new Dialog(context, R.style.ProgressBarDialog);
		ProgressBar progBar = new ProgressBar(context);
		progBar.setVisibility(View.VISIBLE);
		dialog.setContentView(progBar);
		// It is not cancelable and is returned unshown, so the caller shows it and later dismisses
		// it.
		dialog.setCancelable(false);
		return dialog;
	}

}

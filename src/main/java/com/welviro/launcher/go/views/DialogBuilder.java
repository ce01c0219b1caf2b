/*
 * Collects the parts of a launcher dialog through chained setters and turns them into a
 * PopupDialog in create(), which inflates popup_dialog and fills or hides each area from the
 * stored fields. Setters only record values, so they can be called in any order and any number of
 * times before create(), and the last value wins. The int overloads look up a string resource
 * through the context at call time, and the short-named methods forward to them. bindButton wires
 * each button so that its listener runs before the dialog closes.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welviro.launcher.go.R;

/**
 * Builds a PopupDialog from the popup_dialog layout: a title or a header view, a message, a
 * content view and up to two buttons. A part with nothing set is hidden. A button calls its
 * listener with BUTTON_POSITIVE or BUTTON_NEGATIVE and then closes the dialog.
 */
public class DialogBuilder
{
  /**
   * Used for string lookup, the inflater and the dialog itself; every other field stays null until
   * its setter runs, and null means that part is hidden.
   */
  private final Context context;
  private CharSequence title;
  private CharSequence message;
  private View headerView;
  private View contentView;
  private CharSequence positiveText;
  private CharSequence negativeText;
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnClickListener negativeListener;

  public DialogBuilder(Context context)
  {
    this.context = context;
  }

  /**
   * A null title clears an earlier one, letting a header view or the hidden title area take over
   * in create().
   */
  public final DialogBuilder setTitle(String title)
  {
    this.title = title;
    return this;
  }

  public final DialogBuilder setTitle(int titleId)
  {
    return setTitle(this.context.getString(titleId));
  }

  public final DialogBuilder title(int titleId)
  {
    return setTitle(titleId);
  }

  public final DialogBuilder message(String message)
  {
    this.message = message;
    return this;
  }

  public final DialogBuilder setMessage(int messageId)
  {
    return message(this.context.getString(messageId));
  }

  /** Takes the place of the title. */
  public final DialogBuilder setHeaderView(View headerView)
  {
    this.headerView = headerView;
    return this;
  }

  public final DialogBuilder setView(View contentView)
  {
    this.contentView = contentView;
    return this;
  }

  /**
   * Null text hides the button even when a listener is given; a null listener leaves a button that
   * only closes the dialog.
   */
  public final DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
  {
    this.positiveText = text;
    this.positiveListener = listener;
    return this;
  }

  public final DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
  {
    return setPositiveButton(this.context.getString(textId), listener);
  }

  public final DialogBuilder positiveButton(int textId, DialogInterface.OnClickListener listener)
  {
    return setPositiveButton(textId, listener);
  }

  public final DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
  {
    this.negativeText = text;
    this.negativeListener = listener;
    return this;
  }

  public final DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
  {
    return setNegativeButton(this.context.getString(textId), listener);
  }

  public final DialogBuilder negativeButton(int textId, DialogInterface.OnClickListener listener)
  {
    return setNegativeButton(textId, listener);
  }

  public final PopupDialog build()
  {
    return create();
  }

  /** Returns the dialog unshown. */
  public final PopupDialog create()
  {
    // Each call inflates a fresh layout for a new dialog, so the stored text can serve several
    // dialogs.
    PopupDialog dialog = new PopupDialog(this.context);
    View layout = LayoutInflater.from(this.context).inflate(R.layout.popup_dialog, null);
    ViewGroup titleLayout = (ViewGroup)layout.findViewById(R.id.popup_title_layout);
    // The title wins over the header view: when both are set, the header view is never added.
    if (this.title != null)
    {
      ((TextView)layout.findViewById(R.id.popup_title)).setText(this.title);
    }
    else if (this.headerView != null)
    {
      // The header view replaces the title TextView and everything else in the title area; it is
      // added as is, so it must not already have a parent.
      titleLayout.removeAllViews();
      titleLayout.addView(this.headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    else
    {
      titleLayout.setVisibility(View.GONE);
    }
    TextView messageView = (TextView)layout.findViewById(R.id.popup_message);
    if (this.message != null)
      messageView.setText(this.message);
    else
      messageView.setVisibility(View.GONE);
    ViewGroup content = (ViewGroup)layout.findViewById(R.id.popup_content);
    // The same rule as for the header applies: the content view must not have a parent yet, and
    // without one the whole content area collapses.
    if (this.contentView != null)
      content.addView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    else
      content.setVisibility(View.GONE);
    bindButton(dialog, (Button)layout.findViewById(R.id.popup_positive), this.positiveText, this.positiveListener,
        DialogInterface.BUTTON_POSITIVE);
    bindButton(dialog, (Button)layout.findViewById(R.id.popup_negative), this.negativeText, this.negativeListener,
        DialogInterface.BUTTON_NEGATIVE);
    dialog.setContentView(layout);
    // Stretches the window to full width, with its height following the content.
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return dialog;
  }

  private static void bindButton(final PopupDialog dialog, Button button, CharSequence text,
      final DialogInterface.OnClickListener listener, final int which)
  {
    // With no text the button is hidden and gets no click listener.
    if (text == null)
    {
      button.setVisibility(View.GONE);
      return;
    }
    button.setText(text);
    // The listener gets the dialog and which, and the dialog closes after it returns on every
    // click, so a listener cannot keep the dialog open.
    button.setOnClickListener(view -> {
      if (listener != null)
        listener.onClick(dialog, which);
      dialog.dismiss();
    });
  }
}

/*
 * Builds a dialog window from settings gathered beforehand: DialogParams holds what the caller
 * asks for, apply copies it onto a controller, and installContent then loads the base layout and
 * fills its title, button and content panels. The setters mostly just record values; views are
 * looked up and filled once, inside installContent, so apply and the setters must run before it to
 * take effect, setTitle being the only one that also updates a view already shown. Clicking a
 * shown button calls its listener, if any, with the matching DialogInterface button constant and
 * then dismisses the dialog. List rows and check boxes report clicks through listeners wired in
 * DialogParams.
 */
package com.dorvilix.traffic.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;

public class DialogController {

  /* dialog window */
  private final Window mWindow;

  /* dialog interface */
  final DialogInterface mDialogInterface;
  /* listview */
  private ListView mListView;
  /**
   * Filled in by DialogParams.createListView and applied to mListView in setUpContent; -1 in
   * mCheckedItem means no row is preselected.
   */
  private ListAdapter mAdapter;
  private int mCheckedItem = -1;
  /* dialog title section */
  private TextView mTitleView;
  private CharSequence mTitle;
  /* Content section */
  private TextView mMessageView;
  private CharSequence mMgeText;
  private View mCustomContentView;
  /**
   * One inflated row per check box message, appended below the other content in setUpContent.
   */
  private View[] mCheckBoxViews;
  /*button listener define*/
  private CharSequence mPositiveButtonText;
  private CharSequence mNegativeButtonText;
  private CharSequence mNeutralButtonText;
  private Button mPositiveButton;
  private Button mNegativeButton;
  private Button mNeutralButton;
  /**
   * Each may be null, in which case the matching button only dismisses the dialog.
   */
  DialogInterface.OnClickListener mPositiveButtonListener;
  DialogInterface.OnClickListener mNegativeButtonListener;
  DialogInterface.OnClickListener mNeutralButtonListener;

  public DialogController(Context context, DialogInterface dialogInterface, Window window) {
    mDialogInterface = dialogInterface;
    mWindow = window;
  }

  /**
   * Call after the setters and DialogParams.apply, since setUpView reads their fields once when
   * filling the layout.
   */
  public void installContent() {
    mWindow.setContentView(R.layout.st_basic_dialog);
    setUpView();
  }

  private void setUpView() {
    LinearLayout topPanel = (LinearLayout) mWindow.findViewById(R.id.topPanel);
    setUpTitle(topPanel);

    LinearLayout bottonPanel = (LinearLayout) mWindow.findViewById(R.id.bottomPanel);
    setUpButton(bottonPanel);

    LinearLayout customPanel = (LinearLayout) mWindow.findViewById(R.id.contentPanel);
    setUpContent(customPanel);
  }

  private void setUpTitle(LinearLayout topPanel) {
    // An empty or null title leaves the top panel as the layout defines it, so mTitleView stays
    // null and later setTitle calls only store the text.
    if (mTitle != null && !"".equals(mTitle)) {
      topPanel.setVisibility(View.VISIBLE);

      mTitleView = (TextView) topPanel.findViewById(R.id.title);
      mTitleView.setText(mTitle);
    }
  }

  /**
   * A button is shown only when its text is non-null; an empty string still shows a blank button,
   * and getButton returns null for any button skipped here.
   */
  private void setUpButton(LinearLayout buttonPanel) {
    if (mPositiveButtonText != null) {
      buttonPanel.setVisibility(View.VISIBLE);
      mPositiveButton = (Button) buttonPanel.findViewById(R.id.positiveButton);
      mPositiveButton.setVisibility(View.VISIBLE);
      mPositiveButton.setText(mPositiveButtonText);
      mPositiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mPositiveButtonListener != null) {
            mPositiveButtonListener.onClick(mDialogInterface, DialogInterface.BUTTON_POSITIVE);
          }
          // The listener runs before dismiss, and the dialog is dismissed even when no listener
          // was set.
          mDialogInterface.dismiss();
        }
      });
    }

    if (mNeutralButtonText != null) {
      buttonPanel.setVisibility(View.VISIBLE);
      mNeutralButton = (Button) buttonPanel.findViewById(R.id.neutralButton);
      mNeutralButton.setVisibility(View.VISIBLE);
      mNeutralButton.setText(mNeutralButtonText);
      mNeutralButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mNeutralButtonListener != null) {
            mNeutralButtonListener.onClick(mDialogInterface, DialogInterface.BUTTON_NEUTRAL);
          }
          mDialogInterface.dismiss();
        }
      });
    }

    if (mNegativeButtonText != null) {
      buttonPanel.setVisibility(View.VISIBLE);
      mNegativeButton = (Button) buttonPanel.findViewById(R.id.negativeButton);
      mNegativeButton.setVisibility(View.VISIBLE);

      mNegativeButton.setText(mNegativeButtonText);
      mNegativeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mNegativeButtonListener != null) {
            mNegativeButtonListener.onClick(mDialogInterface, DialogInterface.BUTTON_NEGATIVE);
          }
          mDialogInterface.dismiss();
        }
      });
    }

    // Divider 1 appears whenever positive is shown with another button, divider 2 whenever neutral
    // and negative are both shown; for example positive and negative alone gives divider 1,
    // neutral and negative alone gives divider 2, all three gives both.
    if (mPositiveButtonText != null && mNeutralButtonText != null && mNegativeButtonText != null) {
      buttonPanel.findViewById(R.id.dialog_button_divider_1).setVisibility(View.VISIBLE);
      buttonPanel.findViewById(R.id.dialog_button_divider_2).setVisibility(View.VISIBLE);
    } else if ((mPositiveButtonText != null && mNegativeButtonText != null) || (mPositiveButtonText != null && mNeutralButtonText != null)) {
      buttonPanel.findViewById(R.id.dialog_button_divider_1).setVisibility(View.VISIBLE);
    } else if (mNeutralButtonText != null && mNegativeButtonText != null) {
      buttonPanel.findViewById(R.id.dialog_button_divider_2).setVisibility(View.VISIBLE);
    }
  }

  private void setUpContent(LinearLayout customPanel) {

    // The scroll view holding the message lives inside the content panel, so replacing the panel's
    // children below also removes the message.
    ScrollView scrollView = (ScrollView) customPanel.findViewById(R.id.scrollView);

    //set messageView
    if (null != mMgeText) {
      mMessageView = (TextView) scrollView.findViewById(R.id.message_text);
      mMessageView.setVisibility(View.VISIBLE);
      mMessageView.setText(mMgeText);

    }
    //set custom view
    if (null != mCustomContentView) {
      // A ListView passed as custom content becomes the list, so it gets the adapter and checked
      // item below instead of being added with wrap-content params.
      if (mCustomContentView instanceof ListView) {
        mListView = (ListView) mCustomContentView;
      } else {
        // Other custom views replace everything in the panel, the message scroll view included,
        // and are sized to wrap their content.
        customPanel.removeAllViews();
        customPanel.addView(mCustomContentView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
    }
    //set listView
    if (mListView != null) {
      if (mAdapter != null) {
        mListView.setAdapter(mAdapter);
      }

      // The default -1 skips preselection; any value of zero or more marks that row checked.
      if (mCheckedItem >= 0) {
        mListView.setItemChecked(mCheckedItem, true);
      }
      // The list also replaces the panel's children, so with both a list and a non-list custom
      // view only the full-width list remains.
      customPanel.removeAllViews();
      customPanel.addView(mListView, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    //set checkbox
    if (mCheckBoxViews != null) {
      // Check boxes are appended after whatever the steps above left, so they sit below the
      // message, custom view or list.
      for (View childView : mCheckBoxViews) {
        customPanel.addView(childView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
    }

  }

  public void setMessage(CharSequence message) {
    mMgeText = message;
  }

  public void setTitle(CharSequence title) {
    mTitle = title;
    // mTitleView is only set once installContent has shown a non-empty title, so before that only
    // the stored text changes.
    if (mTitleView != null) {
      mTitleView.setText(title);
    }
  }

  public void setContentView(View customContentView) {
    mCustomContentView = customContentView;
  }

  public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {

    mPositiveButtonText = text;
    mPositiveButtonListener = listener;
  }

  public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {

    mNeutralButtonText = text;
    mNeutralButtonListener = listener;
  }

  public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {

    mNegativeButtonText = text;
    mNegativeButtonListener = listener;
  }

  /**
   * Only positive and negative are accepted; any other value, BUTTON_NEUTRAL included, throws
   * IllegalArgumentException, so the neutral button goes through setNeutralButton.
   */
  public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener){
    switch (whichButton) {

      case DialogInterface.BUTTON_POSITIVE:
        setPositiveButton(text, listener);
        break;

      case DialogInterface.BUTTON_NEGATIVE:
        setNegativeButton(text, listener);
        break;

      default:
        throw new IllegalArgumentException("Button does not exist");
    }
  }

  public ListView getListView() {
    return mListView;
  }

  /**
   * Returns null before installContent, for a button whose text was null, or for an unknown
   * constant, since these fields are only set in setUpButton.
   */
  public Button getButton(int whichButton) {
    Button button = null;
    switch (whichButton) {

      case DialogInterface.BUTTON_POSITIVE:
        button = mPositiveButton;
        break;

      case DialogInterface.BUTTON_NEGATIVE:
        button = mNegativeButton;
        break;

      case DialogInterface.BUTTON_NEUTRAL:
        button = mNeutralButton;
        break;
    }
    return button;
  }

  public View getContentView() {
    return mCustomContentView;
  }


  /**
   * Collects a caller's settings in public fields; apply then pushes them into a controller, so
   * every field must be set before apply is called.
   */
  public static class DialogParams {

    public final Context mContext;
    public final LayoutInflater mInflater;
    public CharSequence mTitle;
    public CharSequence mMgeText;
    public CharSequence[] mItems;
    public boolean[] mCheckedItems;
    public ListAdapter mAdapter;
    public View mContentView;
    /**
     * -1 means no layout to inflate, and mCheckedItem uses -1 likewise for no preselected row.
     */
    public int mContentViewResId = -1;
    public int mCheckedItem = -1;

    /* button listener define*/
    public String mPositiveButtonText;
    public String mNegativeButtonText;
    public String mNeutralButtonText;
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public DialogInterface.OnClickListener mNeutralButtonListener;
    public DialogInterface.OnClickListener mOnClickListener;
    public DialogInterface.OnMultiChoiceClickListener mOnListCheckedListener;

    /* single and multichoice define*/
    public boolean mIsMultiChoice = false;
    public boolean mIsSingleChoice = false;

    /**
     * Labels for check boxes; mDefaultCheckState, if given, is read at the same indices and must
     * be at least as long as mCheckMsg.
     */
    public String[] mCheckMsg;
    public BasicDialog.OnCheckStateChangeListener mCheckBoxStateChangeListner;
    public boolean[] mDefaultCheckState;

    public DialogParams(Context context) {
      mContext = context;
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void apply(final DialogController controller) {

      // Only non-null values are copied, so anything left unset keeps the controller's own
      // default.
      if (mTitle != null && !"".equals(mTitle)) {
        controller.setTitle(mTitle);
      }
      if (mPositiveButtonText != null) {
        controller.setPositiveButton(mPositiveButtonText, mPositiveButtonListener);
      }
      if (mNeutralButtonText != null) {
        controller.setNeutralButton(mNeutralButtonText, mNeutralButtonListener);
      }
      if (mNegativeButtonText != null) {
        controller.setNegativeButton(mNegativeButtonText, mNegativeButtonListener);
      }
      if (mMgeText != null) {
        controller.setMessage(mMgeText);
      }

      // Only ids at or above this bound are inflated, so the default -1 never is; an inflated
      // layout replaces any mContentView set directly.
      if (mContentViewResId >= 16777216) {
        mContentView = mInflater.inflate(mContentViewResId, null);
      }

      if (mContentView != null) {
        controller.setContentView(mContentView);
      }
      // Items or an adapter build a list; since it is created after the content view is passed on,
      // setUpContent lets the list replace that view.
      if (mItems != null || mAdapter != null) {
        createListView(controller);
      }
      if (mCheckMsg != null) {
        createCheckboxView(controller);
      }
    }

    /**
     * Builds the list view and hands its adapter, preselected row and click handling to the
     * controller; the list appears only when installContent runs.
     */
    private void createListView(final DialogController controller) {
      final ListView view = (ListView) mInflater
          .inflate(R.layout.st_dialog_listview, null);
      ListAdapter adapter;
      int layout = -1;
      // Multi-choice always builds its adapter from mItems and ignores mAdapter.
      if (mIsMultiChoice) {
        adapter = new ArrayAdapter<CharSequence>(mContext,
            R.layout.st_dialog_simple_multi_choice, mItems) {
          @Override
          public View getView(int position, View convertView,
              ViewGroup parent) {
            View viewItem = super.getView(position, convertView, parent);
            // Checked state is applied as each row is drawn, so rows not yet drawn are not marked;
            // mCheckedItems must be at least as long as mItems.
            if (null != mCheckedItems && mCheckedItems[position]) {
              view.setItemChecked(position, true);
            }
            return viewItem;
          }
        };
        view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
      } else {
        if (mIsSingleChoice) {
          layout = R.layout.st_dialog_simple_single_choice;
        } else {
          layout = R.layout.st_dialog_simple_item;
        }
        // A supplied adapter wins over mItems; the layout chosen above is used only for the
        // fallback adapter.
        if (mAdapter != null) {
          adapter = mAdapter;
        } else {
          adapter = new ArrayAdapter<CharSequence>(mContext, layout, mItems);
        }
        // Plain item lists also get single choice mode.
        view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      }
      controller.mAdapter = adapter;
      controller.mCheckedItem = mCheckedItem;
      // mOnClickListener takes priority, so when it is set the multi-choice listener is never
      // wired; row clicks do not dismiss the dialog.
      if (mOnClickListener != null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View itemView,
              int position, long id) {
            mOnClickListener.onClick(controller.mDialogInterface,
                position);

          }
        });
      } else if (mOnListCheckedListener != null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View itemView,
              int position, long id) {
            if (mCheckedItems != null) {
              // Mirrors the list's checked state into mCheckedItems before the listener is told.
              mCheckedItems[position] = view
                  .isItemChecked(position);
            }
            mOnListCheckedListener.onClick(
                controller.mDialogInterface, position,
                view.isItemChecked(position));

          }
        });
      }
      controller.mListView = view;
    }

    private void createCheckboxView(final DialogController controller) {
      // One inflated check box row per message, in the order of mCheckMsg.
      View[] views = new View[mCheckMsg.length];
      for(int i = 0; i < mCheckMsg.length; i++){
        // Copied to a final local so each listener reports its own index.
        final int which = i;
        View view = mInflater.inflate(R.layout.st_dialog_check_box, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.dialog_checkbox);
        checkBox.setText(mCheckMsg[i]);
        // The initial state is set before the change listener is attached, so it does not fire
        // onCheckedChanged.
        if(mDefaultCheckState != null) {
          checkBox.setChecked(mDefaultCheckState[i]);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(mCheckBoxStateChangeListner != null){
              mCheckBoxStateChangeListner.onCheckedChanged(which, isChecked);
            }
          }
        });
        views[i] = view;
      }
      controller.mCheckBoxViews = views;
    }
  }
}

/*
 * Provides a rounded input row: an outer full-width layout holds an inner bordered box with a
 * centered text field, and callers add optional icons and a label to that box. Every size is a
 * share of the layout width over a 625-unit reference, so the row scales with the screen. The
 * class listens to its own field. Text changes toggle the clear icon and the bold face, and in
 * phone or lowercase mode rewrite the text in place, while focus changes show or hide the clear
 * icon. Each add method must run before its matching setters, which do nothing while their view is
 * still null.
 */
package com.selnovel.single.yzpay.realname;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.utils.LayoutUtils;

import java.util.Locale;

public class InputLayout extends RelativeLayout implements View.OnFocusChangeListener, TextWatcher
{

    /**
     * Receives the new state, DEFAULT or ANOTHER, each time the state icon is tapped.
     */
    public static interface InputStateCallback
    {
        public void onStateChange(int index);
    }

    public static interface ActionListener
    {
        public void onAction();
    }

    /**
     * State codes stored as the state icon's tag and passed to InputStateCallback.
     */
    public static final int DEFAULT = 1;
    public static final int ANOTHER = 2;
    private ImageView mDeleteImage;
    private ImageView mStateImage;
    private ImageView mLogoImage;
    protected RelativeLayout mParentLayout;
    protected EditText mEditText;
    private TextView mTextView;
    /**
     * Drawable paths for the two icon states, kept so that later toggles can reload them.
     */
    private String defPath;
    private String anotherPath;
    /**
     * Phone mode shows the text grouped with spaces and returns it without them.
     */
    private boolean mIsMobile = false;
    private String mMobile;
    private boolean mIsLower = false;
    private String mAccount;
    /**
     * Reused buffer for building the grouped phone text; it is cleared on each change.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Pixel width that every size is scaled from. The metrics below are that width times a factor
     * over 625, so a width of 1250 gives icon 110, margin 60 and text 56.
     */
    protected int mLayoutWidth;
    protected int mIconWidth;
    private int mMargin;
    private int mParentMargin;
    private int mTextWidth;

    public InputLayout(Context context)
    {
        // A negative top margin selects the default, 20/625 of the width.
        this(context, -1);
    }

    public InputLayout(Context context, int marginTop)
    {
        this(context, marginTop, 0);
    }

    public InputLayout(Context context, int marginTop, int weight)
    {
        super(context);
        // The metrics are set before init because createParentLayout and createEditText read them.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mTextWidth = 28 * mLayoutWidth / 625;
        mIconWidth = 55 * mLayoutWidth / 625;
        mMargin = 30 * mLayoutWidth / 625;
        mParentMargin = 44 * mLayoutWidth / 625;
        if (marginTop < 0) marginTop = 20 * mLayoutWidth / 625;
        init(context, marginTop, weight);
    }

    protected void init(Context context, int marginTop, int weight)
    {
        // Weight 0 leaves the row unweighted; any other value lets a vertical parent LinearLayout
        // stretch it by that weight.
        if (weight == 0) setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        else setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, weight));
        setGravity(Gravity.CENTER);
        addView(mParentLayout = createParentLayout(context, marginTop));
    }

    protected RelativeLayout createParentLayout(Context context, int marginTop)
    {
        RelativeLayout mRelativeLayout = new RelativeLayout(context);
        // The box has a fixed height of 90/625 of the width, and the field and icons are centered
        // vertically inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 90 * mLayoutWidth / 625);
        layoutParams.topMargin = marginTop;
        layoutParams.leftMargin = mParentMargin;
        layoutParams.rightMargin = mParentMargin;
        mRelativeLayout.setLayoutParams(layoutParams);
        mRelativeLayout.setBackgroundDrawable(new GrayRoundCorner(context));

        mEditText = createEditText(context);

        mRelativeLayout.setFocusable(true);
        mRelativeLayout.setFocusableInTouchMode(true);
        mRelativeLayout.addView(mEditText);
        mRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        return mRelativeLayout;
    }

    private EditText createEditText(Context context)
    {
        RelativeLayout.LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Each side margin reserves one icon width plus 30 units, so a left logo and a right icon
        // do not cover the text.
        editParams.leftMargin = mIconWidth + 30 * mLayoutWidth / 625;
        editParams.rightMargin = mIconWidth + 30 * mLayoutWidth / 625;
        EditText editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // At most 20 characters; in phone mode the inserted spaces count toward this limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        editText.setFilters(filters);
        int px = 25 * mLayoutWidth / 625;
        editText.setGravity(Gravity.CENTER);
        editText.setPadding(px, px, px, px);
        editText.setSingleLine();
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(0xFF808080);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
        editText.setLayoutParams(editParams);
        // The layout listens to its own field, and onTextChanged and onFocusChange below keep the
        // icons, typeface and formatting in step.
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setCursorVisible(true);
        return editText;
    }

    public void setEditMargin(int leftMargins, int rightMargins)
    {
        // Changes the existing params in place; a negative argument keeps that side's margin.
        RelativeLayout.LayoutParams lp = (LayoutParams) mEditText.getLayoutParams();
        if (leftMargins >= 0) lp.leftMargin = leftMargins;
        if (rightMargins >= 0) lp.rightMargin = rightMargins;
    }

    public void addExtView(View view)
    {
        mParentLayout.addView(view);
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        // Clicks go to the inner bordered box, not to this outer layout.
        mParentLayout.setOnClickListener(onClickListener);
    }

    public void addDeleteView(final Context context)
    {
        // The clear icon sits at the right edge, in the same slot addStateView uses.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mIconWidth, mIconWidth);
        layoutParams.rightMargin = mMargin;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mDeleteImage = new ImageView(context);
        mDeleteImage.setScaleType(ScaleType.FIT_CENTER);
        mDeleteImage.setAdjustViewBounds(true);
        mDeleteImage.setImageDrawable(DrawableUtils.getDrawable(context, "yzsdk_icon/clear"));
        mDeleteImage.setLayoutParams(layoutParams);
        int px = 10 * mLayoutWidth / 625;
        mDeleteImage.setPadding(px, px, px, px);
        mDeleteImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // Clearing fires onTextChanged, which then hides this icon.
                mEditText.getEditableText().clear();
            }
        });
        // The icon starts visible only if the field already has text.
        mDeleteImage.setVisibility(mEditText.length() > 0 ? View.VISIBLE : View.GONE);
        mParentLayout.addView(mDeleteImage);
    }

    public void addStateView(final Context context, final String def, final String another, final InputStateCallback callback)
    {
        defPath = def;
        anotherPath = another;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mIconWidth, mIconWidth);
        layoutParams.rightMargin = mMargin;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mStateImage = new ImageView(context);
        mStateImage.setScaleType(ScaleType.FIT_CENTER);
        mStateImage.setAdjustViewBounds(true);
        mStateImage.setImageDrawable(DrawableUtils.getDrawable(context, def));
        // The tag holds the current state, and the click handler reads it to decide which way to
        // toggle.
        mStateImage.setTag(DEFAULT);
        mStateImage.setLayoutParams(layoutParams);
        int px = 10 * mLayoutWidth / 625;
        mStateImage.setPadding(px, px, px, px);
        mStateImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // The tag is read back through its string form. A tap flips the state and reports
                // the new one: DEFAULT becomes ANOTHER, and the callback gets 2.
                if (Integer.parseInt(mStateImage.getTag().toString()) == DEFAULT)
                {
                    setStateImageAno(context);
                    if (callback != null) callback.onStateChange(ANOTHER);
                }
                else
                {
                    setStateImageDef(context);
                    if (callback != null) callback.onStateChange(DEFAULT);
                }
            }
        });
        mParentLayout.addView(mStateImage);
    }

    public void setStateImage(Context context, int image)
    {
        // Only DEFAULT selects the default icon; any other value selects the other one.
        if (image == DEFAULT) setStateImageDef(context);
        else setStateImageAno(context);
    }

    private void setStateImageDef(Context context)
    {
        // No-op until addStateView has run; setStateImageAno and setStateImageVisible have the
        // same null guard.
        if (mStateImage != null)
        {
            mStateImage.setImageDrawable(DrawableUtils.getDrawable(context, defPath));
            mStateImage.setTag(DEFAULT);
        }
    }

    private void setStateImageAno(Context context)
    {
        if (mStateImage != null)
        {
            mStateImage.setImageDrawable(DrawableUtils.getDrawable(context, anotherPath));
            mStateImage.setTag(ANOTHER);
        }
    }

    public void setStateImageVisible(boolean visible)
    {
        if (mStateImage != null) mStateImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLogoDrawable(Drawable d)
    {
        // No-op until addLogoView has created the image; setLogo behaves the same.
        if (mLogoImage != null) mLogoImage.setImageDrawable(d);
    }

    public void addTextView(Context context, String text)
    {
        // The label fills the box height and sits at the left margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = mMargin;
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xFF595656);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
        mTextView.setLayoutParams(layoutParams);
        mTextView.setText(text);
        mParentLayout.addView(mTextView);
    }

    public void addLogoView(Context context, String path)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mIconWidth, mIconWidth);
        // The logo sits at the left edge, inside the space reserved by the field's left margin.
        layoutParams.leftMargin = mMargin;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mLogoImage = new ImageView(context);
        mLogoImage.setScaleType(ScaleType.FIT_CENTER);
        mLogoImage.setAdjustViewBounds(true);
        mLogoImage.setImageDrawable(DrawableUtils.getDrawable(context, path));
        mLogoImage.setLayoutParams(layoutParams);
        mParentLayout.addView(mLogoImage);
    }

    public EditText getEditText()
    {
        return mEditText;
    }

    public void setText(String text)
    {
        // Only acts after addTextView. It shows the label and drops the field's side padding,
        // keeping the vertical 25/625 padding.
        if (mTextView != null)
        {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
            int px = 25 * mLayoutWidth / 625;
            mEditText.setPadding(0, px, 0, px);
        }
    }

    public void setLogo(Context context, String path)
    {
        if (mLogoImage != null) mLogoImage.setImageDrawable(DrawableUtils.getDrawable(context, path));
    }

    public String getText()
    {
        // Phone mode strips the grouping spaces, so "138 1234 5678" is returned as "13812345678".
        return mIsMobile ? mEditText.getText().toString().replace(" ", "") : mEditText.getText().toString();
    }

    public void setHint(String text)
    {
        mEditText.setHint(text);
    }

    public void setTextSize(int sp)
    {
        // The value is applied as raw pixels, like the sizes set in createEditText.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
    }

    public void setTextColor(int color)
    {
        mEditText.setTextColor(color);
    }

    public void setEditText(String text)
    {
        mEditText.setText(text);
    }

    public void setInputType(int type)
    {
        mEditText.setInputType(type);
    }

    public void setPassword(boolean password)
    {
        mEditText.setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    public void setMobile(boolean mobile)
    {
        // The phone input type is set whatever the flag's value; the grouping happens in
        // onTextChanged.
        mIsMobile = mobile;
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void toLowerCase(boolean isLower)
    {
        // Takes effect at the next text change, and is ignored while phone mode is on.
        mIsLower = isLower;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        // With text present, the clear icon shows on focus and hides on blur; with empty text it
        // is left as it is.
        if (mDeleteImage != null && mEditText.length() > 0) mDeleteImage.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (mDeleteImage != null) mDeleteImage.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);

        // Empty text uses the normal face so the hint is not bold; any typed text is bold.
        if (mEditText.getText().length() < 1) mEditText.setTypeface(Typeface.DEFAULT);
        else mEditText.setTypeface(Typeface.DEFAULT_BOLD);

        if (mIsMobile)
        {
            // Digits are regrouped as 3, 4, then the rest from the space-free text, so
            // "13812345678" becomes "138 1234 5678". Fewer than four characters stay ungrouped.
            mMobile = mEditText.getText().toString().replace(" ", "");
            sb.setLength(0);
            if (mMobile.length() < 4) sb.append(mMobile);
            else
            {
                sb.append(mMobile.substring(0, 3));
                sb.append(" ");
                sb.append(mMobile.substring(3, mMobile.length() > 7 ? 7 : mMobile.length()));
                if (mMobile.length() > 7)
                {
                    sb.append(" ");
                    sb.append(mMobile.substring(7));
                }
            }

            // setText below fires onTextChanged again. On that pass the text already equals the
            // grouped form, so this check ends the recursion.
            if (!mEditText.getText().toString().equals(sb.toString()))
            {
                int index = mEditText.getSelectionStart();
                // The cursor shifts by the change in length. Typing a fourth digit after "138"
                // gives "1381" with the cursor at 4; the grouped "138 1" is one character longer,
                // so the cursor goes to 5.
                if (index > 0) index += sb.toString().length() - mEditText.getText().toString().length();

                mEditText.setText(sb.toString());

                // If the cursor would land right after a space, it steps back before that space.
                if (index > 0 && sb.toString().charAt(index - 1) == ' ') index--;

                mEditText.setSelection(index);
            }
        }
        else if (mIsLower)
        {
            // The comparison uses the space-free text, so a rewrite happens only when lowercasing
            // changes something. The new content is then that space-free, lowercased string.
            mAccount = mEditText.getText().toString().replace(" ", "");
            String lowerCase = mAccount.toLowerCase(Locale.getDefault());
            if (!mAccount.equals(lowerCase))
            {
                int index = mEditText.getSelectionStart();
                // Spaces before the cursor are dropped, so it moves back by their count.
                index = mEditText.getText().toString().substring(0, index).replace(" ", "").length();
                // Lowercasing under the default locale can change the length, and the cursor moves
                // by that difference.
                if (mAccount.length() != lowerCase.length()) index -= mAccount.length() - lowerCase.length();
                // The nested onTextChanged this triggers finds the text already lowercase and does
                // nothing.
                mEditText.setText(lowerCase);
                mEditText.setSelection(index);
            }
        }
    }

    public void afterTextChanged(Editable s)
    {}
}

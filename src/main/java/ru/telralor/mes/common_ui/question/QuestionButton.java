/*
 * Question-navigation button that exposes one of six custom drawable states (current, completed,
 * uncompleted, right, wrong, not checked) so that a state-list background or text colour can style
 * it. Each setter first clears all flags and restores the normal typeface, sets its flag, and
 * calls refreshDrawableState. That call rebuilds the state set through onCreateDrawableState. The
 * button starts uncompleted.
 */
package ru.telralor.mes.common_ui.question;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ru.telralor.mes.common_ui.R;

public class QuestionButton extends AppCompatButton {
    /**
     * Single-attribute arrays merged into the drawable state; they must match the custom
     * attributes that the selectors reference.
     */
    private static final int[] STATE_CURRENT = new int[]{R.attr.state_current};
    private static final int[] STATE_COMPLETED = new int[]{R.attr.state_completed};
    private static final int[] STATE_UNCOMPLETED = new int[]{R.attr.state_uncompleted};
    private static final int[] STATE_RIGHT = new int[]{R.attr.state_right};
    private static final int[] STATE_WRONG = new int[]{R.attr.state_wrong};
    private static final int[] STATE_NOT_CHECKED = new int[]{R.attr.state_not_checked};

    private boolean isCurrent = false;
    private boolean isWrong = false;
    private boolean isRight = false;
    private boolean isNotChecked = false;
    private boolean isCompleted = false;
    /**
     * Until a setter runs, the button reports the uncompleted state.
     */
    private boolean isUncompleted = true;

    public QuestionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuestionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionButton(Context context) {
        super(context);
    }

    /**
     * Every setter calls this first, so normally only one flag is true at a time. Completed is
     * also the only state shown bold.
     */
    private void clearState() {
        isUncompleted = false;
        isCompleted = false;
        isWrong = false;
        isRight = false;
        isNotChecked = false;
        isCurrent = false;
        setTypeface(null, Typeface.NORMAL);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Five extra slots are reserved for the custom states. Because the setters keep at most
        // one flag true, normally only one of them is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace
                + 5);
        if (isCurrent) {
            mergeDrawableStates(drawableState, STATE_CURRENT);
        }
        if (isNotChecked) {
            mergeDrawableStates(drawableState, STATE_NOT_CHECKED);
        }
        if (isRight) {
            mergeDrawableStates(drawableState, STATE_RIGHT);
        }
        if (isWrong) {
            mergeDrawableStates(drawableState, STATE_WRONG);
        }
        if (isCompleted) {
            mergeDrawableStates(drawableState, STATE_COMPLETED);
        }
        if (isUncompleted) {
            mergeDrawableStates(drawableState, STATE_UNCOMPLETED);
        }
        return drawableState;
    }

    public void setCompleted(boolean isCompleted) {
        clearState();
        this.isCompleted = isCompleted;
        // Bold is applied even for setCompleted(false), which leaves every flag false.
        setTypeface(null, Typeface.BOLD);
        refreshDrawableState();
    }
    

    public void setCurrent(boolean isCurrent) {
        clearState();
        this.isCurrent = isCurrent;
        refreshDrawableState();
    }

    public void setNotChecked(boolean isNotChecked) {
        clearState();
        this.isNotChecked = isNotChecked;
        refreshDrawableState();
    }

    public void setRight(boolean isRight) {
        clearState();
        this.isRight = isRight;
        // setRight(false) marks the button wrong instead of merely not right, so exactly one of
        // the two is set.
        this.isWrong = !isRight;

        refreshDrawableState();
    }

    public void setUncompleted(boolean isUncompleted) {
        clearState();
        // setUncompleted(false), like the other setters with false, leaves no custom state at all.
        this.isUncompleted = isUncompleted;
        refreshDrawableState();
    }

    /**
     * Clears the other states and marks this button as wrong
     */
    public void setWrong(boolean isWrong) {
        clearState();
        this.isWrong = isWrong;

        refreshDrawableState();
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isRight() {
        return isRight;
    }

    public boolean isWrong() {
        return isWrong;
    }
}

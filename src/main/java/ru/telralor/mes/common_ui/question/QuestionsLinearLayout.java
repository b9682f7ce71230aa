/*
 * LinearLayout that adds no behaviour of its own; its three constructors only pass context,
 * attributes and default style to LinearLayout, so it can be declared in XML or created in code.
 */
package ru.telralor.mes.common_ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QuestionsLinearLayout extends LinearLayout {

    public QuestionsLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuestionsLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionsLinearLayout(final Context context) {
        super(context);
    }

}

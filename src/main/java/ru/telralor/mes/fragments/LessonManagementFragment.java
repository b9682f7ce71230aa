/*
 * Renders the teacher's lesson toolbar with three toggle buttons (broadcast to pupil tablets,
 * broadcast to the information board, show the right answer) and a zoom tooltip for board content.
 * Every click follows the same chain: work out the new state from the current DorreTro, show it
 * on the button with setViewState2, record it in the stage with writeToModel2, then send the
 * matching MUC command through commandHandler. The opposite direction is handled by the stage
 * listener from createStageListener, whose callbacks call updateButtons to recompute every button
 * from the model. Button state is derived only from getCurrentStage(), so the views hold no state
 * of their own.
 */
package ru.telralor.mes.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.ToolbarContentDisplayBinding;
import app.content.ContentCallback;
import app.lesson.listener.DorreTroListener;
import app.lesson.listener.NoOpLessonListener;
import app.logging.AppLogger;
import app.error.report.ErrorReporter;


import ru.telralor.mes.R;
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.TeacherLessonModel;
import ru.telralor.mes.model.muc.commands.ContentControl;
import ru.telralor.mes.model.muc.commands.ShowContent;

/**
 * Must be attached to an activity that holds the desc_tooltip_layout view; click handling for the
 * toolbar and the zoom tooltip's plus/minus buttons is routed through the single onClick below.
 */
public class LessonManagementFragment extends BaseLessonFragment<ToolbarContentDisplayBinding>
        implements View.OnClickListener
{
    /**
     * Each value maps to a pair of view flags in setViewState2: ACTIVATED_AND_ENABLED sets enabled
     * and activated, NOT_ACTIVATED_AND_ENABLED sets only enabled, and DISABLED clears both.
     */
    public enum ButtonState
    {
        ACTIVATED_AND_ENABLED,
        NOT_ACTIVATED_AND_ENABLED,
        DISABLED
    }

    /**
     * Ties each toolbar button to the device that receives its broadcast; PUPILS and DESC resolve
     * to a DorreTroBookItem.DeviceType for model writes and commands.
     */
    public enum ButtonType
    {
        PUPILS
        {
            @Override
            public DorreTroBookItem.DeviceType getDeviceType() { return DorreTroBookItem.DeviceType.PUPIL_TABLET; }
        },
        DESC
        {
            @Override
            public DorreTroBookItem.DeviceType getDeviceType() { return DorreTroBookItem.DeviceType.INFORMATION_BOARD; }
        },
        RIGHT_ANSWER
        {
            @Override
            public DorreTroBookItem.DeviceType getDeviceType()
            {
                // RIGHT_ANSWER is not a broadcast target, so every caller must branch on
                // RIGHT_ANSWER before asking for a device type; writeToModel2,
                // sendBroadcastCommand and isBroadcasting all do.
                throw new UnsupportedOperationException("У RIGHT_ANSWER нет DeviceType");
            }
        };

        public abstract DorreTroBookItem.DeviceType getDeviceType();
    }

    /**
     * Lookup from button type to its root view, filled once per view creation in onCreateView so
     * setViewState2 and updateButtons can address buttons by type.
     */
    private class ButtonViews
    {
        private final Map<ButtonType, View> views = new HashMap<>();

        ButtonViews(View pupils, View desc, View answer)
        {
            views.put(ButtonType.PUPILS, pupils);
            views.put(ButtonType.DESC, desc);
            views.put(ButtonType.RIGHT_ANSWER, answer);
        }

        View getView(ButtonType type)
        {
            return views.get(type);
        }
    }

    /**
     * Builds the view from the binding, wires every clickable part to this fragment, and ends by
     * syncing the buttons with the current stage.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        view.findViewById(R.id.children_broadcast_btn);
        TextView textView = (TextView) view.findViewById(R.id.children_broadcast_text);
        textView.setText(getResources().getText(R.string.children_broadcast).toString());
        View ch = view.findViewById(R.id.children_broadcast);
        ch.setOnClickListener(this);
        View desc = view.findViewById(R.id.desc_broadcast);
        desc.setOnClickListener(this);
        LinearLayout descZoom = (LinearLayout)view.findViewById(R.id.desc_zoom_layout);
        descZoom.setOnClickListener(this);

        view.findViewById(R.id.desc_broadcast_btn);
        TextView descText = (TextView) view.findViewById(R.id.desc_broadcast_text);
        descText.setText(getResources().getText(R.string.desc_broadcast).toString());

        // The zoom button starts hidden; only setViewState2 for DESC makes it visible, once the
        // board broadcast is active.
        zoomButton = (ImageButton) view.findViewById(R.id.desc_zoom_btn);
        zoomButton.setImageResource(R.drawable.desc_zoom);
        zoomButton.setVisibility(View.GONE);
        zoomButton.setOnClickListener(this);

        // Taken from the activity, not this fragment's view, so the tooltip can be drawn over the
        // activity layout; returns null if the activity lacks that id.
        tooltipLayout = (ToolTipRelativeLayout)getActivity().findViewById(R.id.desc_tooltip_layout);

        textView = (TextView)view.findViewById(R.id.test_result_text);
        textView.setText(getResources().getText(R.string.test_broadcast).toString());
        View right = view.findViewById(R.id.right_answer);
        right.setOnClickListener(this);

        // Must be assigned before updateButtons, because setViewState2 reads views from
        // buttonViews.
        buttonViews = new ButtonViews(ch, desc, right);
        updateButtons();
        return view;
    }

    /**
     * Adds an options menu only for a live lesson; in preview, or when no teacher model is
     * available yet, no menu is requested.
     */
    @Override
    public void onActivityCreated(Bundle icicle)
    {
        super.onActivityCreated(icicle);
        TeacherLessonModel model = getTeacherModel();
        if (model == null)
        {
            return;
        }
        if (!model.isPreview())
        {
            setHasOptionsMenu(true);
        }
    }

    /**
     * Recreated on every onCreateView; because the instance is retained, the fields below outlive
     * the views they point at.
     */
    private ButtonViews buttonViews;

    private ToolTipRelativeLayout tooltipLayout;
    private ImageButton zoomButton;
    /**
     * Non-null only while the zoom tooltip is shown; toggleZoomTooltip sets and clears it together
     * with tooltipAnchor and zoomText.
     */
    private ToolTipView tooltip = null;
    private View tooltipAnchor = null;
    /**
     * Current board content scale in percent, kept between 30 and 250 by changeZoom and reset to
     * 100 whenever the board broadcast is toggled.
     */
    private int zoomPercent = 100;
    /**
     * Label inside the open tooltip; changeZoom does nothing while it is null, so zoom can only
     * change while the tooltip is open.
     */
    private TextView zoomText = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so zoomPercent and the tooltip fields
        // survive while views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onClick(View v)
    {
        log("onClick", this);
        switch (v.getId())
        {
        // Both the zoom icon and its surrounding layout fall through to the same toggle, so a tap
        // anywhere on the zoom area opens or closes the tooltip.
        case R.id.desc_zoom_btn:
            //Закрыть или открыть тултип
        case R.id.desc_zoom_layout:
            toggleZoomTooltip();
            break;
            // меняем масштаб контента
        case R.id.desc_tooltip_plus_btn:
        case R.id.desc_tooltip_minus_btn:
            // Each tap moves the scale by 10 percent; for example, plus from 100 gives 110, and
            // minus from 30 is rejected inside changeZoom.
            changeZoom(v.getId() == R.id.desc_tooltip_plus_btn ? +10 : -10);
            break;
        case R.id.desc_broadcast:
            onDescBroadcastClick();
            break;
        case R.id.children_broadcast:
            onChildrenBroadcastClick();
            break;
        case R.id.right_answer:
            DorreTro stage = getCurrentStage();
            if (stage == null)
            {
                break;
            }
            // The new value is the inverse of what the model holds; for example, if the stage is
            // showing the answer, this click hides it.
            boolean value = !stage.isShowingRightAnswer();
            log("onClick, "
                    + (value ? "показываем" : "скрываем")
                    + " правильный ответ", this);
            setViewState2(ButtonType.RIGHT_ANSWER,
                          value
                                  ? ButtonState.ACTIVATED_AND_ENABLED
                                  : ButtonState.NOT_ACTIVATED_AND_ENABLED);
            // Unlike the board button, the right-answer command is sent regardless of whether the
            // model write reported a change.
            writeToModel2(ButtonType.RIGHT_ANSWER, value);
            sendBroadcastCommand(ButtonType.RIGHT_ANSWER, value);
            break;
        }
    }

    @Override
    public ToolbarContentDisplayBinding inflateBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot)
    {
        return ToolbarContentDisplayBinding.inflate(inflater, container, false);
    }

    /**
     * Applies a ButtonState to one button view and, for DESC, also derives zoom-button visibility
     * and closes the zoom tooltip when the board broadcast is turned off.
     */
    private void setViewState2(ButtonType type, ButtonState state)
    {
        log("setViewState(" + type + ", " + state + ")", this);

        // A null state, which getButtonState can return when there is no stage, counts as enabled
        // and not activated.
        boolean enabled = state != ButtonState.DISABLED;
        boolean activated = state == ButtonState.ACTIVATED_AND_ENABLED;
        View view = buttonViews.getView(type);
        view.setEnabled(enabled);
        view.setActivated(activated);
        // операции, которые нужно выполнить после установки состояния
        // кнопки type
        if (type == ButtonType.DESC)
        {
            DorreTro stage = getCurrentStage();
            if (stage == null)
            {
                return;
            }
            // В тесте кнопку всегда скрываем.
            // В уроке показываем, когда выбранный материал не URL и бродкаст активен
            boolean visible = false;
            // Example: in a lesson with a selected PDF item and the board active, visible becomes
            // true; with a URL item or no active board it stays false; with no selected item it
            // follows the active state alone.
            if (!stage.isTest())
            {
                DorreTroBookItem item = stage.getSelectedBookItem();
                visible = !(item != null && item.getPathType() == DorreTroBookItem.PathType.URL)
                        && state == ButtonState.ACTIVATED_AND_ENABLED;
            }
            zoomButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            //отключили трансляцию на доску - закрываем тултип масштаба
            if (!activated && tooltip != null)
            {
                tooltipAnchor = zoomButton;
                toggleZoomTooltip();
            }
        }
    }

    /**
     * Writes the state of the button of the given type to the model.
     *
     * @return false if model wasn't changed
     */
    private boolean writeToModel2(ButtonType type, boolean newState)
    {
        // The result is whatever the stage setter reports, and onDescBroadcastClick relies on it
        // to decide whether to send a command; a missing stage returns false.
        log("writeToModel(" + type + ", " + newState + ")", this);

        DorreTro stage = getCurrentStage();
        if (stage == null)
        {
            return false;
        }
        if (type == ButtonType.RIGHT_ANSWER)
        {
            return stage.setShowingRightAnswer(newState, false );
        }
        else if (isTestStage())
        {
            // In a test, only statistics mode stores broadcast state, as a statistics type per
            // device; passing null for the off state clears it.
            if (isStatisticsMode())
            {
                return stage.setBroadcastStatType(
                        type.getDeviceType(),
                        newState ? stage.getStatType() : null,
                        false );
            }
            else
            {
                // A test stage outside statistics writes nothing, reports the call through
                // ErrorReporter and falls through to return false.
                ErrorReporter
                        .logError("В тесте мы не пишем в модель ничего, связанного с бродкастами, находясь не в статистике",
                                "IN_LESSON");
            }
        }
        else
        {
            // In a lesson, the broadcast state is the selected item position per device, and -1
            // stands for not broadcasting.
            return stage.setBroadcastingContent(
                    type.getDeviceType(),
                    newState ? stage.getSelectedPosition() : -1,
                    false );
        }
        return false;
    }

    /**
     * Turns a button toggle into a MUC command; it reads the stage again, so it must run after
     * writeToModel2 if the command should reflect the written state.
     */
    private void sendBroadcastCommand(ButtonType tappedButtonType, boolean newState)
    {
        log("executeCommand(" + tappedButtonType + ", " + newState + ")", this);

        DorreTro stage = getCurrentStage();
        if (stage == null)
        {
            return;
        }

        switch (tappedButtonType)
        {
        case PUPILS:
        case DESC:
            // In statistics, the same command both starts and stops: a null statistics type means
            // stop for that device.
            if (stage.isStatistics())
            {
                commandHandler.sendStatisticsCommand(
                        tappedButtonType.getDeviceType(),
                        newState ? stage.getStatType() : null,
                        stage);
            }
            else
            {
                int pos = newState ? stage.getSelectedPosition() : -1;
                // Turning off, or having no selected position, sends a stop for the device instead
                // of content.
                if (pos == -1)
                {
                    commandHandler.sendStopContentCommand(
                            tappedButtonType.getDeviceType());
                }
                else
                {
                    // A test stage can only reach here outside statistics with the broadcast
                    // turned on, and that case throws instead of sending content.
                    if (stage.isTest())
                    {
                        throw new UnsupportedOperationException("Бродкаст DorreTroBookItem'ов из теста не поддерживается");
                    }
                    // The selected position indexes getActualBookItems, so the two must stay in
                    // step or get throws an out-of-range error.
                    DorreTroBookItem item = stage.getActualBookItems().get(pos);
                    // Without a teacher model no base version can be looked up, so nothing is
                    // sent, although the model has already been written by the caller.
                    if (getTeacherModel() == null)
                    {
                        return;
                    }
                    String baseVersion = getTeacherModel().getBaseVersionBy(item.usedMaterialKey);
                    String title = stage.getName();
                    commandHandler.sendShowContentCommand(
                            tappedButtonType.getDeviceType(),
                            new ShowContent(item,
                                            stage.getId(),
                                            baseVersion,
                                            title,
                                            stage.getElapsedTime()));
                }
            }
            break;
        case RIGHT_ANSWER:
            // The right answer is not tied to a device; the current stage is sent to every
            // participant except the teacher.
            commandHandler.sendStatisticsCommandToAllExceptTeacher(stage);
            break;
        }
    }

    /**
     * Board toggle: resets zoom to 100, flips the current board state, and sends the MUC command
     * only when the model actually changed, so repeated writes of the same state send no command.
     */
    private void onDescBroadcastClick()
    {
        setZoomPercent(100);
        ButtonState state = getButtonState(ButtonType.DESC);
        log("посчитали state для доски, получилось " + state, this);
        // A DISABLED or null state also yields true here; normally a disabled view does not
        // deliver clicks, so only the two enabled states are expected.
        boolean newState = state != ButtonState.ACTIVATED_AND_ENABLED;

        log("onClick, "
                + (newState ? "включаем" : "выключаем")
                + " бродкаст для доски", this);
        setViewState2(ButtonType.DESC,
                      newState
                              ? ButtonState.ACTIVATED_AND_ENABLED
                              : ButtonState.NOT_ACTIVATED_AND_ENABLED);
        //send command only if the model was changed
        if (writeToModel2(ButtonType.DESC, newState))
        {
            log("onClick, "
                    + "модель изменилась, отправляем команду в MUC",
                    this);
            sendBroadcastCommand(ButtonType.DESC, newState);
        }
        else
        {
            log("onClick, "
                    + "модель не изменилась, не отправляем команду в MUC",
                    this);
        }
    }

    /**
     * Pupil toggle: reads the state from isBroadcasting, which throws if the button should be
     * disabled, and always sends the command without checking the model write result.
     */
    private void onChildrenBroadcastClick()
    {
        ButtonType tappedButtonType = ButtonType.PUPILS;
        boolean newState = !isBroadcasting(tappedButtonType);

        log("onClick, "
                + (newState ? "включаем" : "выключаем")
                + " бродкаст для детей", this);

        setViewState2(tappedButtonType,
                      newState
                              ? ButtonState.ACTIVATED_AND_ENABLED
                              : ButtonState.NOT_ACTIVATED_AND_ENABLED);
        writeToModel2(tappedButtonType, newState);
        sendBroadcastCommand(tappedButtonType, newState);
    }

    @Override
    protected DorreTroListener createStageListener()
    {
        // Each model event that can change what the buttons should show triggers updateButtons;
        // stage and statistics changes also rebuild the options menu.
        return new NoOpLessonListener()
        {
            @Override
            public void onPositionChanged(int newPosition)
            {
                updateButtons();
            }

            @Override
            public void onSelectedIndexChanged(int newIndex, DorreTro previousStage, DorreTro newStage, boolean isLessonStructureChanged)
            {
                // Assumes previousStage is non-null and the fragment is attached, since
                // getSelfIndex and getActivity are used without checks.
                log("обновляем кнопки oldIndex = " + previousStage.getSelfIndex() + " newIndex = " + newIndex, this);
                updateButtons();
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onBroadcastingContentChanged(
                    DorreTroBookItem.DeviceType deviceType, final int itemPosition, boolean activated)
            {
                // Only the switch-on case refreshes the buttons; a stop event leaves the current
                // button states in place.
                if (activated)
                {
                    updateButtons();
                }
            }

            @Override
            public void onLessonUpdated()
            {
                updateButtons();
            }

            @Override
            public void onStageStateChanged(DorreTro stage, DorreTro.State oldState, DorreTro.State newState, boolean isLessonStructureChanged)
            {
                super.onStageStateChanged(stage, oldState, newState, isLessonStructureChanged);
                // Refreshes only on entering the test from student allocation, and on leaving the
                // test for the finished or blitz-analysis state; other transitions only rebuild
                // the menu.
                if (oldState == DorreTro.State.ALLOCATING_STUDENTS && newState == DorreTro.State.DOING_TEST)
                {
                    updateButtons();
                }
                else if (oldState == DorreTro.State.DOING_TEST && (newState == DorreTro.State.FINISHED || newState == DorreTro.State.ANALYZING_BLITZ))
                {
                    updateButtons();
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onStatisticsCommandChanged(
                    DorreTroBookItem.DeviceType type, BroadcastInfo.StatType statType, boolean activated)
            {
                if (activated)
                {
                    updateButtons();
                }
            }

            @Override
            public void onStageChanged(DorreTro stage)
            {
                super.onStageChanged(stage);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onStatTypeChanged(BroadcastInfo.StatType statType)
            {
                updateButtons();
                getActivity().invalidateOptionsMenu();
            }
        };
    }

    /**
     * Returns true if current stage is test, else false
     */
    private boolean isTestStage()
    {
        // Returns false when there is no current stage, so callers treat a missing stage as a
        // lesson stage.
        if (getCurrentStage() == null)
        {
            return false;
        }
        return getCurrentStage().isTest();
    }

    /**
     * Decides disabling only in test stages; a lesson stage or a missing stage never disables any
     * button.
     */
    private boolean isButtonMustBeDisabled(ButtonType type)
    {
        DorreTro stage = getCurrentStage();
        if (stage == null)
        {
            return false;
        }

        if (stage.isTest())
        {
            // A finished testing-system test decides every known type here; an unknown type is
            // only logged and falls through to the statistics checks below.
            if (stage.isFinished() && stage.isTestingSystemTest())
            {
                switch (type)
                {
                case DESC:
                case PUPILS:
                    // в тесте теста кнопки всегда disabled (в режиме анализа всегда enabled)
                    return !stage.isStatistics();
                case RIGHT_ANSWER:
                    // в тесте теста правильнй ответ всегда отключен
                    // (в режиме анализа возможно, если не "Только участники"
                    return !(stage.isStatistics()
                            && stage.getStatType() != BroadcastInfo.StatType.PUPILS);
                default:
                    AppLogger.error("Unsupported buttonType: " + type, "IN_LESSON");
                }
            }
            // Example in statistics with statType PUPILS outside blitz analysis: PUPILS and DESC
            // return true, and RIGHT_ANSWER reaches the final line and is disabled because the
            // type is PUPILS.
            if (stage.isStatistics())
            {
                switch (type)
                {
                case PUPILS:
                    return !stage.isAnalysingBlitz();
                case DESC:
                    switch (stage.getStatType())
                    {
                    case SUMMARY:
                        return false;
                    case PUPILS:
                        return !stage.isAnalysingBlitz();
                    case QUESTIONS:
                        return false;
                    default:
                        break;
                    }
                    // DESC with any statistics type not listed above ends up at the final check
                    // and stays enabled unless the type is PUPILS.
                    break;
                case RIGHT_ANSWER:
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported type " + type);
                }
                return stage.getStatType() == BroadcastInfo.StatType.PUPILS;
            }
            // A test stage outside statistics disables every button.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Disabled status is checked first, so the test branch below can assume statistics mode; a
     * missing stage returns null.
     */
    private ButtonState getButtonState(ButtonType type)
    {
        if (isButtonMustBeDisabled(type))
        {
            return ButtonState.DISABLED;
        }

        DorreTro stage = getCurrentStage();
        if (stage == null)
        {
            return null;
        }

        // In a test, a broadcast is identified by device plus statistics tab; in a lesson it is
        // identified by device plus selected item position.
        if (stage.isTest())
        {
            if (!stage.isStatistics())
            {
                throw new RuntimeException("Не в статистике все кнопки должны быть DISABLED, "
                        + "управление должно выйти из метода на проверке isButtonMustBeDisabled");
            }
            switch (type)
            {
                case DESC:
                case PUPILS:
                    return stage.isBroadcasting(
                            type.getDeviceType(),
                            getStatType2())
                            ? ButtonState.ACTIVATED_AND_ENABLED
                            : ButtonState.NOT_ACTIVATED_AND_ENABLED;
                case RIGHT_ANSWER:
                    return stage.isShowingRightAnswer()
                            ? ButtonState.ACTIVATED_AND_ENABLED
                            : ButtonState.NOT_ACTIVATED_AND_ENABLED;
                default:
                    throw new IllegalArgumentException("Unsupported type = " + type);
            }
        }
        else
        {
            return stage.isBroadcasting(
                    type.getDeviceType(),
                    stage.getSelectedPosition())
                    ? ButtonState.ACTIVATED_AND_ENABLED
                    : ButtonState.NOT_ACTIVATED_AND_ENABLED;
        }
    }

    /**
     * Возвращаем текущее состояние бродкаста для
     * {@param type}
     */
    private boolean isBroadcasting(ButtonType type)
    {
        // Only PUPILS and DESC have broadcast state; the checks below also reject calls for
        // buttons that should be disabled, including test stages outside statistics.
        if (type == ButtonType.RIGHT_ANSWER)
        {
            throw new IllegalArgumentException("We can't broadcast RIGHT_ANSWER");
        }

        DorreTro stage = getCurrentStage();
        if (stage == null)
        {
            return false;
        }
        if (isButtonMustBeDisabled(type))
        {
            throw new IllegalStateException("Метод предполагается вызывать только " +
                    "для кнопок в состоянии enabled. Похоже, кнопка должна быть disabled.");
        }
        if (isTestStage())
        {
            if (!isStatisticsMode())
            {
                throw new IllegalStateException("Метод предполагается вызывать только " +
                        "для кнопок в состоянии enabled. Похоже, кнопка должна быть disabled.");
            }
            return stage.isBroadcasting(type.getDeviceType(), getStatType2());
        }
        return stage.isBroadcasting(type.getDeviceType(), stage.getSelectedPosition());
    }

    private boolean isStatisticsMode()
    {
        DorreTro stage = getCurrentStage();
        if (stage == null)
        {
            return false;
        }
        return stage.isStatistics();
    }

    /**
     * Returns null without a stage and throws outside statistics, so it may only be called after a
     * statistics check, as getButtonState and isBroadcasting do.
     */
    private BroadcastInfo.StatType getStatType2()
    {
        if (getCurrentStage() == null)
        {
            return null;
        }
        if (isStatisticsMode())
        {
            return getCurrentStage().getStatType();
        }
        else
        {
            throw new IllegalStateException("Нельзя спрашивать \"В каком табе статистики мы находимся?\", " +
                    "не находясь в статистике.");
        }
    }

    /**
     * Recomputes visibility and state for all three buttons from the current stage; nothing
     * happens when there is no stage.
     */
    private void updateButtons()
    {
        logWithLevel(Log.VERBOSE, "обновляем кнопки", this);

        DorreTro stage = getCurrentStage();
        if (stage == null)
        {
            return;
        }

        // Example: in statistics with statType SUMMARY the right-answer button is shown; in
        // statistics of a testing-system test with type PUPILS it is hidden; outside statistics it
        // is always hidden.
        boolean isTestOrBlitz =
                stage.isTestingSystemTest();
        boolean isOnlyAnswers =
                stage.getStatType() == BroadcastInfo.StatType.SUMMARY;

        for (ButtonType type : ButtonType.values())
        {
            if (type == ButtonType.RIGHT_ANSWER)
            {
                View view = buttonViews.getView(type);
                if (isStatisticsMode()
                        && (isOnlyAnswers || !isTestOrBlitz))
                {
                    view.setVisibility(View.VISIBLE);
                }
                else
                {
                    // скрытой кнопке состояние не выставляем
                    view.setVisibility(View.GONE);
                    // Skipping setViewState2 for the hidden button also keeps getButtonState from
                    // being evaluated for it.
                    continue;
                }
            }
            setViewState2(type, getButtonState(type));
        }
    }

    /**
     * Toggling self zoom display
     *
     */

    @SuppressLint("SetTextI18n")
	private void toggleZoomTooltip()
    {
        // If the tooltip is open, it is removed and the method returns when it was anchored to the
        // zoom button, which is the only anchor set here; otherwise a new tooltip is built from
        // desc_tooltip_layout with the current percent shown.
        ImageButton theButton = zoomButton;
        ToolTipView t = tooltip;
        if (t != null)
        {
            t.remove();
            tooltip = null;
            zoomText = null;
            if (tooltipAnchor == theButton)
            {
                tooltipAnchor = null;
                return;
            }
            else
            {
                tooltipAnchor = null;
            }
        }
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.desc_tooltip_layout, null);

        // The returned ToolTipView is stored so the next toggle, or setViewState2 switching the board
        // off, can remove it.
        tooltip = tooltipLayout.showToolTipForView(new ToolTip()
                .withContentView(view)
                .withColor(App.getAppResources().getColor(R.color.scheduleAccent)),
                theButton);
        tooltipAnchor = theButton;
        t = tooltip;
        // The tooltip itself ignores clicks, so only its plus and minus buttons react; they route
        // back to onClick, which calls changeZoom.
        t.setClickable(false);

        zoomText = (TextView)view.findViewById(R.id.desc_tooltip_text);
        zoomText.setText(zoomPercent + "%");
        Button minus = (Button)view.findViewById(R.id.desc_tooltip_minus_btn);
        Button plus = (Button)view.findViewById(R.id.desc_tooltip_plus_btn);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
    }

    /**
     * Applies a step only while the tooltip is open and the activity implements ContentCallback; a
     * step that would leave 30 to 250 is dropped with no change, so from 250 a plus does nothing.
     */
    @SuppressLint("SetTextI18n")
	private void changeZoom(int change)
    {
        if (zoomText == null)
        {
            return;
        }
        FragmentActivity a = getActivity();
        if (!(a instanceof ContentCallback))
        {
            return;
        }
        int newZoomPercent = zoomPercent + change;
        if (newZoomPercent > 250 ||
                newZoomPercent < 30)
        {
            return;
        }
        zoomPercent = newZoomPercent;
        zoomText.setText(zoomPercent + "%");
        ((ContentCallback)a).dispatchAction(ContentControl.Action.setContentScale, zoomPercent);

    }

    /**
     * Sets the zoom percent and updates its label, if shown.
     */
    @SuppressLint("SetTextI18n")
	private void setZoomPercent(int newZoom)
    {
        // Called from onDescBroadcastClick so each board toggle starts content at 100 percent; it
        // updates the label only, not the content scale.
        zoomPercent = newZoom;
        if (zoomText != null)
        {
            zoomText.setText(zoomPercent + "%");
        }
    }

    private static String buildLogMessage(String out, Object o)
    {
        // Picks a fixed stack depth, so the logged line number depends on the exact call chain;
        // adding or removing a wrapper between a caller and this method shifts which frame is
        // reported.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        // Example message: "onClick, LessonManagementFragment: 163, 12345", with the hash code
        // telling apart instances of the same class.
        return out + ", "
                + o.getClass().getSimpleName() + ": "
                + element.getLineNumber() + ", "
                + o.hashCode();
    }

    public static void logWithLevel(int logLevel, String out, Object o)
    {
        // Writes through android.util.Log at the given level, unlike log, which goes through
        // App.logDebug.
        Log.println(logLevel, "LessonManagement", buildLogMessage(out, o));
    }

    public static void log(String out, Object o)
    {
        App.logDebug("LessonManagement", buildLogMessage(out, o));
    }

    /**
     * Resolved once when the fragment is constructed, so the session component must exist by then;
     * all MUC commands from this fragment go through this handler.
     */
    private final MUCCommandHandler commandHandler = App.getSessionComponent().getMucCommandHandler();
}

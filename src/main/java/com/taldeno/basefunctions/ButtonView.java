/*
 * Draws a row of up to four rounded buttons and turns touches on them into messages sent to a
 * Handler. Layout runs through setDrawingParameters. It calls updateDimensions for the widths,
 * places each rectangle to the right of the previous one, rebuilds the rounded paths and, for a
 * nonzero update type, refits the cached label positions that onDraw later reads. A press starts
 * on ACTION_DOWN and is reported on ACTION_UP through fireButtonAction. An optional long press
 * timer and a per-button pulse animation run as delayed callbacks on their own Handlers. Only
 * indexes below activeCount count as buttons for text, drawing and messages, so call
 * setActiveButtons before labelling later buttons.
 */
package com.taldeno.basefunctions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ButtonView extends BaseView {
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int INDEX_THIRD = 2;
    public static final int INDEX_FOURTH = 3;
    public static final int MAX_BUTTONS = 4;
    public static final int LAYOUT_ALTERNATE = 1;
    public static final int LAYOUT_DEFAULT = 0;
    /**
     * Label colour for any button whose enabledFlags entry is false: a translucent light gray in
     * place of textColor.
     */
    public static final int DISABLED_TEXT_COLOR = Color.argb(120, 180, 180, 180);
    /**
     * Suffixes of the message text, by index, placed after tagString; for example, tag "NAV_" and
     * index 1 give "NAV_BUTTON_2", and a long press gives "NAV_LONGPRESS_BUTTON_2".
     */
    public static final String[] buttonNames = new String[]{
            "BUTTON_1",
            "BUTTON_2",
            "BUTTON_3",
            "BUTTON_4"
    };
    /**
     * Holds the vertical gradient shader set in setDrawingParameters and is painted over each
     * clipped button after its background.
     */
    private Paint overlayPaint = null;
    /**
     * Stays null until the first setDrawingParameters pass with a nonzero contentWidth, and
     * drawButton skips a button while its path is null.
     */
    private Path[] buttonPaths = new Path[4];
    /**
     * View-coordinate bounds used for hit testing, for building the paths and for fitting labels;
     * all four are laid out even when fewer buttons are active.
     */
    public RectF[] buttonRects = new RectF[]{
            new RectF(0.0f, 0.0f, 0.0f, 0.0f),
            new RectF(0.0f, 0.0f, 0.0f, 0.0f),
            new RectF(0.0f, 0.0f, 0.0f, 0.0f),
            new RectF(0.0f, 0.0f, 0.0f, 0.0f)};
    /**
     * textX, textY and textSizes are filled only by updateButtonLabel, and drawButtonText only
     * reads them.
     */
    public float[] textX = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    public float[] textY = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    public String[] buttonTexts = new String[]{"", "", "", ""};
    public float[] textSizes = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Sent as the message's what value by index; a long press reuses the same entry, so only the
     * message text differs.
     */
    public int[] messageCodes = new int[]{0, 1, 2, 3};
    /**
     * Set for the touched button on ACTION_DOWN and cleared for all four by cancelPress; while
     * set, the background uses activeColor.
     */
    public boolean[] pressed = new boolean[]{false, false, false, false};
    public boolean[] enabledFlags = new boolean[]{true, true, true, true};
    /**
     * Flipped on each press in toggle mode or set directly by setState; a toggled button is filled
     * with activeColor in both colour modes.
     */
    public boolean[] toggledStates = new boolean[]{false, false, false, false};
    /**
     * While an entry is true, that button ignores presses and its background alpha follows
     * pulseAlpha.
     */
    public boolean[] pulsing = new boolean[]{false, false, false, false};
    /**
     * pulseAlpha and pulseRising are shared by all buttons, so two pulsing buttons show one
     * brightness and both step chains advance it.
     */
    private boolean pulseRising = false;
    private int pulseAlpha = 250;
    private Handler pulseHandler = null;
    // the step each button has waiting on pulseHandler, so a new start can drop it
    private Runnable[] pulseSteps = new Runnable[MAX_BUTTONS];
    private float strokeWidth = 0.0F;
    /**
     * True from an accepted ACTION_DOWN until cancelPress; ACTION_UP sends a message only when it
     * is set, and handleLongPress fires only when it is set.
     */
    private boolean touchActive = false;
    /**
     * Set when a long press timer is posted; while true, ACTION_DOWN ignores new touches. It is
     * cleared by cancelPress, or by handleLongPress when the finger is already up.
     */
    private boolean longPressArmed = false;
    public Handler messageHandler = null;
    private Handler longPressHandler = null;
    private Runnable longPressRunnable = null;
    public float[] buttonWidths = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    private float[] innerWidths = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Number of buttons isValidButton accepts; with 0, every index is rejected and nothing is
     * labelled, drawn or sent.
     */
    public int activeCount = 0;
    /**
     * When true, the background shows only the toggled state; pressed and pulsing states are not
     * painted.
     */
    public boolean fullColorMode = false;
    /**
     * LAYOUT_ALTERNATE makes the first and third buttons wider and the second narrower; see
     * updateDimensions.
     */
    private int layoutMode = LAYOUT_DEFAULT;
    public String tagString = "";
    private int pendingCount = 0;
    /**
     * Starting size passed to getTextPointInRect; initMetrics replaces this default with 20 scaled
     * to density.
     */
    public float textSize = 24.0F;
    public float textMargin = 10.0F;
    /**
     * In toggle mode a press flips toggledStates and no long press timer is scheduled.
     */
    public boolean toggleMode = false;
    public boolean longPressEnabled = false;
    public int textColor = Color.WHITE;
    public int activeColor = Color.GREEN;
    public float cornerRadiusScale = 1.00F; // corners proportional to calculated strokeWidth

    /**
     * Checks the rectangles in index order and returns the first that contains the point, or -1
     * when none does or a lookup throws. It ignores activeCount, so callers rely on
     * fireButtonAction or the enabled flags to filter the result.
     */
    private int hitTestButton(float x, float y) {
        int fingerAt = -1;

        try {
            if(this.buttonRects[INDEX_FIRST].contains(x, y)){
                fingerAt = INDEX_FIRST;
            }else{
                if(this.buttonRects[INDEX_SECOND].contains(x, y)){
                    fingerAt = INDEX_SECOND;
                }else{
                    if(this.buttonRects[INDEX_THIRD].contains(x, y)){
                        fingerAt = INDEX_THIRD;
                    }else{
                        if(this.buttonRects[INDEX_FOURTH].contains(x, y)){
                            fingerAt = INDEX_FOURTH;
                        }else {
                            fingerAt = -1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            fingerAt = -1;
            Log.e("BFLIB", "BTV021" + e);
        }

        return fingerAt;
    }

    private ButtonView(Context context, float widthRatio, float heightRatio, String tagString, Handler messageHandler, int activeCount) {
        super(context);
        initButtonView(context, widthRatio, heightRatio, tagString, messageHandler, activeCount);
    }

    /**
     * Both public constructors use width ratio 0.98, height ratio 0.18, an empty tag, no handler
     * and one active button.
     */
    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButtonView(context, 0.98F, 0.18F, "", null, 1);
    }

    public ButtonView(Context context) {
        super(context);
        initButtonView(context, 0.98F, 0.18F, "", null, 1);
    }

    private ButtonView(Context context, float widthRatio, float heightRatio) {
        super(context);
        initButtonView(context, widthRatio, heightRatio, "", null, 1);
    }

    private ButtonView(Context context, String tagString) {
        super(context);
        initButtonView(context, 0.98F, 0.18F, tagString, null, 1);
    }

    private ButtonView(Context context, float widthRatio, float heightRatio, String tagString, Handler messageHandler) {
        super(context);
        initButtonView(context, widthRatio, heightRatio, tagString, messageHandler, 1);
    }

    private ButtonView(Context context, String tagString, Handler messageHandler) {
        super(context);
        initButtonView(context, 0.98F, 0.18F, tagString, messageHandler, 1);
    }

    private ButtonView(Context context, float widthRatio, float heightRatio, Handler messageHandler) {
        super(context);
        initButtonView(context, widthRatio, heightRatio, "", messageHandler, 1);
    }

    /**
     * Stores the settings before initMetrics runs, and always resets the layout to LAYOUT_DEFAULT
     * whatever was set before.
     */
    private void initButtonView(Context context, float widthRatio, float heightRatio, String tagString, Handler messageHandler, int activeCount) {
        this.context = context;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.tagString = tagString;
        this.messageHandler = messageHandler;
        this.layoutMode = LAYOUT_DEFAULT;
        this.activeCount = activeCount;
        this.borderColor = 0x80808080; // big 50% dark gray alpha (button color)
        initMetrics();
    }

    @Override
    public final void initMetrics() {
        try {
            // Paints are created anew on every call, so the stroke width and shader from
            // setDrawingParameters are gone until layout runs again.
            super.initMetrics();
            this.textSize = BaseFunctions.scaleToDensity(20.0F);
            this.textMargin = BaseFunctions.scaleToDensity(10.0F);
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
            float shadowOffset = BaseFunctions.scaleToDensity(1.0F);
            // Shadow blur radius and upward offset are each one density-scaled unit, drawn in
            // black behind the label.
            this.textPaint.setShadowLayer(shadowOffset, 0.0F, -shadowOffset, Color.BLACK);
            this.linePaint = new Paint();
            this.linePaint.setAntiAlias(true);
            this.linePaint.setDither(false);
            this.linePaint.setFilterBitmap(false);
            this.linePaint.setStyle(Paint.Style.STROKE);
            this.overlayPaint = new Paint();
            this.overlayPaint.setDither(false);
            this.overlayPaint.setFilterBitmap(false);
            // SRC_OVER blends the gradient over the background already drawn in the clip, rather
            // than replacing it.
            Xfermode xferModeOver = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            this.overlayPaint.setXfermode(xferModeOver);
            super.setupView();
        } catch (Exception e) {
            Log.e("BFLIB", "BTV009" + e);
        }
    }

    public void updateButtonLabel(int index) {
        try {
            // Does nothing before the first layout (contentWidth 0) or for empty text, so labels
            // set early get positioned by the next setDrawingParameters with a nonzero type.
            if (this.contentWidth != 0) {
                if (this.buttonTexts[index] != null && this.buttonTexts[index].length() > 0) {
                    PointF textpoint = BaseFunctions.getTextPointInRect(this.textSize, this.textMargin, this.buttonRects[index], this.buttonTexts[index], this.textPaint, 0.8F, 0.5F);
                    // The size chosen by the helper is read back from the shared textPaint right
                    // away and stored per index, before another label changes the paint.
                    this.textSizes[index] = this.textPaint.getTextSize();
                    this.textX[index] = textpoint.x;
                    this.textY[index] = textpoint.y;
                    invalidate();
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV013" + e);
        }
    }

    public void setButtonText(String text) {
        setButtonText(text, 0);
    }

    /**
     * Null text and indexes at or beyond activeCount are dropped silently. With activeCount 2,
     * text for index 3 is lost and must be set again after setActiveButtons. An empty string
     * clears the label, and drawButton then skips the button.
     */
    public void setButtonText(String text, int index) {
        try {
            if (text != null && isValidButton(index)) {
                this.buttonTexts[index] = text;
                updateButtonLabel(index);
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV012" + e);
        }
    }

    public void setButtonText(int textRID) {
        setButtonText(textRID, 0);
    }

    public void setButtonText(int textRID, int index) {
        try {
            // The string resource is resolved through the stored context, and a failed lookup is
            // only logged.
            setButtonText(this.context.getString(textRID), index);
        } catch (Exception e) {
            Log.e("BFLIB", "BTV011" + e);
        }
    }

    /**
     * The runnable is kept so cancelLongPressTimer can remove exactly this callback; after 1000 ms
     * it calls back handleLongPress.
     */
    private void scheduleLongPress(int buttonIndex) {
        try {
            if (this.longPressEnabled) {
                if (this.longPressHandler == null) {
                    this.longPressHandler = new Handler();
                }
                if (this.longPressHandler != null) {
                    // Arming before posting makes a second ACTION_DOWN be ignored while this timer
                    // waits.
                    this.longPressArmed = true;
                    this.longPressRunnable = new ViewIndexCall(this, buttonIndex);
                    this.longPressHandler.postDelayed(this.longPressRunnable, 1000L);
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV019" + e);
        }
    }

    /**
     * Removes only the most recently posted runnable and does nothing while long press is
     * disabled; longPressArmed is cleared by cancelPress, not here.
     */
    private void cancelLongPressTimer() {
        try {
            if (this.longPressEnabled && this.longPressHandler != null) {
                if (this.longPressRunnable != null) {
                    this.longPressHandler.removeCallbacks(this.longPressRunnable);
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV019B" + e);
        }
    }

    @Override
    public void setDrawingParameters(int typeOfupdate) {
        try {
            if (this.contentWidth != 0) {
                super.setDrawingParameters(typeOfupdate);
                setCustomParameters();
                updateDimensions();
                // Stroke width steps down for short views: a contentHeight of 60 gives 2 density
                // units, 40 gives 1.8 and 20 gives 1.2.
                this.strokeWidth = BaseFunctions.scaleToDensity(2.0F);
                if (this.contentHeight < 50) {
                    this.strokeWidth = BaseFunctions.scaleToDensity(1.8F);
                }
                if (this.contentHeight < 30f) {
                    this.strokeWidth = BaseFunctions.scaleToDensity(1.2F);
                }
                this.linePaint.setStrokeWidth(this.strokeWidth);
                // Each rectangle starts paddingX after the previous right edge and spans the
                // height minus paddingY at top and bottom. With paddingX 10 and widths of 120, the
                // lefts are 10, 140, 270 and 400.
                this.buttonRects[INDEX_FIRST].left = this.paddingX;
                this.buttonRects[INDEX_FIRST].top = this.paddingY;
                this.buttonRects[INDEX_FIRST].right = this.buttonRects[INDEX_FIRST].left + this.buttonWidths[INDEX_FIRST];
                this.buttonRects[INDEX_FIRST].bottom = ((float) this.contentHeight) - this.paddingY;
                this.buttonRects[INDEX_SECOND].left = this.buttonRects[INDEX_FIRST].right + this.paddingX;
                this.buttonRects[INDEX_SECOND].top = this.buttonRects[INDEX_FIRST].top;
                this.buttonRects[INDEX_SECOND].right = this.buttonRects[INDEX_SECOND].left + this.buttonWidths[INDEX_SECOND];
                this.buttonRects[INDEX_SECOND].bottom = this.buttonRects[INDEX_FIRST].bottom;
                this.buttonRects[INDEX_THIRD].left = this.buttonRects[INDEX_SECOND].right + this.paddingX;
                this.buttonRects[INDEX_THIRD].top = this.buttonRects[INDEX_FIRST].top;
                this.buttonRects[INDEX_THIRD].right = this.buttonRects[INDEX_THIRD].left + this.buttonWidths[INDEX_THIRD];
                this.buttonRects[INDEX_THIRD].bottom = this.buttonRects[INDEX_FIRST].bottom;
                this.buttonRects[INDEX_FOURTH].left = this.buttonRects[INDEX_THIRD].right + this.paddingX;
                this.buttonRects[INDEX_FOURTH].top = this.buttonRects[INDEX_FIRST].top;
                this.buttonRects[INDEX_FOURTH].right = this.buttonRects[INDEX_FOURTH].left + this.buttonWidths[INDEX_FOURTH];
                this.buttonRects[INDEX_FOURTH].bottom = this.buttonRects[INDEX_FIRST].bottom;
                // Runs from fully transparent at y 0 to translucent black at the bottom of the
                // row. The shader is in view coordinates, so every button darkens the same way
                // with height.
                LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, this.buttonRects[INDEX_FIRST].bottom, 0, 0x90000000, Shader.TileMode.CLAMP);
                this.overlayPaint.setShader(gradient);
                // rebuilding the paths:
                for (int i = 0; i < MAX_BUTTONS; i++) {
                    // Paths are rewound and reused on later passes; a null slot occurs only before
                    // the first pass.
                    if (this.buttonPaths[i] == null) {
                        this.buttonPaths[i] = new Path();
                    } else {
                        this.buttonPaths[i].rewind();
                    }
                    // Corner radius follows the stroke: a 4 px stroke with scale 1.5 gives 6 px
                    // corners.
                    this.buttonPaths[i].addRoundRect(this.buttonRects[i], this.strokeWidth * cornerRadiusScale, this.strokeWidth * cornerRadiusScale, Path.Direction.CW);
                }
                // update text labels
                if (typeOfupdate != 0) {
                    for (int i = 0; i < MAX_BUTTONS; i++) {
                        updateButtonLabel(i);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV010" + e);
        }
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * Resets all touch state. It also runs after a long press fires, so the following ACTION_UP
     * finds touchActive false and sends no normal press message.
     */
    private void cancelPress() {
        try {
            this.touchActive = false;
            this.longPressArmed = false;
            if (this.longPressEnabled){
                cancelLongPressTimer();
            }
            this.pressed[0] = false;
            this.pressed[1] = false;
            this.pressed[2] = false;
            this.pressed[3] = false;
        } catch (Exception e) {
            Log.e("BFLIB", "BTV002" + e);
        }
    }

    /**
     * Valid means within 0 to 3 and below activeCount; with activeCount 2, only indexes 0 and 1
     * pass.
     */
    private boolean isValidButton(int buttonIndex){
        boolean isValid = false;
        try {
            if ((buttonIndex >= 0) && (buttonIndex < MAX_BUTTONS)) {
                if ((this.activeCount != 0) && (buttonIndex < this.activeCount)) {
                    isValid = true;
                }
            }
        }catch (Exception e){
            Log.e("BFLIB", "BTV023" + e);
        }
        return isValid;
    }

    /**
     * The index comes from the release point. Sliding from the first button to the second before
     * lifting sends BUTTON_2 if the second is enabled. A release outside every rectangle gives -1
     * and sends nothing.
     */
    private void fireButtonAction(int buttonIndex) {
        try {
            if (isValidButton(buttonIndex)) {
                if (this.buttonNames[buttonIndex] != null) {
                    if (this.enabledFlags[buttonIndex]) {
                        BaseFunctions.sendMessageWithWhat(this.tagString + this.buttonNames[buttonIndex], this.messageHandler, this.messageCodes[buttonIndex]);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV022" + e);
        }
    }

    /**
     * Sets toggledStates, not enabledFlags, and redraws only when the value changes; an index
     * outside 0 to 3 throws inside the try and is logged.
     */
    public void setState(int buttonIndex, boolean enabledFlag) {
        try {
            if(enabledFlag != this.toggledStates[buttonIndex]){
                this.toggledStates[buttonIndex] = enabledFlag;
               invalidate();
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV003A" + e);
        }
    }

    private void enableFirstButton(boolean enabled) {
        try {
            enabledFlags[INDEX_FIRST] = enabled;
            invalidate();
        } catch (Exception e) {
            Log.e("BFLIB", "BTV003" + e);
        }
    }

    /***
     * Toggles the state of a button when toggle mode is on and returns the resulting state.
     *
     * @param buttonIndex
     */
    private boolean toggleState(int buttonIndex){
        boolean retVal = false;
        try {
            if (this.toggleMode) {
                this.toggledStates[buttonIndex] = !this.toggledStates[buttonIndex];
            }
            retVal = this.toggledStates[buttonIndex];
        } catch (Exception e) {
            Log.e("BFLIB", "BTV003B" + e);
        }
        return retVal;
    }

    private void schedulePulse(int buttonIndex, long pulseDelay) {
        try {
            if (this.pulsing[buttonIndex]) {
                if (this.pulseHandler == null) {
                    this.pulseHandler = new Handler();
                }
                if (this.pulseHandler != null) {
                    // The runnable is kept in pulseSteps so setPulsing can remove it; once the
                    // pulsing flag is false, nothing is posted and the chain ends.
                    this.pulseSteps[buttonIndex] = new TimedViewCall(this, buttonIndex, pulseDelay);
                    this.pulseHandler.postDelayed(this.pulseSteps[buttonIndex], pulseDelay);
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV017" + e);
        }
    }

    // one pulse step: moves the alpha up or down between its bounds and schedules the next step
    public final void stepPulse(int buttonIndex, long pulseDelay) {
        try {
            if (this.pulsing[buttonIndex]) {
                // From a start of 0 rising, steps of 40 give 0, 40, 80, 120, 160, 200 (clamped,
                // now falling), then 160 down to 40 and 0 (now rising), and repeat.
                this.pulseAlpha = this.pulseRising ? this.pulseAlpha + 40 : this.pulseAlpha - 40;
                if (this.pulseAlpha >= 200) {
                    this.pulseAlpha = 200;
                    this.pulseRising = false;
                }
                if (this.pulseAlpha <= 10) {
                    this.pulseAlpha = 0;
                    this.pulseRising = true;
                }
                // Redraws and reschedules only while the flag holds, so clearing pulsing stops the
                // chain at its next step.
                invalidate();
                schedulePulse(buttonIndex, pulseDelay);
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV018" + e);
        }
    }

    /***
     * Starts or stops pulsing of the first button.
     *
     * @param pulsing
     */
    public void setPulsing(boolean pulsing) {
        // Pulses the first button with a 150 ms step delay.
        setPulsing(pulsing, 0, 150L);
    }

    public void setPulsing(boolean pulsing, int buttonIndex, long pulseDelay) {
        try {
            if (pulsing) {
                this.pulsing[buttonIndex] = true;
                // Starting resets the shared alpha to 0 rising, so starting one button also
                // restarts the brightness of any other pulsing button.
                this.pulseAlpha = 0;
                this.pulseRising = true;
                // A step still waiting from an earlier start would run a second chain.
                if (this.pulseHandler != null) {
                    this.pulseHandler.removeCallbacks(this.pulseSteps[buttonIndex]);
                }
                schedulePulse(buttonIndex, pulseDelay);
            } else {
                // A step still pending is not removed; when it runs, it finds the flag false and
                // does nothing.
                this.pulsing[buttonIndex] = false;
                invalidate();
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV016" + e);
        }
    }

    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

    public void setActiveButtons(int activeButtons, int layout) {
        try {
            this.layoutMode = layout;
            // Values above four are capped at four; updateDimensions and setDrawingParameters then
            // apply the new count and layout.
            this.activeCount = activeButtons > MAX_BUTTONS ? MAX_BUTTONS : activeButtons;
            updateDimensions();
            setDrawingParameters(2);
        } catch (Exception e) {
            Log.e("BFLIB", "BTV004" + e);
        }
    }

    public void updateDimensions() {
        try {
            if (this.contentWidth != 0) {
                // The width left after activeCount + 1 gaps is split evenly: contentWidth 400,
                // paddingX 10 and three buttons give (400 - 40) / 3 = 120 each.
                float pointerPos = (this.contentWidth - (this.paddingX * (this.activeCount + 1))) / this.activeCount;
                float smallPointerPos = pointerPos * 0.75F;
                int tmp = 0;
                while (tmp < MAX_BUTTONS) {
                    this.buttonWidths[tmp] = pointerPos;
                    this.innerWidths[tmp] = smallPointerPos;
                    tmp++;
                }
                // With a base of 120, the first and third become 150 and the second 60, so the
                // three still fill the same 360.
                if (layoutMode == LAYOUT_ALTERNATE) {
                    this.buttonWidths[INDEX_FIRST] = pointerPos + (pointerPos / 4.0F);
                    this.innerWidths[INDEX_FIRST] = this.buttonWidths[INDEX_FIRST] * 0.9F;
                    this.buttonWidths[INDEX_SECOND] = pointerPos / 2.0F;
                    this.innerWidths[INDEX_SECOND] = this.buttonWidths[INDEX_SECOND] * 0.9F;
                    this.buttonWidths[INDEX_THIRD] = pointerPos + (pointerPos / 4.0F);
                    this.innerWidths[INDEX_THIRD] = this.buttonWidths[INDEX_THIRD] * 0.9F;
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV005" + e);
        }
    }

    public void setActiveColor(int color, boolean redraw) {
        try {
            this.activeColor = color;
            // Pass false to batch several changes before a single invalidate.
            if (redraw) {
                invalidate();
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV000" + e);
        }
    }

    private void fireLongPress(int buttonIndex) {
        try {
            if (isValidButton(buttonIndex)) {
                if (this.enabledFlags[buttonIndex]) {
                    // Sends the LONGPRESS_ name for the index captured at ACTION_DOWN, then
                    // cancelPress makes the later release send nothing.
                    BaseFunctions.sendMessageWithWhat(this.tagString + "LONGPRESS_" + this.buttonNames[buttonIndex], this.messageHandler, this.messageCodes[buttonIndex]);
                    cancelPress();
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV024" + e);
        }
    }

    // called when the long press delay has elapsed
    public final void handleLongPress(int buttonIndex) {
        try {
            if (this.longPressEnabled) {
                // If the finger is already up, the press has ended and only the arm flag is
                // cleared.
                if (!this.touchActive) {
                    this.longPressArmed = false;
                } else {
                    fireLongPress(buttonIndex);
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV020" + e);
        }
    }

    /**
     * Runs after the gradient overlay and before the clip is restored, so drawing here stays
     * inside the rounded shape and lies under the outline and label.
     */
    public void drawButtonExtras(Canvas canvas, int buttonIndex){
        // hook for subclasses to draw extra content inside the button's clip area
    }

    /***
     * draw a single button
     *
     * @param canvas
     * @param buttonIndex
     */
    private void drawButton(Canvas canvas, int buttonIndex){
        try {
            // A button is drawn only when its index is valid, its path has been built and its text
            // is non-empty.
            if(canvas != null && isValidButton(buttonIndex)){
                if(buttonPaths[buttonIndex] != null){
                    if(buttonTexts[buttonIndex].length() > 0){
                        Path path = buttonPaths[buttonIndex];
                        canvas.save();
                        canvas.clipPath(path);
                        drawButtonBackground(canvas, buttonIndex);
                        canvas.drawPaint(overlayPaint); // draw the gradient background.
                        drawButtonExtras(canvas, buttonIndex);
                        canvas.restore();
                        // The outline is drawn twice: a light copy shifted down by 0.9 stroke
                        // widths, then a dark one in place. With a 4 px stroke the light edge sits
                        // 3.6 px lower. The offset is undone so the path stays aligned with its
                        // rectangle.
                        float dy = strokeWidth * 0.9F;
                        this.linePaint.setColor(Color.argb(100, 255, 255, 255));
                        path.offset(0.0F, (float) dy);
                        canvas.drawPath(path, this.linePaint);
                        path.offset(0.0F, (float) -dy);
                        this.linePaint.setColor(Color.argb(200, 0, 0, 0));
                        canvas.drawPath(path, this.linePaint);
                        // The label is drawn last so it sits above both outline passes.
                        drawButtonText(canvas, buttonIndex);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV026" + e);
        }
    }

    private void drawButtonText(Canvas canvas, int buttonIndex) {
        try {
            if (isValidButton(buttonIndex)) {
                if (this.buttonTexts[buttonIndex] != null) {
                    if (this.enabledFlags[buttonIndex]) {
                        this.textPaint.setColor(this.textColor);
                    } else {
                        this.textPaint.setColor(DISABLED_TEXT_COLOR);
                    }
                    // The size is set for each button because all labels share one textPaint.
                    this.textPaint.setTextSize(this.textSizes[buttonIndex]);
                    canvas.drawText(this.buttonTexts[buttonIndex], this.textX[buttonIndex], this.textY[buttonIndex], this.textPaint);
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV028" + e);
        }
    }

    private void drawButtonBackground(Canvas canvas, int buttonIndex) {
        try {
            // In full colour mode only toggled buttons are filled; others show just the gradient.
            if (this.fullColorMode) {
                if (this.toggledStates[buttonIndex]) {
                    canvas.drawColor(this.activeColor); // green
                }
            } else {
                // Otherwise pulsing wins over every other state; a non-pulsing button uses
                // activeColor when toggled or pressed, and borderColor otherwise.
                if (this.pulsing[buttonIndex]) {
                    canvas.drawColor(Color.argb(this.pulseAlpha, 0, 200, 0)); // green alpha
                }
                if (!this.pulsing[buttonIndex]) {
                    if (!this.toggledStates[buttonIndex]) {
                        canvas.drawColor(this.pressed[buttonIndex] ? this.activeColor : this.borderColor); // green or #80808080
                    }
                    if (this.toggledStates[buttonIndex]) {
                        canvas.drawColor(this.activeColor); // green
                    }
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV027" + e);
        }
    }

    // overwritten: onDraw
    @Override
    protected void onDraw(Canvas canvas) {
        if(canvas != null) {
            try {
                // Buttons are drawn in index order; each drawButton call skips invalid or
                // unlabeled buttons on its own.
                drawButton(canvas, INDEX_FIRST);
                drawButton(canvas, INDEX_SECOND);
                drawButton(canvas, INDEX_THIRD);
                drawButton(canvas, INDEX_FOURTH);
            } catch (Exception e) {
                Log.e("BFLIB", "BTV025" + e);
            }
        }
    }

    // overwritten : onTouchEvent
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean doConsume = false;
        try {
            if(ev != null) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second ACTION_DOWN while a press or long press timer is active is not
                        // consumed; move and other actions are not consumed either.
                        if (!this.touchActive) {
                            if (!this.longPressArmed) {
                                int buttonIndex = hitTestButton(ev.getX(), ev.getY());     // check position of finger
                                if (buttonIndex >= 0 && buttonIndex < MAX_BUTTONS) {
                                    // A touch on a disabled or pulsing button, or outside every
                                    // rectangle, is consumed without pressing anything.
                                    if (!this.enabledFlags[buttonIndex]) {
                                        doConsume = true;
                                    } else {
                                        if (!this.pulsing[buttonIndex]) {
                                            this.touchActive = true;
                                            this.pressed[buttonIndex] = true;
                                            if (toggleMode) {
                                                this.toggledStates[buttonIndex] = !this.toggledStates[buttonIndex];
                                            }
                                            // A long press is scheduled only outside toggle mode.
                                            if (!this.toggleMode && this.longPressEnabled) {
                                                scheduleLongPress(buttonIndex);
                                            }
                                            invalidate();
                                            doConsume = true;
                                        } else {
                                            doConsume = true;
                                        }
                                    }
                                } else {
                                    doConsume = true;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a press accepted on ACTION_DOWN leads to a message; the press state
                        // is always cleared afterwards.
                        if (this.touchActive) {
                            int buttonIndex = hitTestButton(ev.getX(), ev.getY());
                            fireButtonAction(buttonIndex);
                        }
                        cancelPress();
                        invalidate();
                        doConsume = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // Cancel and outside events end the press without sending any message.
                        if (this.touchActive) {
                            cancelPress();
                        }
                        invalidate();
                        doConsume = true;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("BFLIB", "BTV015" + e);
        }
        return doConsume;
    }

    private void updateFirstButtonEnabled(boolean enabledFlag) {
        try {
            this.enabledFlags[INDEX_FIRST] = enabledFlag;
            invalidate();
        } catch (Exception e) {
            Log.e("BFLIB", "BTV003" + e);
        }
    }
}

/*
 * Draws a button split into left and right halves, where status picks the half filled with the
 * state color and the label shown, and reports presses to a Handler. Every constructor runs
 * configure, which stores context, ratios, tag and handler and then builds the paints in
 * initMetrics. setDrawingParameters must then run with a non-zero contentWidth to build the clip
 * paths, gradients and label positions that onDraw uses. onTouchEvent marks the press and sends
 * the event on a down event, and updateDimensions clears the press on release or cancel.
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
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Button split into a left and a right half. The status selects which half
 * is drawn with the state color and which label is shown.
 * Pressing the button sends an event message to the message handler.
 * If the text is disabled, it is shown with low contrast and no event is sent.
 */
public class SetButtonView extends BaseView
{
	public static final String EVENT_NAME = "SET_BUTTON";
	public static final String EMPTY      = "";
	
	// members
    public  boolean     pressed           = false;   // button is pressed
	/**
	 * When false, the label is drawn in DISABLED_TEXT_COLOR and a down event is consumed without
	 * setting pressed or sending a message.
	 */
	public  boolean     textEnabled       = true;    // true if text is shown in normal mode, and event registered
	
	/**
	 * Index of the active half: 0 (LEFT) or 1 (RIGHT) selects both the clip path and the label,
	 * and the default 1 shows the right half. No range check is made, and a value outside 0..2
	 * makes paths[status] throw inside onDraw, where it is caught and logged.
	 */
	public  int         status            = 1;
	private Paint       strokePaint       = null;
	private Paint       fillPaint         = null;
	/**
	 * Rounded-rect outlines indexed by LEFT, RIGHT and WHOLE; they stay null until
	 * setDrawingParameters runs with a non-zero contentWidth, so an earlier onDraw throws and only
	 * logs.
	 */
	private Path[]      paths             = new Path[3];
	private RectF       bounds            = new RectF( 0, 0, 0, 0 );
	/**
	 * Left and right halves of bounds, each innerWidth / 2 wide; they supply both the clip paths
	 * and the rectangles the labels are placed in.
	 */
	private RectF[]     halves            = {new RectF( 0, 0, 0, 0 ), new RectF( 0, 0, 0, 0 )};
	/**
	 * Per-half label position, text and text size, indexed by LEFT and RIGHT; positions and sizes
	 * are filled by layoutLabels and read when drawing.
	 */
	private float[]     labelX            = { 0, 0 };
	private float[]     labelY            = { 0, 0 };
    private String[]    labelTexts        = { EMPTY, EMPTY };
	private float[]     labelSizes        = { 0, 0 };

	public  float       labelWidth        = 26.0f;
	public  float       labelHeight       = 10.0f;        	  
	
	private float       strokeWidth       = 0.0f;
	/**
	 * Set by an accepted down event; while it is true, further down events are ignored until an up
	 * or cancel clears it.
	 */
	private boolean     tracking          = false;
	
	private boolean     pending           = false;
	
	private Handler     messageHandler    = null;
	private Handler     secondaryHandler  = null;
	
	private float       innerWidth        = 0;
	private float       innerRadius       = 0;
	
	public  boolean     highlighted       = false;
	private String      tagString         = EMPTY;
	
	/**
	 * Vertical gradients spanning 0..bounds.bottom: the upper one darkens toward the bottom and is
	 * painted over the active half, the lower one runs the other way and is painted over the
	 * inactive half.
	 */
	LinearGradient  upperGradient = null;
	LinearGradient  lowerGradient = null;
	
	public static final int LEFT  	      =  0;
	public static final int RIGHT         =  1;
	public static final int WHOLE	      =  2;
	
	public static final int DISABLED_TEXT_COLOR = Color.argb( 120, 180, 180, 180 );
	
	
	/**
	 * Constructor with default size ratios
	 * @param c
	 */
	public SetButtonView( Context c )
	{
		super( c );
		configure( c, DEFAULT_WIDTH_RATIO, DEFAULT_HEIGHT_RATIO, EMPTY, null );
	}
	
	/**
	 * Constructor with given size ratios
	 * @param c
	 * @param ratioW
	 * @param ratioH
	 */
	private SetButtonView( Context c, float ratioW, float ratioH )
	{
		super( c );
		configure( c, ratioW, ratioH, EMPTY, null );
	}
	
	/**
	 * Constructor that also specifies the message handler to receive events from the button
	 */
	private SetButtonView( Context c, float ratioW, float ratioH, Handler handler )
	{
		super( c );
		configure( c, ratioW, ratioH, EMPTY, handler );
	}
	
	/**
	 * Constructor that also specifies the tag string and the message handler to receive events from the button
	 */
	private SetButtonView( Context c, float ratioW, float ratioH, String tag, Handler handler )
	{
		super( c );
		configure( c, ratioW, ratioH, tag, handler );
	}
	

	/**
	 * Constructor loading the view from xml
	 */
	public SetButtonView( Context c, AttributeSet attrs ) 
	{
		super( c, attrs );
		configure( c, DEFAULT_WIDTH_RATIO, DEFAULT_HEIGHT_RATIO, EMPTY, null );
	}
	
	/**
	 * Constructor that only specifies the tag string to receive events from the button
	 */
	private SetButtonView( Context c, String tag )
	{
		super( c );
		configure( c, DEFAULT_WIDTH_RATIO, DEFAULT_HEIGHT_RATIO, tag, null );
	}
	
	/**
	 * Constructor that specifies the tag string and the message handler to receive events from the button
	 */
	private SetButtonView( Context c, String tag, Handler handler )
	{
		super( c );
		configure( c, DEFAULT_WIDTH_RATIO, DEFAULT_HEIGHT_RATIO, tag, handler );
	}
	

	/**
	 * Member initialization 
	 */
	private void configure( Context c, float ratioW, float ratioH, 
	                        String tag, Handler handler )
	{
		super.context     = c;
		super.widthRatio  = ratioW;
		super.heightRatio = ratioH;
		tagString         = tag;
		
		messageHandler = handler;

		// borderColor is the fill of the active half when the button is neither highlighted nor
		// pressed.
		super.borderColor = 0x80808080;
	    initMetrics();
	}

	
	/**
	 * Draw content of button
	 */
	private void drawContent( Canvas canvas )
	{
		try
		{
			if (null == canvas)
			{
				return;
			}
			
			// Clipping to the active half confines both the state color and the upper gradient to
			// that half; save/restore removes the clip before the outline is drawn.
			Path drawnPath = paths[status];
			canvas.save();
			canvas.clipPath( drawnPath );
			
			try
			{
    			if (highlighted)
    			{
    				if (pressed)
    				{
    					canvas.drawColor( Color.GREEN );
    				}
    			}
    			else
    			{
    				canvas.drawColor( (!pressed) ? borderColor : Color.GREEN );
    			}
			}
			catch (Exception e)
			{
			    Log.e( "BFLIB", "SBV014" + e );
			}
			
			fillPaint.setShader( upperGradient );
			canvas.drawPaint( fillPaint );
			
			canvas.restore();
			
			drawnPath = paths[WHOLE];
			float shift = strokeWidth * 0.9f;
			
			strokePaint.setColor( Color.argb( 100, 255, 255, 255 ) );
			drawnPath.offset( 0.0f, shift );
			canvas.drawPath( drawnPath, strokePaint );
			drawnPath.offset( 0.0f, -shift );

			strokePaint.setColor( Color.argb( 200, 0, 0, 0 ) );
			canvas.drawPath( drawnPath, strokePaint );
			
			// The inactive half is the other of LEFT and RIGHT; any status other than LEFT,
			// including WHOLE, selects LEFT here.
			drawnPath = paths[(status == LEFT) ? RIGHT : LEFT];
			canvas.save();
			canvas.clipPath( drawnPath );
			
			fillPaint.setShader( lowerGradient );
			canvas.drawPaint( fillPaint );
			
			canvas.restore();
			
			drawLabels( canvas );
		}
		catch (Exception e)
		{
			Log.e( "BFLIB", "SBV013" + e );
		}
	}
	
	
	private void setTextEnabled( boolean enable )
	{
		try
		{
			// Changes only appearance and press acceptance; invalidate triggers a redraw so the
			// label color switches between white and DISABLED_TEXT_COLOR.
			textEnabled = enable;
			invalidate();
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV002" + e );
		}
	}
	
	
	/**
	 * Draw button states
	 */
	private void drawStateColor( Canvas canvas )
	{
		try
		{
			// A highlighted button gets no base fill unless pressed, so only the gradient shows;
			// otherwise the fill is borderColor, or green while pressed.
			if (highlighted)
			{
				if (pressed)
				{
					canvas.drawColor( Color.GREEN );
				}
			}
			else
			{
				canvas.drawColor( (!pressed) ? borderColor : Color.GREEN );
			}
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV014" + e );
		}
	}
	
	
	/**
	 * Draw button labels, enabled or not enabled
	 */
	private void drawLabels( Canvas canvas )
	{
		try
		{
			if ((null != canvas) && (null != labelTexts))
			{
				// Only the label of the active half is drawn; any non-zero status takes the right
				// label's size, but status values other than 0 and 1 draw no text.
				int labelColor = (textEnabled) ? Color.WHITE : DISABLED_TEXT_COLOR;
				
				textPaint.setColor( labelColor );
				textPaint.setTextSize( (status == 0) ? labelSizes[LEFT] : labelSizes[RIGHT] );
				
				if (status == 0)
				{
					canvas.drawText( labelTexts[LEFT], labelX[LEFT], labelY[LEFT], textPaint );
				}
				if (status == 1)
				{
					canvas.drawText( labelTexts[RIGHT], labelX[RIGHT], labelY[RIGHT], textPaint );
				}
			}
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV015" + e );
		}
	}
	
	
	private void updateDimensions()
	{
		try
		{
            // Ends a press: clearing tracking lets the next down event be accepted, and clearing
            // pressed makes the draw fall back to the unpressed fill.
            tracking   = false;
	        pressed    = false;
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV001" + e );
		}
	}
	
	
	/**
	 * Compute button element positions and sizes for given sized button
	 */
	private void computeInnerSize()
	{
		try
		{
			if (0 == contentWidth)
			{
				return;
			}
			
			// Example: contentWidth 100 and paddingX 5 give innerWidth 90 and innerRadius 67.5; a
			// contentWidth of 0 leaves both at their previous values.
			innerWidth   = contentWidth - 2 * paddingX;
			innerRadius  = 0.75f * innerWidth;
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV003" + e );
		}
	}
	
	
	/**
	 * Lay out labels in buttons (each label fills half the button)
	 */
	private void layoutLabels()
	{
		try
		{
			if (0 == contentWidth)
			{
				return;
			}
			
			// The text size is read back from the shared textPaint right after each placement
			// call, so each half keeps the size that call left there; the draw code sets it again
			// before drawing.
			PointF pt = BaseFunctions.getTextPointInRect( labelWidth, labelHeight, halves[LEFT], labelTexts[LEFT], textPaint, 0.8f, 0.5f );
			labelSizes[LEFT] = textPaint.getTextSize();
			labelX[LEFT]     = pt.x;
			labelY[LEFT]     = pt.y;
						
			pt = BaseFunctions.getTextPointInRect( labelWidth, labelHeight, halves[RIGHT], labelTexts[RIGHT], textPaint, 0.8f, 0.5f );
			labelSizes[RIGHT] = textPaint.getTextSize();
			labelX[RIGHT]     = pt.x;
			labelY[RIGHT]     = pt.y;
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV006" + e );
		}
	}
		
	
	/**
	 * Send an event message (set button pressed) to corresponding parent
	 */
	private void sendEvent()
	{
		try
		{
			if (textEnabled)
			{
	            // The text passed on is the tag followed by SET_BUTTON, e.g. tag "vol" gives
	            // "volSET_BUTTON", with what 0, so one handler can tell several buttons apart by
	            // their tags.
	            BaseFunctions.sendMessageWithWhat( tagString + EVENT_NAME, messageHandler, 0 );
			}
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV011" + e );
		}
	}
	
	
	/**
	 * Initialize metrics necessary for correct drawing and placement
	 */
	@Override
	public final void initMetrics()
	{
		try
		{
			// super.initMetrics runs first; the paints are then created anew, so calling this
			// again discards any color or shader set earlier.
			super.initMetrics();
			
			// Density-scaled label box, passed to getTextPointInRect for both halves in
			// layoutLabels.
			labelWidth	= BaseFunctions.scaleToDensity( 20.0f );	  
			labelHeight	= BaseFunctions.scaleToDensity( 10.0f );
			
			textPaint = new Paint();
			textPaint.setColor( Color.rgb( 240, 240, 240 ) );
			textPaint.setAntiAlias( true );
			textPaint.setDither( false );
			float d = BaseFunctions.scaleToDensity( 1.0f );
			// A y offset of -d places a black shadow one scaled pixel above the text.
			textPaint.setShadowLayer( d, 0, -d, Color.BLACK ); 
			
			strokePaint = new Paint();
			strokePaint.setAntiAlias( true );
			strokePaint.setDither( false );
			strokePaint.setFilterBitmap( false );
			
			fillPaint = new Paint();
			fillPaint.setDither( false );
			fillPaint.setFilterBitmap( false);
			// SRC_OVER blends the translucent gradients over the state color already drawn inside
			// the clip.
			fillPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_OVER) );
			
			super.setupView();
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV004" + e );
		}
	}
	
	
	// VIEW LIFECYCLE
	
	/**
	 * Draw the button background, the border and the label of the current status
	 */
	@Override 
	protected void onDraw( Canvas canvas )
	{
		// The order matters: state fill and upper gradient inside the active half, then the
		// outline around both halves, then the lower gradient inside the other half, and the label
		// last so it sits on top.
		if ((canvas != null) && (null != canvas))
		{
            try 
            {
    			Path drawnPath = paths[status];
    			canvas.save();
    			canvas.clipPath( drawnPath );
    			
    			try
    			{
        			if (highlighted)
        			{
        				if (pressed)
        				{
        					canvas.drawColor( Color.GREEN );
        				}
        			}
        			else
        			{
        				canvas.drawColor( (!pressed) ? borderColor : Color.GREEN );
        			}
    			}
    			catch (Exception e)
    			{
    			    Log.e( "BFLIB", "SBV014" + e );
    			}
    			
    			fillPaint.setShader( upperGradient );
    			canvas.drawPaint( fillPaint );
    			
    			canvas.restore();
    			
    			drawnPath = paths[WHOLE];
    			// The whole outline is drawn twice, first shifted down by 0.9 stroke widths in
    			// translucent white, then in place in translucent black, leaving a light edge
    			// below the border; shifting the path back keeps the stored geometry unchanged.
    			// Example: strokeWidth 2 gives a shift of 1.8 pixels.
    			float shift = strokeWidth * 0.9f;
    			
    			strokePaint.setColor( Color.argb( 100, 255, 255, 255 ) );
    			drawnPath.offset( 0.0f, shift );
    			canvas.drawPath( drawnPath, strokePaint );
    			drawnPath.offset( 0.0f, -shift );

    			strokePaint.setColor( Color.argb( 200, 0, 0, 0 ) );
    			canvas.drawPath( drawnPath, strokePaint );
    			
    			drawnPath = paths[(status == LEFT) ? RIGHT : LEFT];
    			canvas.save();
    			canvas.clipPath( drawnPath );
    			
    			fillPaint.setShader( lowerGradient );
    			canvas.drawPaint( fillPaint );
    			
    			canvas.restore();
    			
    			if (null != canvas)
    			{
    				try
    				{
    					if (null != labelTexts)
    					{
    						int labelColor = (textEnabled) ? Color.WHITE : DISABLED_TEXT_COLOR;
    						
    						textPaint.setColor( labelColor );
    						// The text size must be set on every draw because textPaint is shared
    						// and layoutLabels leaves it at whichever half was measured last.
    						textPaint.setTextSize( (status == 0) ? labelSizes[LEFT] : labelSizes[RIGHT] );
    						
    						if (status == 0)
    						{
    							canvas.drawText( labelTexts[LEFT], labelX[LEFT], labelY[LEFT], textPaint );
    						}
    						if (status == 1)
    						{
    							canvas.drawText( labelTexts[RIGHT], labelX[RIGHT], labelY[RIGHT], textPaint );
    						}
    					}
    				}
    				catch (Exception e)
    				{
    					Log.e( "BFLIB", "SBV015" + e );
    				}
    			}
            } 
            catch (Exception e) 
            {
            	try
            	{
            		// A failure anywhere in the drawing is logged as SBV013, and the inner catch
            		// keeps even that logging from propagating out of onDraw.
            		Log.e( "BFLIB", "SBV013" + e );
            	}
            	catch (Exception e1)
            	{
            		Log.e( "BFLIB", "SBV012" + e1 );
            	}
			}
		}
	}
	
	
	/**
	 * Handle touches: a press sends the button event, release or cancel resets the pressed state
	 * @param event
	 */
	@Override 
	public boolean onTouchEvent( MotionEvent event ) 
	{
		// Up, cancel and outside events return true; a down event returns true only when it
		// arrives while not tracking, and move or other actions return false.
		boolean ret = false;
		 
		if (null != event)
		{
            try 
            {
    			int type = event.getAction();
    			
    			// Cancel or outside resets the press only while tracking, but redraws in either
    			// case.
    			if ((type == MotionEvent.ACTION_CANCEL) || 
    			    (type == MotionEvent.ACTION_OUTSIDE)) 
    			{
    				if (tracking)
    				{
    					updateDimensions();
    				}
    				invalidate();
    				ret = true;
    			}
    			
    			else if (type == MotionEvent.ACTION_UP) 
    			{
    				// Up resets unconditionally, even when the down event was ignored because the
    				// text was disabled.
    				updateDimensions();
    				invalidate();
    				ret = true;
    			}
    			
    			else if (type == MotionEvent.ACTION_DOWN) 
    			{
    				if (!tracking)
    				{
    					if (!textEnabled)
    					{
    						// With the text disabled the down event is consumed, so no press state
    						// and no event result.
    						ret = true;
    					}
    					else
    					{
    					    // The event goes out on the down event, not on release, and only once
    					    // per press, because tracking blocks further down events.
    					    tracking = true;
    				        pressed  = true;
    				        sendEvent();
    				        invalidate();
    				        ret = true;
    				    }
    				}
    			}
            } 
            catch (Exception e) 
            {
                Log.e( "BFLIB", "SBV009" + e );
            }
		}
		
		return ret;
	}
	
	
	/**
	 * Set the two button labels from string resources
	 */
	public void setButtonText( int textIdx0, int textIdx1 )
	{
		try
		{
			// Both strings are looked up in the context's resources; an unknown id throws, is
			// logged as SBV007, and leaves the labels unchanged.
			String text0 = context.getString( textIdx0 );
			String text1 = context.getString( textIdx1 );
			setButtonText( text0, text1 );
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV007" + e );
		}
	}
	
	
	/**
	 * Set the two button labels
	 * @param text0
	 * @param text1
	 */
	public void setButtonText( String text0, String text1 )
	{
	    // Both labels are replaced together, and if either is null nothing changes. layoutLabels
	    // returns early while contentWidth is 0, so labels set before sizing get their positions
	    // only in setDrawingParameters.
	    if ((null != text0) && (null != text1))
		{
			try
			{
				labelTexts[LEFT] = text0;
				labelTexts[RIGHT] = text1;
				
				layoutLabels();
				invalidate();
			}
			catch (Exception e)
			{
			   Log.e( "BFLIB", "SBV008" + e );
			}
		}
	}
	
	
	/**
	 * Compute all view drawing parameters
	 */
	@Override
	public void setDrawingParameters( int buttonCornerRadius )
	{
		try
		{
			// Returns before touching anything while contentWidth is 0, so the paths and gradients
			// stay unset until a call with a real size.
			if (contentWidth == 0)
			{
				return;
			}
			
			super.setDrawingParameters( buttonCornerRadius );
			
			setCustomParameters();
			
			// The stroke width steps down with height: scaleToDensity(2.0), 1.8 below a height of
			// 50, 1.2 below 30; e.g. contentHeight 40 gives scaleToDensity(1.8).
			strokeWidth = BaseFunctions.scaleToDensity( 2.0f );
		
			if (contentHeight < 50)
			{
				strokeWidth = BaseFunctions.scaleToDensity( 1.8f );
			}
			
			if (contentHeight < 30)
			{
				strokeWidth = BaseFunctions.scaleToDensity( 1.2f );
			}

			
			strokePaint.setStyle( Paint.Style.STROKE );
			strokePaint.setStrokeWidth( strokeWidth );
			
			computeInnerSize();
			
			// bounds spans innerWidth from paddingX; with paddingX 5 and innerWidth 90, bounds
			// runs from 5 to 95 and the halves from 5 to 50 and 50 to 95, sharing the edge at 50.
			bounds.left   = paddingX;
			bounds.top    = paddingY;
			bounds.right  = bounds.left + innerWidth;
			bounds.bottom = contentHeight - paddingY;
			
			halves[LEFT].left   = paddingX;
			halves[LEFT].top    = bounds.top;
			halves[LEFT].right  = halves[LEFT].left + innerWidth / 2.0f;
			halves[LEFT].bottom = bounds.bottom;
			
			halves[RIGHT].left   = halves[LEFT].right;
			halves[RIGHT].top    = bounds.top;
			halves[RIGHT].right  = bounds.right;
			halves[RIGHT].bottom = bounds.bottom;
			
			// A color of 0 is fully transparent and 0x90000000 is partly transparent black, so
			// each gradient fades between clear and darkened over the button's height.
			upperGradient = new LinearGradient( 0, 0, 0, bounds.bottom, 0, 0x90000000, Shader.TileMode.CLAMP );
			lowerGradient = new LinearGradient( 0, 0, 0, bounds.bottom, 0x90000000, 0, Shader.TileMode.CLAMP );
			
			fillPaint.setShader( upperGradient );
			
			// Fresh paths are created on each call so new geometry is not appended to the old; the
			// corner radius equals the stroke width.
			paths[LEFT] = new Path();
			paths[RIGHT] = new Path();
			paths[WHOLE] = new Path();
			
			paths[LEFT].addRoundRect( halves[LEFT], strokeWidth, strokeWidth, Path.Direction.CW );
			paths[RIGHT].addRoundRect( halves[RIGHT], strokeWidth, strokeWidth, Path.Direction.CW );
			paths[WHOLE].addRoundRect( bounds, strokeWidth, strokeWidth, Path.Direction.CW );
			
			// Labels are laid out last because they depend on the halves computed just above.
			layoutLabels();
		}
		catch (Exception e)
		{
		    Log.e( "BFLIB", "SBV005" + e );
		}
	}
	
	
	/**
	 * Assign a new handler to receive button events
	 * @param messageHandler
	 */
	public void setMessageHandler( Handler messageHandler )
	{
		// Later events go to this handler; configure sets the initial one, which is null for
		// constructors without a handler argument.
		this.messageHandler = messageHandler;
	}
	

	/**
	 * Select the active half of the button and redraw
	 */
	public void setStatus( int newStatus )
	{
		try
		{
			// Only 0 and 1 show a label; see status for the effect of other values.
			this.status = newStatus;
			invalidate();
		}
		catch (Exception e)
		{
	        Log.e( "BFLIB", "SBV010" + e );
		}
	}
	
	
	public void setTagString( String tag )
	{
		// The tag becomes the prefix of every later event text.
		tagString = tag;
	}
}

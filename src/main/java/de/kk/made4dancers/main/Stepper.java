/*
 * Compound stepper control that takes over the children of an inflated LinearLayout and puts
 * itself in that layout's place in the parent. It keeps a main value and an optional second value
 * that share one minimum, maximum, step and unit. The four click listeners change the values,
 * store them under the preference keys when those are set and call Made4Dancers.updateTotalTime.
 * setView, which the constructor runs when it is given a view, has to run before setEnabled,
 * setValue or setStepper2Visible, because those use the views it looks up.
 */
package de.kk.made4dancers.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * Simple stepper widget that takes over the children of an inflated LinearLayout.
 * The minus and plus buttons change the value by the chosen step width within the chosen
 * minimum and maximum and display it with its unit. An optional second stepper uses the same limits.
 * 
 * The class assumes that there are the following subviews inside its view (usually inflated
 * from the layout XML resource), using static IDs:
 * - R.id.buttonDisabled, R.id.buttonDisabled2 : minus buttons
 * - R.id.buttonEnabled, R.id.buttonEnabled2 : plus buttons
 * - R.id.valueButton, R.id.valueButton2 : value texts
 * - R.id.stepper2 : second LinearLayout as container for the second stepper
 * - R.id.name : title text
 */
@SuppressLint("ViewConstructor") public class Stepper extends LinearLayout
{
    Context context;
    Button minusButton = null;
    Button plusButton = null;
    /**
     * Changed only by the listeners; setValue changes only the shown text.
     */
    int value = 90;
    Button minusButton2 = null;
    Button plusButton2 = null;
    TextView valueText;
    TextView valueText2;
    /**
     * Inclusive limits checked before each step: with min 90, max 120 and step 5, the value 120
     * refuses a plus click and 90 refuses a minus click.
     */
    int minValue;
    int maxValue;
    int value2 = 0;
    String unit = "s";
    int step = 5;
    /**
     * When null, changes to the value are not stored in the preferences.
     */
    String prefKey;
    String prefKey2;
    String label;
    /**
     * When false, setView hides all four buttons, so the values can't be changed by the user.
     */
    boolean buttonsVisible;
    boolean stepper2Visible = false;
    /**
     * Found in setView; setStepper2Visible needs it to be set.
     */
    LinearLayout stepper2Layout;

    /*
     * Initializes a LinearLayout from the given view, sets the initial value, the minimal value, the maximal value, the step width and the unit
     */
	public Stepper(Context context, View v, String label, String unit, int initialValue, int minValue, int maxValue, int step,
			boolean buttonsVisible, String prefKey, int initialValue2, String prefKey2, boolean stepper2Visible)
	{
		super(context);
		this.context = context;
		this.value = initialValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		this.unit = unit;
		this.prefKey = prefKey;
		this.label = label;
		this.buttonsVisible = buttonsVisible;
		this.value2 = initialValue2;
		this.prefKey2 = prefKey2;
		this.stepper2Visible = stepper2Visible;
		
		/* use these parameters for creating the view */
		if( v != null )
			this.setView(v);
	}
	
	/*
	 * Stepper can have a title text
	 */
	private void setName(String name)
	{
		// The title view is searched among the stepper's own children, so the text is only set
		// once setView has moved the children in.
		View tv = this.findViewById(R.id.name);
		
		if( tv != null && tv instanceof TextView )
			((TextView)tv).setText(name);
	}
    
    public int getValue()
	{
		return this.value;
	}

    public int getValue2()
	{
		return this.value2;
	}

	@Override
	public void setEnabled(boolean b)
	{
		// Doesn't call the superclass; it only switches the four buttons and needs setView to have
		// found all of them.
		this.minusButton.setEnabled(b);
		this.plusButton.setEnabled(b);
		this.minusButton2.setEnabled(b);
		this.plusButton2.setEnabled(b);
	}

	public void setStepper2Visible(boolean visible)
	{
		this.stepper2Visible = visible;
		
		if( this.stepper2Visible )
		{
			this.stepper2Layout.setVisibility(VISIBLE);
			String hint;
			// The order of the two group hints follows the ballroom setting, so it matches which
			// dances the two values stand for.
			if(Settings.getBooleanSetting(Settings.ballroomSettingKey))
				hint = " (STD/LAT)";
			else
				hint = " (LAT/STD)";
			setName(label + hint);
		}
		else
		{
			setName(label);
			this.stepper2Layout.setVisibility(GONE);
		}
	}

	public void setValue(int amount)
	{
		// Only the shown text changes; for example 95 gives "95s", while value keeps its old
		// number.
		this.valueText.setText(String.valueOf(amount)+this.unit);
	}

	public void setValue(String text)
	{
		this.valueText.setText(text);
	}
	
	public void setView(View inflatedView)
	{
		/* take over as compatible view */
		this.removeAllViews();
		
		// Any other view type leaves the stepper empty, because its children were already removed
		// above.
		if( inflatedView instanceof LinearLayout )
		{
			LinearLayout layout = (LinearLayout)inflatedView;
			
			// The stepper takes over the layout's size rules so it fills the same space in the
			// parent.
			this.setLayoutParams(layout.getLayoutParams());
			
			/* default button color */
			Button defaultButton = new Button(this.context);
			// Uses a fresh Button's background and text colours, so the whole row looks like one
			// button.
			this.setBackgroundDrawable(defaultButton.getBackground());

			/* move children views before deleting them because we want to reuse their outer perimeters */
			while( layout.getChildCount() > 0 )
			{
				/* move children */
				View child = layout.getChildAt(0);
				// A view can have only one parent, so it is detached before being added here;
				// taking index 0 each time keeps the original order.
				layout.removeViewAt(0);
				this.addView(child);
				
				// Buttons are TextViews too, so they also get the default button text colour.
				if( child instanceof TextView ) 
				{
					/* result for elements with text */
					((TextView)child).setTextColor(defaultButton.getTextColors());
				}
				// The buttons become clickable again when their click listeners are set below.
				child.setClickable(false);
				child.setFocusable(false);
				child.setFocusableInTouchMode(false);
			}
			
			/* release original linear layout item */
			layout.removeAllViews();
			
			this.setClickable(false);
			this.setFocusable(false);
			this.setFocusableInTouchMode(false);
			
			/* place ourselves where the layout used to be */
			ViewGroup parent = (ViewGroup)layout.getParent();
			// The position is read before removing the layout, so the stepper goes into the same
			// slot.
			int index = parent.indexOfChild(layout);

			// If the stepper is already attached, for example because setView is called again, it
			// is detached first so addView doesn't fail.
			if( this.getParent() != null )	
				((ViewGroup)this.getParent()).removeView(this);
			parent.removeView(layout);
			parent.addView(this, index);
			
			// Called only now, because findViewById searches the children that were just moved in.
			setName(label);

			this.valueText = (TextView)this.findViewById(R.id.valueButton);
			// Shows the starting value with its unit, for example "100s".
			this.setValue(this.value);
			
			/* lower limit button */
			this.minusButton = (Button)this.findViewById(R.id.buttonDisabled);
			if( !buttonsVisible )
				this.minusButton.setVisibility(View.GONE);
			
			/* react on clicks on the reduce button */
			this.minusButton.setOnClickListener(new DecrementListener(Stepper.this));
			
			/* higher limit button */
			this.plusButton = (Button)this.findViewById(R.id.buttonEnabled);
			if( !buttonsVisible )
				this.plusButton.setVisibility(View.GONE);
			
			/* react on clicks on the increase button */
			this.plusButton.setOnClickListener(new IncrementListener(Stepper.this));
			
			/* second stepper */
			this.stepper2Layout = (LinearLayout)this.findViewById(R.id.stepper2);
			// Must follow the stepper2Layout lookup, which setStepper2Visible uses right away.
			this.setStepper2Visible(this.stepper2Visible);
			
			/* second stepper value */
			this.valueText2 = (TextView)this.findViewById(R.id.valueButton2);
			// The second value is shown even while its container is hidden.
			this.valueText2.setText(String.valueOf(this.value2)+this.unit);
			
			this.minusButton2 = (Button)this.findViewById(R.id.buttonDisabled2);
			if( !buttonsVisible )
				this.minusButton2.setVisibility(View.GONE);
			
			/* react on clicks on the reduce button */
			this.minusButton2.setOnClickListener(new DecrementSecondListener(Stepper.this));
			
			this.plusButton2 = (Button)this.findViewById(R.id.buttonEnabled2);
			if( !buttonsVisible )
				this.plusButton2.setVisibility(View.GONE);
			
			/* react on clicks on the increase button */
			this.plusButton2.setOnClickListener(new IncrementSecondListener(Stepper.this));
		}
	}
}

/*
 * On/off option control that, like Stepper, takes over an inflated LinearLayout's children and
 * puts itself in that layout's place in the parent. Its disable and enable buttons are handled by
 * DisableClickListener and EnableClickListener. Those flip enabled, update the state text, switch
 * a linked Stepper, store the state under prefKey when it is set and call
 * Made4Dancers.updateTotalTime. With an Intent set, the enable button also opens another activity,
 * and the state text starts as a count and duration instead of on/off. setView must run before
 * setEnabled or setValue, because those use the views it looks up.
 */
package de.kk.made4dancers.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * Allows enabling and disabling an option, shown with a state text.
 * 
 * The toggle item takes over the children of an inflated LinearLayout.
 * 
 * The class assumes that there are the following subviews inside its view (usually inflated
 * from the layout XML resource), using static IDs:
 * - R.id.buttonDisabled : disable button
 * - R.id.buttonEnabled : enable button
 * - R.id.valueButton : text in the middle
 * - R.id.stepper2 : hidden container
 * - R.id.name : title text
 */
public class ToggleItem extends LinearLayout
{
    Context context = null;
    Button disableButton = null;
    Button enableButton = null;
    TextView stateText = null;
    String prefKey = null;
    /**
     * Current state: it starts from the constructor argument and only the two click listeners
     * change it.
     */
    boolean enabled = false;
    /**
     * Linked stepper that is switched off with this option; it may be null.
     */
    Stepper stepper = null;
    String label = null;
    boolean buttonsVisible = false;
    /**
     * When set, the enable button always proceeds, even if the option is already on, and starts
     * this activity.
     */
    Intent intent = null;

    /*
     * Initializes a simple toggle element from the given view, sets the initial state
     */
	public ToggleItem(Context context, View v, String label, boolean enabled, boolean buttonsVisible,
			String prefKey, Stepper stepper, Intent intent)
	{
		super(context);
		this.context = context;
		this.enabled = enabled;
		this.prefKey = prefKey;
		this.stepper = stepper;
		this.label = label;
		this.buttonsVisible = buttonsVisible;
		this.intent = intent;
		
		/* use these parameters for creating the view */
		if( v != null )
			this.setView(v);
	}
	
    public boolean getValue()
	{
		return this.enabled;
	}
	
	@Override
	public void setEnabled(boolean b)
	{
		// Only switches the two buttons, without calling the superclass, and needs setView to have
		// found them.
		this.disableButton.setEnabled(b);
		this.enableButton.setEnabled(b);
	}

	public void setValue(String text)
	{
		// Only the text changes; enabled keeps its old value.
		this.stateText.setText(text);
	}
	
	public void setView(View inflatedView)
	{
		/* take over as compatible view */
		this.removeAllViews();
		
		// Any other view type leaves the item empty, because its children were already removed
		// above.
		if( inflatedView instanceof LinearLayout )
		{
			/* inflated layout whose children are taken over */
			LinearLayout layout = (LinearLayout)inflatedView;
			this.setLayoutParams(layout.getLayoutParams());
			
			/* default button color */
			Button defaultButton = new Button(this.context);
			// Uses a fresh Button's background and text colours, so the row looks like one button.
			this.setBackgroundDrawable(defaultButton.getBackground());

			/* move children views before deleting them because we want to reuse their outer perimeters */
			while( layout.getChildCount() > 0 )
			{
				/* move children */
				View child = layout.getChildAt(0);
				// A view can have only one parent, so it is detached before being added here;
				// taking index 0 keeps the order.
				layout.removeViewAt(0);
				this.addView(child);
				
				if( child instanceof TextView ) 
				{
					/* result for elements with text */
					((TextView)child).setTextColor(defaultButton.getTextColors());
				}
				// The two buttons become clickable again when their click listeners are set below.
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
			// The position is read before removing the layout, so the item goes into the same
			// slot.
			int index = parent.indexOfChild(layout);

			// If the item is already attached it is detached first, so addView doesn't fail.
			if( this.getParent() != null )	
				((ViewGroup)this.getParent()).removeView(this);
			parent.removeView(layout);
			parent.addView(this, index);
 
			View tv = this.findViewById(R.id.name);
			
			if( tv != null && tv instanceof TextView )
				((TextView)tv).setText(label);

			this.stateText = (TextView)this.findViewById(R.id.valueButton);
			// With an activity and the option on, the text shows the two static values from
			// Made4Dancers, for example "3/20", so both must already exist.
			if( intent != null && this.enabled )
				this.stateText.setText(Made4Dancers.powerPractiseStyle.getAbbreviation() + "/" + Made4Dancers.powerPractiseDuration.getValue());
			else if( this.enabled )
				this.stateText.setText(R.string.on);
			else
			{
				// Only the off state changes the linked stepper here; in the on state it is left
				// as it is.
				this.stateText.setText(R.string.off);
				
				/* disabled */
				if( this.stepper != null )
					this.stepper.setEnabled(false);
			}
			
			/* disable button */
			this.disableButton = (Button)this.findViewById(R.id.buttonDisabled);
			if( !buttonsVisible )
				this.disableButton.setVisibility(View.GONE);
			
			/* react on clicks on the disable button */
			this.disableButton.setOnClickListener(new DisableClickListener(ToggleItem.this));
			
			/* enable button */
			this.enableButton = (Button)this.findViewById(R.id.buttonEnabled);
			if( !buttonsVisible )
				this.enableButton.setVisibility(View.GONE);
			
			/* react on clicks on the enable button */
			this.enableButton.setOnClickListener(new EnableClickListener(ToggleItem.this));
			
			/* second stepper not used */
			LinearLayout secondStepper = (LinearLayout)this.findViewById(R.id.stepper2);
			// The layout is shared with Stepper, so its second-value container is hidden here.
			secondStepper.setVisibility(LinearLayout.GONE);
		}
	}
}

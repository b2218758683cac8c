/*
 * ImageView that measures normally and then forces its height to equal its measured width, so grid
 * cells come out square whatever the column width is.
 */
package de.kk.made4dancers.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{
	public SquareImageView(Context context)
    {
		super(context);
	}
 
    public SquareImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
 
    public SquareImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 
        int measuredWidth = getMeasuredWidth();
        // Overrides the size that super just set. For example, a cell measured 240 px wide with
        // any height ends up 240 by 240.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}

/*
 * Turns touches on a rectangular pad into the direction bits 1, 2, 4 and 8 plus a knob rectangle.
 * setBounds must run before handleTouch, since it sets the center and clamp limits, and attach
 * must run before draw, since it loads the images. handleTouch follows one steering pointer and
 * normalizes its clamped position to -1..1 per axis. From that it derives angle and magnitude,
 * then rewrites only the direction bits of the mask passed in and returns it. draw shows the image
 * picked by the host touch handler's direction index.
 */
package com.fendavo.global;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.fendavo.txzs.R;

public final class DpadController
{

	/**
	 * Shared by all instances; indexed by the direction code from TouchController.refreshState,
	 * with 0 for none.
	 */
	static BitmapDrawable[] directionImages = null;
	protected run host = null;
	int knobWidth;
	int knobHeight;
	/**
	 * Degrees where 0 is down, 90 right, 180 up and 270 left, since screen y grows downward.
	 */
	float angle;
	float magnitude;
	float normX;
	float normY;
	/**
	 * Normalized position at the last knob move; -999 forces the next event to move the knob.
	 */
	float lastNormX;
	float lastNormY;
	float deadZone = 0.1f;
	float pi = 3.1415927f;
	Rect bounds = new Rect();
	Rect knobRect = new Rect();
	Point knobPos = new Point();
	Point center = new Point();
	Point minPoint = new Point();
	Point maxPoint = new Point();
	int activePointer = -1;

	/**
	 * Centers the knob on the point but keeps it inside the pad: with bounds 0 to 200 and
	 * knobWidth 124, a point at x 190 gives left min(76, 128) = 76.
	 */
	private void moveKnob(Point point)
	{
		this.knobRect.left = Math.min(this.maxPoint.x- this.knobWidth, Math.max(this.minPoint.x, point.x - this.knobWidth / 2));
		this.knobRect.top = Math.min(this.maxPoint.y - this.knobHeight, Math.max(this.minPoint.y, point.y - this.knobHeight / 2));
		this.knobRect.right = this.knobRect.left + this.knobWidth;
		this.knobRect.bottom = this.knobRect.top + this.knobHeight;
	}

	public final int handleTouch(MotionEvent event, int prevPressedMask)
	{
		int k = event.getAction();
		int pointerIndex =(k & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointerId;
		
		
		try
		{
			pointerId = event.getPointerId(pointerIndex);
		} 
		catch(Error e)
		{
			pointerId =(k & 0x08) >> 8;
		}
		
		k = k & MotionEvent.ACTION_MASK;
		if(k == MotionEvent.ACTION_UP ||
				(k == MotionEvent.ACTION_POINTER_UP &&pointerId == activePointer)
		     || k == MotionEvent.ACTION_CANCEL)
		{
			// Stops touches
			this.knobPos.x = this.center.x;
			this.knobPos.y = this.center.y;
			this.magnitude = 0.0f;
			this.normY = 0.0f;
			this.normX = 0.0f;
			// These sentinels make the threshold test below return the knob to center.
			this.lastNormY=-999;
			this.lastNormX=-999;
			activePointer = -1;
		}
		else
		{
			// Go through all pointers
			for(int i=0; i<event.getPointerCount(); i++)
			{
				pointerId = event.getPointerId(i);
				
				// a pointer inside the pad takes it over
				float x = event.getX(i);
				float y = event.getY(i);
				if(this.bounds.contains((int)x, (int)y))
				{
					activePointer = pointerId;
				}
				
				// Do the rest of the processing
				if(this.activePointer == pointerId)
				{
					// Once active, a pointer steers even outside the pad, its position clamped to
					// the pad edges below; the last in-pad pointer in the loop wins.
					this.knobPos.x =(int)x;
					this.knobPos.y =(int)y;
					
					Point knob = this.knobPos;
					Point min = this.minPoint;
					Point max = this.maxPoint;
					Point center = this.center;
					
					// LIMIT
					if(knob.x > max.x)
					{
						knob.x = max.x;
					}
					if(knob.x < min.x)
					{
						knob.x = min.x;
					}
					if(knob.y > max.y)
					{
						knob.y = max.y;
					}
					if(knob.y < min.y)
					{
						knob.y = min.y;
					}
					// END LIMIT

					// NORMALIZE
					if(knob.x == center.x)
					{
						// Each axis maps to -1..1 separately on each side of center: with x from 0
						// to 200 and center 100, x 150 gives 0.5 and x 50 gives 50/100 - 1 = -0.5.
						this.normX = 0.0f;
					}
					else
					{
						if(knob.x >= center.x)
						{
							this.normX = (float) (knob.x - center.x)/ (max.x - center.x);
						}
						else
						{
							this.normX = (float) (knob.x - min.x)/ (center.x - min.x)- 1;
						}
					}
					if(knob.y == center.y)
					{
						this.normY = 0.0f;
					}
					else
					{
						if(knob.y >= center.y)
						{
							this.normY = (float) (knob.y - center.y)/ (max.y - center.y);
						}
						else
						{
							this.normY = (float) (knob.y - min.y)/ (center.y - min.y)- 1;
						}
					}

					// END NORMALIZE

					// Calculate the angle
					// Convert to degree and subtract 90 degree
					this.angle =(float)Math.atan(this.normY/ this.normX)* 180/ this.pi;
					// Traced: down (0, 1) divides to Infinity, atan gives 90, minus 90 is 0; right
					// (1, 0) gives 0 - 90, abs 90; left (-1, 0) gives -90 then -270, abs 270. At
					// the center the angle is NaN, but magnitude 0 leaves it unused.
					this.angle -= 90;

					// Correct the angle
					if(this.normX < 0)
					{
						this.angle -= 180;
					}
					this.angle =Math.abs(this.angle); // Convert to absolute
					// END Calculate the angle

					// Calculate the magnitude
					// r = sqrt(x*x+y*y);

					this.magnitude =(float)Math.sqrt(this.normX * this.normX + this.normY * this.normY);

					// END Calculate the magnitude
				}
			}
		}

		// Every call sets the dead zone to 0.05 of the normalized radius.
		this.deadZone = 0.05f;

		// Map the angle to direction bits: 1 up, 2 down, 4 left, 8 right
		if(this.magnitude >= this.deadZone)
		{

			// Cardinal sectors span 60 degrees and diagonals 30, so 45 degrees sets down and
			// right; button bits above 8 pass through untouched.
			if((this.angle >= 330 || this.angle < 30))
			{
				prevPressedMask |= 2; // down
				prevPressedMask &= ~(1 | 4 | 8);

			}
			else if(this.angle >= 30 && this.angle < 60)
			{
				prevPressedMask |= 2 | 8; // down-right

				prevPressedMask &= ~(1 | 4);
			}
			else if(this.angle >= 60 && this.angle < 120)
			{
				prevPressedMask |= 8; // right

				prevPressedMask &= ~(1 | 2 | 4);
			}
			else if(this.angle >= 120 && this.angle < 150)
			{
				prevPressedMask |= 8 | 1; // up-right

				prevPressedMask &= ~(2 | 4);
			}
			else if(this.angle >= 150 && this.angle < 210)
			{
				prevPressedMask |= 1; // up

				prevPressedMask &= ~(2 | 4 | 8);
			}
			else if(this.angle >= 210 && this.angle < 240)
			{
				prevPressedMask |= 1 | 4; // up-left

				prevPressedMask &= ~(2 | 8);
			}
			else if(this.angle >= 240 && this.angle < 300)
			{
				prevPressedMask |= 4; // left

				prevPressedMask &= ~(1 | 2 | 8);
			}
			else if(this.angle >= 300 && this.angle < 330)
			{
				prevPressedMask |= 4 | 2; // down-left

				prevPressedMask &= ~(1 | 8);
			}

		}
		else
		{ // No zone, clear all
			prevPressedMask &= ~(1 | 2 | 4 | 8);
		}

		// The knob moves only when an axis changed by 0.08 or more since its last move: to the
		// touch point outside the dead zone, or to center inside it.
		final double thresh = 0.08; // threshold
		if((Math.abs(this.lastNormX - this.normX) >= thresh || Math.abs(this.lastNormY - this.normY) >= thresh))
		{
			// too much change
			this.lastNormX = this.normX;
			this.lastNormY = this.normY;
			moveKnob(this.magnitude >= this.deadZone ? this.knobPos : this.center);
			
		}

		return prevPressedMask;
	}
	
	public final void draw(Canvas canvas)
	{
		// Image, bounds and alpha all come from the host's touch handler, so attach and setBounds
		// must have run first.
		DpadController.directionImages[host.getTouchHandler().getDirection()].setBounds(bounds);
		DpadController.directionImages[host.getTouchHandler().getDirection()].setAlpha(host.getTouchHandler().getButtonAlpha());
		DpadController.directionImages[host.getTouchHandler().getDirection()].draw(canvas);
	}
	
	/**
	 * Keeps the given Rect object itself and derives the clamp limits, center and a knob 62% of
	 * the pad size, e.g. 200 wide gives 124; the knob starts centered.
	 */
	public final void setBounds(Rect bound)
	{
		
		this.bounds = bound;
		int sizeX = bound.width();
		int sizeY = bound.height();
		this.minPoint.x = bound.left;
		this.minPoint.y = bound.top;
		this.maxPoint.x = bound.right;
		this.maxPoint.y = bound.bottom;
		this.center.x = bound.centerX();
		this.center.y = bound.centerY();
		this.knobWidth =(int)((float) sizeX * 0.62f);
		this.knobHeight =(int)((float) sizeY * 0.62f);
		moveKnob(this.center);
		
		
		
		
	}
	public final void attach(run host)
	{
		this.host = host;
		// Images are loaded only on the first attach; later hosts reuse the static array.
		if(DpadController.directionImages == null)
		{
			
			
			DpadController.directionImages = new BitmapDrawable[9];
			
			DpadController.directionImages[7] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.down);
					DpadController.directionImages[6] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.down_left);
			DpadController.directionImages[8] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.down_right);
					DpadController.directionImages[4] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.left);
			DpadController.directionImages[0] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.none);
					DpadController.directionImages[5] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.right);
			DpadController.directionImages[2] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.up);
					DpadController.directionImages[1] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.up_left);
			DpadController.directionImages[3] = (BitmapDrawable)this.host.getResources().getDrawable(R.drawable.up_right);
		}
	}
}

package com.sytetro.sprites;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.sytetro.aquarium.BitmapLoader;

import java.util.Random;

public class Minnow
	extends Sprite
{
	float posX = 0;
	float posY = 0;

	int imageIndex = 4;

	public static Minnow[] minnows;
	
	boolean active = false;

	float wobbleCount = 0;
	
	int wobbleRange = 20;
	int wobbleDir = 0;

	int frameTick = 0;

	public Minnow()
	{
		// Empty constructor
	}

	/**
	 * height must be at least 40, or wobbleRange is 0 and nextInt throws; this method does not
	 * catch it.
	 */
	public void randomize()
	{
		Random rand = new Random();

		posX = rand.nextInt((int)height);

		posX += 4;

		wobbleRange = (int)height / 40;

		wobbleCount = rand.nextInt(wobbleRange);

		wobbleDir = rand.nextInt(2);
		
	}

	float targetX = 0.0f;
	float targetY = 0.0f;

	/**
	 * setTarget and applyTarget share one lock, so draw never pairs a new x with an old y.
	 */
	public synchronized void setTarget(float x, float y)
	{
		targetX = x;
		targetY = y;
	}

	public void setImage(int image)
	{
		imageIndex = image;
	}

	float drawX = 0.0f;
	float drawY = 0.0f;

	public void draw(Canvas c)
	{
		applyTarget();

		try
		{
			Matrix m = new Matrix();
			// posX is the vertical coordinate and posY the horizontal one, hence the swap. The
			// minnow starts at the bottom edge and rises.
			m.postTranslate(drawY, drawX);

			m.preScale(scale, scale);
			c.drawBitmap(BitmapLoader.bubbleBitmaps[imageIndex], m, null);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void reset()
	{
		Random rand = new Random();

		posX = (int)height;
		posY = rand.nextInt((int)width);

		active = true;
	}

	public void update()
	{
		try
		{
			if(!active)
				reset();

			if(posX > leftLimit)
			{
				posX -= speeds[imageIndex];
				
				if(frameTick >= 1)
				{
					frameTick = 0;
					
					if(wobbleDir == 0)
					{
						posY -= 1;
						
						wobbleCount += 1;
						
						if(wobbleCount >= wobbleRange)
						{
							wobbleCount = 0;
							wobbleDir = 1;
						}
					}
	
					if(wobbleDir == 1)
					{
						posY += 1;
						
						wobbleCount += 1;
						
						if(wobbleCount >= wobbleRange)
						{
							wobbleCount = 0;
							wobbleDir = 0;
						}
					}
				}
				else
				{
					frameTick += 1;
				}
				
				setTarget(posX, posY);
			}
			else
			{
				active = false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	public synchronized void applyTarget()
	{
		drawX = targetX;
		drawY = targetY;
	}
}

/*
 * Drives a rising sprite drawn with one of the bubble bitmaps. It moves up by its image's shared
 * speed while swaying from side to side. update publishes each new position through synchronized
 * setTarget, and draw copies it back through synchronized applyTarget, so each drawn x and y come
 * from a single update call. Once it passes topLimit it goes inactive, and the next update
 * respawns it at the bottom edge at a random x.
 */
package com.sytetro.sprites;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.sytetro.aquarium.BitmapLoader;

import java.util.Random;

public class Minnow
	extends Sprite
{
	float posY = 0;
	float posX = 0;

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

	public void randomize()
	{
		Random rand = new Random();

		posY = rand.nextInt((int)height);

		posY += 4;

		// wobbleRange is height / 40, so nextInt needs a height of at least 40; a height of 1920
		// gives a sway of 48 one-pixel steps each way.
		wobbleRange = (int)height / 40;

		wobbleCount = rand.nextInt(wobbleRange);

		wobbleDir = rand.nextInt(2);
		
	}

	float targetY = 0.0f;
	float targetX = 0.0f;

	public synchronized void setTarget(float x, float y)
	{
		targetY = y;
		targetX = x;
	}

	public void setImage(int image)
	{
		imageIndex = image;
	}

	float drawY = 0.0f;
	float drawX = 0.0f;

	public void draw(Canvas c)
	{
		applyTarget();

		try
		{
			Matrix m = new Matrix();
			// The minnow starts at the bottom edge and rises.
			m.postTranslate(drawX, drawY);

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

		posY = (int)height;
		posX = rand.nextInt((int)width);

		active = true;
	}

	public void update()
	{
		try
		{
			if(!active)
				reset();

			if(posY > topLimit)
			{
				posY -= speeds[imageIndex];
				
				// The one-pixel sideways step happens only on every second update, while the rise
				// happens on every update.
				if(frameTick >= 1)
				{
					frameTick = 0;
					
					if(wobbleDir == 0)
					{
						posX -= 1;
						
						wobbleCount += 1;
						
						if(wobbleCount >= wobbleRange)
						{
							wobbleCount = 0;
							wobbleDir = 1;
						}
					}
	
					if(wobbleDir == 1)
					{
						posX += 1;
						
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
		drawY = targetY;
		drawX = targetX;
	}
}

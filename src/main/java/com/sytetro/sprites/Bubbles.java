/*
 * Animates a cluster of bubbles that rise from below the bottom edge. Each draw call both paints
 * and moves the bubbles, using the screen size, count, scale, speeds and topLimit shared through
 * Sprite. The first draw, and any draw after every bubble has passed topLimit, calls
 * initPositions. It waits a random number of draws and then places a new cluster in a narrow
 * column.
 */
package com.sytetro.sprites;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.sytetro.aquarium.BitmapLoader;

import java.util.Random;

public class Bubbles
	extends Sprite
{
	float[] xPositions;
	float[] yPositions;
	int[] imageIndex;

	public static Bubbles instance;

	boolean initialized = false;

	int delay = 0;

	public void initPositions()
	{
		try
		{
			int index = 0;

			Random rand = new Random();

			delay = rand.nextInt(140);

			xPositions = new float[count];
			yPositions = new float[count];
			imageIndex = new int[count];

			while (index != count)
			{
				imageIndex[index] = rand.nextInt(5);
				index += 1;
			}

			// Example with width 1080 and height 1920: vRange is 640 and hRange is 135, and offset
			// falls in 0 to 944. So x lies in offset to offset + 134 and y in 1920 to 2559, below
			// the visible area. Sizes too small for these bounds make nextInt throw, and the catch
			// leaves initialized false, so the next draw tries again.
			int vRange = (int)height / 3;
			int hRange = (int)width / 8;
			int offset = rand.nextInt((int)width - hRange);

			index = 0;

			while (index != count)
			{
				xPositions[index] = offset + rand.nextInt(hRange);

				yPositions[index] = (int)height + rand.nextInt(vRange);

				index += 1;
			}

			initialized = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

	public void draw(Canvas c)
	{
		try
		{
			if(!initialized)
				initPositions();

			// Only a pending delay or a bubble still above topLimit sets this back to true. When
			// none remain, the next draw respawns the whole cluster.
			initialized = false;

			if(delay > 0)
			{
				delay -= 1;
				initialized = true;
				return;
			}

			int index = 0;

			while(index != count)
			{
				if(yPositions[index] > topLimit)
				{
					Matrix m = new Matrix();
					m.postTranslate(xPositions[index], yPositions[index]);
					m.preScale(scale, scale);
					c.drawBitmap(BitmapLoader.bubbleBitmaps[imageIndex[index]], m, null);
					yPositions[index] = yPositions[index] - speeds[imageIndex[index]];
					initialized = true;
				}
				index += 1;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

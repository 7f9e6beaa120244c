/*
 * Drives a light ray that drifts sideways and fades in and out as it travels. advance respawns a
 * dead ray with a random speed, path length, start x, width scale and direction. It then adds
 * speed to both the distance travelled and the x offset. draw paints the ray bitmap at that x with
 * the current alpha. A ray that reaches maxDistance goes dead, and the next advance respawns it.
 */
package com.sytetro.sprites;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.sytetro.aquarium.BitmapLoader;
import com.sytetro.aquarium.FishSettings;
import com.sytetro.aquarium.ScaleMath;

import java.util.Random;

public class Sparkle
	extends Sprite
{
	float maxDistance = 100.0f;

	float travelled = 0.0f;

	float speed = 4.0f;

	boolean movesRight = true;

	float offsetX = 0f;

	/**
	 * The array is sized from rayCount when the class loads, and Scene loops up to the current
	 * rayCount, so that value must not grow afterwards.
	 */
	public static Sparkle[] sparkles = new Sparkle[FishSettings.rayCount];

	boolean alive = false;

	int alpha = 0;
	
	int rotation = 10;

	float screenX = 0.0f;
	
	float widthScale = 1.0f;
	
	Matrix matrix = new Matrix();
	Paint paint = new Paint();

	public Sparkle()
	{
		// Empty constructor.
	}

	public void spawn()
	{
		Random rand = new Random();

		float s = ScaleMath.computeProportion(100, FishSettings.rayActivity, 60);

		int speedJitter = rand.nextInt(20);

		int speedMod = (speedJitter < 20 ? 20 : speedJitter) + (int)s;

		float maxValue = height / 400f;

		s = ScaleMath.computeProportion(100, speedMod, maxValue);

		speed = s;

		// maxDistance is this maxValue plus a random part derived from 0 to 99. For example,
		// height 1920 makes maxValue about 73.8.
		maxValue = height / 26f;

		s = ScaleMath.computeProportion(100, rand.nextInt(100), maxValue);

		maxDistance = s + (maxValue);

		travelled = 0f;

		offsetX = rand.nextInt((int)width);

		s = ScaleMath.computeProportion(100, FishSettings.raySize, 60);

		int scaleJitter = rand.nextInt(20);

		int scaleMod = (scaleJitter >= 20 ? scaleJitter : 20) + (int)s;

		maxValue = BitmapLoader.scaleFactor * 2f;

		s = ScaleMath.computeProportion(100, scaleMod, maxValue);

		widthScale = s;

		movesRight = rand.nextBoolean();

		// rayAngle 0 tilts the ray by +10 degrees; any other value tilts it by -10 degrees.
		if(FishSettings.rayAngle == 0)
			rotation = 10;
		else
			rotation = -10;
		
		alive = true;
	}

	/**
	 * Draw sparkle sprite.
	 */
	public void draw(Canvas c)
	{
		if(!alive)
			return;

		try
		{
			paint.reset();

			paint.setAlpha(alpha);
			
			int rayHeight = BitmapLoader.rayBitmap.getHeight();

			matrix.reset();
			
			// The ray is lifted by a tenth of its height and rotated 10 degrees about its center.
			matrix.postTranslate(screenX, (rayHeight / 10) * -1);
			
			// These steps are pre-concatenated, so the bitmap is scaled first, then rotated, then
			// translated.
			matrix.preRotate(rotation, (BitmapLoader.rayBitmap.getWidth()) / 2, rayHeight/2);

			matrix.preScale(widthScale, BitmapLoader.scaleFactor);

			c.drawBitmap(BitmapLoader.rayBitmap, matrix, paint);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void advance()
	{
		if(!alive)
			spawn();

		travelled += speed;

		if(travelled >= maxDistance)
		{
			alive = false;
		}
		else
		{
			// Fade in over the first half of the path and out over the second.
			int val = (int)ScaleMath.computeProportion(maxDistance, travelled, 511);

			// Example: val 300 becomes 510 - 300 = 210. So alpha peaks at 255 mid-path and falls
			// back toward 0.
			if(val > 255)
			{
				val = val - 255;
				val = 255 - val;
			}
			
			alpha = val;
			
			if(movesRight)
				offsetX += speed;
			else
				offsetX -= speed;
			
			screenX = offsetX;
		}
	}
}

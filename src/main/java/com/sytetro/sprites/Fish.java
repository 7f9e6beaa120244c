/*
 * Models one swimming fish per instance. Five static tiers hold the instances, and screen limits,
 * speeds, scale and frame pacing are shared by all of them. Each update first applies a pending
 * reset, which spawns the fish just past the left or right edge, or a pending turn. It then moves
 * the fish and steps its animation frame, and draw shows frame 1 to 20 of the image set for its
 * kind. Image set 0 faces left, 1 faces right, 3 plays a turn from left to right and 2 a turn from
 * right to left. checkHover must run before update, because a hovered fish moves at dragSpeed with
 * a faster frame step.
 */
package com.sytetro.sprites;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.sytetro.aquarium.BitmapLoader;
import com.sytetro.aquarium.FishSettings;
import com.sytetro.corewallpaper.WallpaperState;

import java.util.Random;

public class Fish
{
	public static Fish[] fishTier1;
	public static Fish[] fishTier2;
	public static Fish[] fishTier3;
	public static Fish[] fishTier4;
	public static Fish[] fishTier5;

	public static float scale = 1.0f;

	public static int mode = 1;

	boolean hovered = false;

	float posX = 1.0f;
	float posY = 0.0f;

	int frame = 1;

	int imageSet = 0;

	int verticalDir;
	int horizontalDir;

	int turnTimer = 0;

	int step = 0;
	int stepCount = 0;
	int frameTick = 0;

	int kind;

	boolean turningLeft = false;
	boolean turningRight = false;

	static int frameLimit = 1;

	public static void setScale(float s)
	{
		scale = s;
	}

	public static void setBounds(float screenWidth, float screenHeight)
	{
		// The limits lie beyond the edges by 2.2 times the tallest bitmap height and the widest
		// width, so a fish is fully off screen before it resets. screenWidth 1080 gives leftLimit
		// -382.8 and rightLimit 1081.
		topLimit = 0.0f - (heights[0] * 2.2f);
		bottomLimit = screenHeight;
		leftLimit  = 0.0f - (widths[1] * 2.2f);
		rightLimit = 1.0f + screenWidth;
	}

	public static void setMode(int m, int f)
	{
		mode = m;
		frameLimit = f;
	}

	static float swimSpeed = 0.0f;
	static float dragSpeed = 0.0f;
	static float dashSpeed = 0.0f;
	static float flutterSpeed = 0.0f;

	/**
	 * Example: screenWidth 1080 and slowness 30 give swim about 5.54, drag 18, dash 4.5 and flutter
	 * about 1.06 pixels per update.
	 */
	public static void setSpeeds(int screenWidth, int slowness)
	{
		swimSpeed = (screenWidth / (slowness * 6.5f));
		dragSpeed = (screenWidth / (slowness * 2.0f));
		dashSpeed = (screenWidth / (slowness * 8.0f));

		flutterSpeed = (screenWidth / (slowness * 34f));
	}

	final static int[] heights = {95, 94, 84, 95, 91};
	final static int[] widths = {148, 174, 143, 161, 139};

	static float topLimit = 0.0f;
	static float bottomLimit = 0.0f;
	static float leftLimit  = 0.0f;
	static float rightLimit = 0.0f;

	boolean needsReset = true;
	boolean needsTurn = false;

	public Fish()
	{
	
	}

	public void randomizeX()
	{
		Random rand = new Random();
		
		// The bound leaves room for the widest fish: rightLimit 1081 at scale 1 gives a bound of
		// 907, so posX falls in 0 to 906.
		posX = rand.nextInt(((int)rightLimit - ((int)(widths[1] * scale))));
	}

	public void setKind(int k)
	{
		kind = k;
	}

	public void draw(Canvas c)
	{
		try
		{
			// Hovered updates add 2 to frame and can leave it at 21, so it is held at 20; the
			// bitmap index is frame - 1.
			if(frame > 20)
				frame = 20;

			if(BitmapLoader.fishBitmaps[kind][imageSet][frame - 1] != null)
			{
				// At scale 1 or below, the bitmap is drawn unscaled at posX, posY.
				if(scale > 1.0)
				{
					Matrix m = new Matrix();
					m.postTranslate(posX, posY);

					m.preScale(scale, scale);
					c.drawBitmap(BitmapLoader.fishBitmaps[kind][imageSet][frame - 1], m, null);
				}
				else
				{
					c.drawBitmap(BitmapLoader.fishBitmaps[kind][imageSet][frame - 1], posX, posY, null);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	public void reset()
	{
		stepCount = 0;
		frameTick = 0;

		Random rand = new Random();

		int dir = rand.nextInt(2);

		horizontalDir = dir;

		if(dir == 0)
		{
			posX = rightLimit;
			imageSet = 0;
		}
		else
		{
			posX = leftLimit;
			imageSet = 1;
		}

		// verticalDir 0 rises and 1 sinks, while 2 and 3 keep the height, so half of new fish swim
		// level.
		verticalDir = rand.nextInt(4);

		posY = rand.nextInt((int)bottomLimit);


		// turnTimer is compared with step, which grows by 4 per unhovered update. rightLimit 1081
		// gives offset 180 and turnTimer 180 to 539, so the earliest frame-20 point that can
		// trigger a turn comes after about 45 to 135 updates.
		int offset = (int)(rightLimit / 6);

		turnTimer = rand.nextInt((int)(rightLimit / 3)) + offset;

		frame = 1;

		step = 1;

		needsReset = false;
		needsTurn = false;
		turningLeft = false;
		turningRight = false;
		hovered = false;
	}

	public void checkHover(float x, float y)
	{
		if(FishSettings.fishTouch)
		{
			// 100000 means no scroll offset is applied
			float scrollOffset = 100000.0f;

			// In portrait the hit box is moved left by the scroll offset before the touch is tested.
			int orientation = WallpaperState.getOrientation();

			if(orientation == WallpaperState.ORIENTATION_PORTRAIT)
			{
				if(FishSettings.statusSlide)
				{
					scrollOffset = WallpaperState.getScrollPos();
				}
				else
				{
					scrollOffset = WallpaperState.getScrollBias();
				}
			}

			float fishRightPos = 0f;
			float fishLeftPos = 0f;

			if(scrollOffset != 100000.0f)
			{
				// Example: posX 500, scrollOffset 200 and kind width 148 at scale 1 give a hit box
				// from 300 to 448.
				fishRightPos = posX + ((widths[kind] * scale) - scrollOffset);
				fishLeftPos = posX - scrollOffset;
			}
			else
			{
				fishRightPos = posX + (widths[kind] * scale);
				fishLeftPos = posX;
			}

			float fishBottomPos = posY + ((heights[kind] * scale));
			float fishTopPos = posY;

			// This only sets hovered. It is cleared when the fish leaves the screen and resets, or
			// when touch is turned off.
			if( x > fishLeftPos && x < fishRightPos
				&&
				y > fishTopPos && y < fishBottomPos
				)
			{
				hovered = true;
			}
		}
		else
		{
			hovered = false;
		}
	}

	/**
	 * Called from update when needsTurn is set, at the end of a frame cycle. A fish that has just
	 * finished a turn animation settles on the plain image for its new side. Otherwise it may
	 * start a turn, with odds of 1 in 6 when facing left and 1 in 2 when facing right. Starting a
	 * turn returns early and keeps the current vertical direction; every other path picks a new
	 * verticalDir and turnTimer.
	 */
	public void turn()
	{
		stepCount = 0;
		frameTick = 0;

		Random rand = new Random();

		frame = 1;
		step = 1;

		needsTurn = false;

		if(horizontalDir == 0)
		{
			if(turningLeft)
			{
				horizontalDir = 0;
				turningLeft = false;
				imageSet = 0;
			}
			else
			{
				int dir = rand.nextInt(6);

				if(dir == 0)
				{
					turningRight = true;
					imageSet = 3;
					turnTimer = 100;
					return;
				}
				else
				{
					imageSet = 0;
				}
			}
		}
		else
		{
			if(turningRight)
			{
				horizontalDir = 1;
				turningRight = false;
				imageSet = 1;
			}
			else
			{
				int dir = rand.nextInt(2);

				if(dir == 0)
				{
					turningLeft = true;
					imageSet = 2;
					turnTimer = 100;
					return;
				}
				else
				{
					imageSet = 1;
				}
			}
		}

		verticalDir = rand.nextInt(4);

		int offset = (int)(rightLimit / 6);

		turnTimer = rand.nextInt((int)(rightLimit / 3)) + offset;
	}

	/**
	 * reset runs before turn, so a fish that both left the screen and was due a turn is respawned,
	 * and reset clears needsTurn. Movement happens on every call; the return statements only skip
	 * the frame step.
	 */
	public void update()
	{
		if(needsReset)
			reset();

		if(needsTurn)
			turn();

		try
		{
			if(hovered)
			{
				// In hovered mode frame takes the odd values 1, 3, ..., 19, so it is never exactly
				// 10, and the heading flips from frame 11 onward.
				if((turningLeft || turningRight) && frame >= 10)
				{
					if(turningLeft)
						horizontalDir = 0;

					if(turningRight)
						horizontalDir = 1;
				}
				
				/**
				 * Horizontal Left
				 */
				if(horizontalDir == 0)
				{
					posX -= dragSpeed;

					if(posX < leftLimit)
					{
						hovered = false;
						needsReset = true;
					}
				}

				/**
				 * Horizontal Right
				 */
				else
				{
					posX += dragSpeed;

					if(posX > rightLimit)
					{
						hovered = false;
						needsReset = true;
					}
				}

				/**
				 * Vertical Up
				 */
				if(verticalDir == 0)
				{
					posY -= flutterSpeed * 2;

					if(posY < topLimit)
					{
						needsReset = true;
						return;
					}
				}

				/**
				 * Vertical Down
				 */
				else if(verticalDir == 1)
				{
					posY += flutterSpeed * 2;

					if(posY > bottomLimit)
					{
						needsReset = true;
						return;
					}
				}

				// Pacing: mode 1 lets only every second call through, and of those, frameLimit out
				// of each frameLimit + 1 advance the frame. Example: mode 1 with frameLimit 1
				// advances the frame once per four calls.
				if(mode == 1)
				{
					if(frameTick < 1)
					{
						frameTick += 1;
						return;
					}
					else
					{
						frameTick = 0;
					}

					if(stepCount >= frameLimit)
					{
						stepCount = 0;
						return;
					}
					else
					{
						stepCount += 1;
					}
				}
				else
				{
					if(stepCount >= frameLimit)
					{
						stepCount = 0;
						return;
					}
					else
					{
						stepCount += 1;
					}
				}

				frame += 2;

				if(frame >= 20)
				{
					if(turningLeft || turningRight)
					{
						needsTurn = true;
					}
					else
					{
						frame = 1;
					}
				}
			}
			else
			{
				// Unhovered frames step by 1, so a turning fish switches heading exactly halfway
				// through its 20-frame animation.
				if(frame == 10)
				{
					if(turningLeft)
						horizontalDir = 0;

					if(turningRight)
						horizontalDir = 1;
				}

				/**
				 * Horizontal Left
				 */
				if(horizontalDir == 0)
				{
					// A fish in a turn animation moves at dashSpeed instead of swimSpeed.
					if(!turningLeft && !turningRight)
						posX -= swimSpeed;
					else
						posX -= dashSpeed;

					if(posX < leftLimit)
						needsReset = true;
				}

				/**
				 *	Horizontal Right
				 */
				else
				{
					if(!turningLeft && !turningRight)
						posX += swimSpeed;
					else
						posX += dashSpeed;

					if(posX > rightLimit)
						needsReset = true;
				}

				/**
				 * Vertical Up
				 */
				if(verticalDir == 0)
				{
					posY -= flutterSpeed;

					if(posY < topLimit)
					{
						needsReset = true;
						return;
					}
				}

				/**
				 * Vertical Down
				 */
				else if(verticalDir == 1)
				{
					posY += flutterSpeed;

					if(posY > bottomLimit)
					{
						needsReset = true;
						return;
					}
				}

				// step grows on every unhovered call that did not leave through the top or bottom,
				// including paced calls, so turnTimer counts updates rather than frames.
				step += 4;

				if(frame < 20)
				{
					if(mode == 1)
					{
						if(frameTick < 1)
						{
							frameTick += 1;
							return;
						}
						else
						{
							frameTick = 0;
						}

						if(stepCount >= frameLimit)
						{
							stepCount = 0;
							return;
						}
						else
						{
							stepCount += 1;
						}
					}
					else
					{
						if(stepCount >= frameLimit)
						{
							stepCount = 0;
							return;
						}
						else
						{
							stepCount += 1;
						}
					}

					frame += 1;
				}
				else
				{
					// At frame 20 the cycle either finishes a turn, asks for a possible turn once
					// step has passed turnTimer, or restarts at frame 1. Turns are only considered
					// at this point.
					if(turningLeft || turningRight)
					{
						needsTurn = true;
					}
					else if(step  > turnTimer)
					{
						needsTurn = true;
					}
					else
					{
						frame = 1;
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

/*
 * Holds static values shared by Bubbles, Minnow and Sparkle: per-image rise speeds, scale, screen
 * size, topLimit and the bubble count.
 */
package com.sytetro.sprites;

public class Sprite
{
	static float[] speeds = {18,17,16,15,14};

	static float scale = 1.0f;

	static float topLimit = 0.0f;

	static float height = 0.0f;
	static float width = 0.0f;

	static int count = 20;

	public Sprite()
	{
		// Empty constructor.
	}

	public static void setScale(float s)
	{
		scale = s;
	}

	public static void applySpeeds(int screenWidth, float input_speed)
	{
		// Example: input_speed 50 gives offset 7, and speeds run from 9.044 down to 7.444, so
		// image 0 rises fastest.
		float offset = 10.0f * input_speed / 100f + 2.0f;

		speeds[0] = 2.044f + offset;
		speeds[1] = 1.644f + offset;
		speeds[2] = 1.244f + offset;
		speeds[3] = 0.844f + offset;
		speeds[4] = offset + 0.444f;
	}

	public static void setScreenSize(float w, float h)
	{
		// topLimit uses the current scale, so setScale must run before setScreenSize for the new
		// scale to count.
		topLimit = 0.0f - (100 * scale);
		height = h;
		width = w;
	}

	public static void setCount(int c)
	{
		count = c;
	}
}

/*
 * Runs one frame of the scene from static methods. updateFrame advances minnows, fish and rays.
 * drawFrame paints bubbles or minnows, then the five fish tiers in order, then rays, so later
 * layers cover earlier ones. The counts come from FishSettings, and each sprite array must hold at
 * least that many entries.
 */
package com.sytetro.sprites;

import com.sytetro.aquarium.FishSettings;
import com.sytetro.corewallpaper.WallpaperState;

public class Scene
{
	public static void drawFrame()
	{
		final int tier1Count = FishSettings.fishType1;
		final int tier2Count = FishSettings.fishType2;
		final int tier3Count = FishSettings.fishType3;
		final int tier4Count = FishSettings.fishType4;
		final int tier5Count = FishSettings.fishType5;

		int index = 0;

		// Fish and sprite bounds are refreshed from WallpaperState on every frame, so a change in
		// screen size applies on the next draw.
		Fish.setBounds(WallpaperState.getLongSide(), WallpaperState.getScreenHeight());

		if(FishSettings.hideBubbles)
		{
			Sprite.setScreenSize(WallpaperState.getLongSide(), WallpaperState.getScreenHeight());

			if(FishSettings.bubbleType == 1)
			{
				// Bubbles have no separate update step; this draw call both paints and moves them,
				// so they advance only while they are drawn.
				Bubbles.instance.draw(WallpaperState.getCanvas());
			}
			else
			{
				final int minnowCount = FishSettings.bubbleCount;

				while(minnowCount  != index)
				{
					Minnow.minnows[index].draw(WallpaperState.getCanvas());
					index += 1;
				}
			}
		}

		if(tier1Count > 0)
		{
			index = 0;

			while(index  != tier1Count)
			{
				Fish.fishTier1[index].draw(WallpaperState.getCanvas());
				index += 1;
			}
		}

		if(tier2Count > 0)
		{
			index = 0;

			while(index  != tier2Count)
			{
				Fish.fishTier2[index].draw(WallpaperState.getCanvas());
				index += 1;
			}
		}

		if(tier3Count > 0)
		{
			index = 0;

			while(index  != tier3Count)
			{
				Fish.fishTier3[index].draw(WallpaperState.getCanvas());
				index += 1;
			}
		}


		if(tier4Count > 0)
		{
			index = 0;

			while(index  != tier4Count)
			{
				Fish.fishTier4[index].draw(WallpaperState.getCanvas());
				index += 1;
			}
		}
		
		if(tier5Count > 0)
		{
			index = 0;

			while(index  != tier5Count)
			{
				Fish.fishTier5[index].draw(WallpaperState.getCanvas());
				index += 1;
			}
		}
		
		if(FishSettings.stateRays)
		{
			index = 0;
	
			while(index  != FishSettings.rayCount)
			{
				Sparkle.sparkles[index].draw(WallpaperState.getCanvas());
				index += 1;
			}
		}
	}

	public static void updateFrame()
	{
		int index = 0;

		// Minnows update only for bubbleType 2, while drawFrame draws them for any type other than
		// 1.
		if(FishSettings.hideBubbles && FishSettings.bubbleType == 2)
		{
			index = 0;

			while(FishSettings.bubbleCount  != index)
			{
				Minnow.minnows[index].update();
				index += 1;
			}
		}

		final int tier1Count = FishSettings.fishType1;
		final int tier2Count = FishSettings.fishType2;
		final int tier3Count = FishSettings.fishType3;
		final int tier4Count = FishSettings.fishType4;
		final int tier5Count = FishSettings.fishType5;

		// The touch point is read once and tested against every fish. checkHover runs before
		// update, so a touched fish switches to hovered movement on the same call.
		final float x = WallpaperState.getTouchX();
		final float y = WallpaperState.getTouchY();

		if(tier1Count > 0)
		{
			index = 0;

			while(index  != tier1Count)
			{
				Fish.fishTier1[index].checkHover(x, y);
				Fish.fishTier1[index].update();
				index += 1;
			}
		}

		if(tier2Count > 0)
		{
			index = 0;

			while(index  != tier2Count)
			{
				Fish.fishTier2[index].checkHover(x, y);
				Fish.fishTier2[index].update();
				index += 1;
			}
		}

		if(tier3Count > 0)
		{
			index = 0;

			while(index  != tier3Count)
			{
				Fish.fishTier3[index].checkHover(x, y);
				Fish.fishTier3[index].update();
				index += 1;
			}
		}

		if(tier4Count > 0)
		{
			index = 0;

			while(index  != tier4Count)
			{
				Fish.fishTier4[index].checkHover(x, y);
				Fish.fishTier4[index].update();
				index += 1;
			}
		}

		if(tier5Count > 0)
		{
			index = 0;

			while(index  != tier5Count)
			{
				Fish.fishTier5[index].checkHover(x, y);
				Fish.fishTier5[index].update();
				index += 1;
			}
		}

		// The stored touch is then moved far off screen, so one touch marks fish only once; a
		// marked fish stays hovered until it resets.
		WallpaperState.setTouchX(-400000.0f);
		WallpaperState.setTouchY(-400000.0f);

		if(FishSettings.stateRays)
		{
			index = 0;
	
			while(index  != FishSettings.rayCount)
			{
				Sparkle.sparkles[index].advance();
				index += 1;
			}
		}
	}
}

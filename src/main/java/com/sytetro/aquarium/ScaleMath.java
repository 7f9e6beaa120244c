/*
 * Rescales a value linearly as (value * toMax) / fromMax, so (1024, 512, 108) gives 54.
 */
package com.sytetro.aquarium;

public class ScaleMath {

	public static float computeProportion(float fromMax, float value, float toMax){
		return (value * toMax) / fromMax;
	}
}

package com.sytetro.aquarium;

public class ScaleMath {

	public static float computeProportion(float newmin, float value, float max){
		return (value * max) / newmin;
	}
}
